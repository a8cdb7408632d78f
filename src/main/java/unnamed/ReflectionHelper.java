package unnamed;

public abstract class ReflectionHelper {
    public static final ReflectionImpl reflectionFactory;

    static {
        ReflectionImpl reflectionImpl;
        // Uses the full reflection factory when it is on the classpath. A missing class, failed
        // instantiation or failed cast falls back to the basic ReflectionImpl.
        try {
            reflectionImpl = (ReflectionImpl) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            reflectionImpl = null;
        }
        if (reflectionImpl == null) {
            reflectionImpl = new ReflectionImpl();
        }
        reflectionFactory = reflectionImpl;
    }

    public static ClassReference createKClass(Class cls) {
        return new ClassReference(cls);
    }
}
