package unnamed;

/** The basic reflection factory. */
public class ReflectionImpl {
}
