/*
 * Adds the platform WindowInsets to the base holder and defines equality on them alone; the host
 * is ignored, so equal insets under different hosts compare equal and hash alike.
 */
package unnamed;

import android.view.WindowInsets;

import java.util.Objects;

/** Window insets that wrap the platform's; equal when those are equal. */
public class WindowInsetsImplApi30 extends WindowInsetsImpl {
    public final WindowInsets insets;

    public WindowInsetsImplApi30(WindowInsetsWrapper host, WindowInsets insets) {
        super(host);
        this.insets = insets;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WindowInsetsImplApi30 && Objects.equals(insets, ((WindowInsetsImplApi30) other).insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(insets);
    }
}
