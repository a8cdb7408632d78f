/*
 * Keeps only the wrapper the insets belong to; the subclass adds the platform insets.
 */
package unnamed;

/** Window insets of an empty wrapper. */
public class WindowInsetsImpl {
    public final WindowInsetsWrapper host;

    public WindowInsetsImpl(WindowInsetsWrapper host) {
        this.host = host;
    }
}
