/*
 * Implements a single-method listener interface through a dynamic proxy, forwarding accept to the
 * callback after casting the argument to the referenced class.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ProxyHandler implements InvocationHandler {
    public final ClassReference type;
    public final WindowLayoutCallback callback;

    public ProxyHandler(ClassReference type, WindowLayoutCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    /** accept(x) calls the callback with x as the referenced class; equals, hashCode and toString are the proxy's own. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Zero-argument calls arrive with a null args array, so null counts as 0.
        int count = args == null ? 0 : args.length;
        String name = method.getName();
        if (name.equals("accept") && count == 1) {
            // cast throws ClassCastException when the argument isn't of that class, so a
            // mismatched value never reaches the callback.
            callback.apply(type.jClass.cast(args[0]));
            return null;
        }
        if (name.equals("equals") && count == 1) {
            // Identity equality: a proxy equals only itself.
            return proxy == args[0];
        }
        if (name.equals("hashCode") && count == 0) {
            // Hash and string come from the callback, so proxies over the same callback hash
            // alike.
            return callback.hashCode();
        }
        if (name.equals("toString") && count == 0) {
            return callback.toString();
        }
        throw new UnsupportedOperationException("Unexpected method call " + method);
    }
}
