/*
 * Immutable holder that gives an attached plugin its engine binding.
 */
package unnamed;

/** What a plugin is handed when it attaches: the engine it runs with. */
public final class PluginBinding {
    public final EngineBinding engine;

    public PluginBinding(EngineBinding engine) {
        this.engine = engine;
    }
}
