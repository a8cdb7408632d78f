package unnamed;

import android.app.Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class WindowLayoutRegistrar {
        public final ClassLoader loader;

        public WindowLayoutRegistrar(ClassLoader classLoader) {
                this.loader = classLoader;
        }

        /**
         * Registers a Consumer proxy by reflection. The returned handle holds the remove method,
         * the target and the same proxy, so removal unregisters exactly this listener.
         */
        public WindowLayoutHandle addLayoutListener(Object component, ClassReference classReference, Activity activity, WindowLayoutCallback windowLayoutCallback) {
                try {
                        ProxyHandler proxyHandler = new ProxyHandler(classReference, windowLayoutCallback);
                        // Consumer is loaded through the given loader so the proxy matches the
                        // parameter type the target's method expects.
                        Object proxy = Proxy.newProxyInstance(this.loader, new Class[]{this.loader.loadClass("java.util.function.Consumer")}, proxyHandler);
                        component.getClass().getMethod("addWindowLayoutInfoListener", new Class[]{Activity.class, this.loader.loadClass("java.util.function.Consumer")}).invoke(component, new Object[]{activity, proxy});
                        Class consumerClass = this.loader.loadClass("java.util.function.Consumer");
                        Method removeMethod = component.getClass().getMethod("removeWindowLayoutInfoListener", new Class[]{consumerClass});
                        return new WindowLayoutHandle(removeMethod, component, proxy);
                } catch (Throwable th) {
                        // Reflection failures, checked ones included, are rethrown as they are
                        // without wrapping.
                        throw sneakyThrow(th);
                }
        }

        // Rethrows checked reflection exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
