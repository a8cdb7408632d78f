/*
 * Pairs the engine's native renderer with a mutable frame interval in nanoseconds, which stays
 * zero until assigned.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

/** The frame timing source: the interval between frames and the renderer told of the rate. */
public final class FrameClock {
    public final FlutterJNI renderer;
    public long intervalNanos;

    public FrameClock(FlutterJNI renderer) {
        this.renderer = renderer;
    }
}
