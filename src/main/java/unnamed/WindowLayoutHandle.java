/*
 * Keeps the reflected remove method, the object to call it on and the proxy to pass, so dispose
 * can unregister later; failures from invoke reach the caller.
 */
package unnamed;

import java.lang.reflect.Method;

/** Removes the one listener proxy it was made for. */
public final class WindowLayoutHandle {
    public final Method remove;
    public final Object target;
    public final Object proxy;

    public WindowLayoutHandle(Method remove, Object target, Object proxy) {
        this.remove = remove;
        this.target = target;
        this.proxy = proxy;
    }

    /** Unregisters the proxy from the target. */
    public void dispose() throws ReflectiveOperationException {
        remove.invoke(target, proxy);
    }
}
