/*
 * Wraps a Java Class object as a value.
 */
package unnamed;

/** A Java class as a reference object. */
public final class ClassReference {
    public final Class jClass;

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }
}
