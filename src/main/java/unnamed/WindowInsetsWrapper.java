/*
 * Wraps a window-insets implementation chosen by the constructor. The no-argument form uses the
 * base WindowInsetsImpl, and the other form uses WindowInsetsImplApi30 around platform insets.
 * Equality and hashing both delegate to that implementation.
 */
package unnamed;

import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsWrapper {
    public final WindowInsetsImpl impl;

    public WindowInsetsWrapper() {
        this.impl = new WindowInsetsImpl(this);
    }

    public WindowInsetsWrapper(WindowInsets windowInsets) {
        this.impl = new WindowInsetsImplApi30(this, windowInsets);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof WindowInsetsWrapper && Objects.equals(this.impl, ((WindowInsetsWrapper)other).impl);
    }

    @Override
    public int hashCode() {
        return this.impl == null ? 0 : this.impl.hashCode();
    }

    public static WindowInsetsWrapper wrap(WindowInsets windowInsets) {
        // requireNonNull makes a null argument fail here with NullPointerException, before any
        // wrapper is built.
        return new WindowInsetsWrapper(Objects.requireNonNull(windowInsets));
    }
}
