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

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        throw new UnsupportedOperationException("TODO");
    }
}
