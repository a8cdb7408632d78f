/*
 * Keeps a FrameClock's frame interval and its renderer's refresh rate in step with the default
 * display. Changes to other displays are ignored, and so are added or removed displays.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

public final class DisplayRefreshListener implements DisplayManager.DisplayListener {

    public final FrameClock owner;
    public final DisplayManager displayManager;

    public DisplayRefreshListener(final FrameClock owner, final DisplayManager displayManager) {

        this.owner = owner;
        this.displayManager = displayManager;
    }

    @Override public final void onDisplayAdded(final int unused) {}
    @Override public final void onDisplayRemoved(final int unused) {}

    @Override public final void onDisplayChanged(final int displayId) {

        if(displayId == Display.DEFAULT_DISPLAY) {

            // The rate is read fresh on each change instead of being cached.
            final var currentRefreshRate = displayManager.getDisplay(Display.DEFAULT_DISPLAY).getRefreshRate();

            // Update the interval
            this.owner.intervalNanos = (long) (1E9 / currentRefreshRate);
            // Report the new refresh rate to the renderer
            this.owner.renderer.setRefreshRateFPS(currentRefreshRate);
        }
    }
}
