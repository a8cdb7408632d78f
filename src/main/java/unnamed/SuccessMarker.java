/*
 * INSTANCE and value are the same single object, so either name can be used.
 */
package unnamed;

/** The one value that stands for "done, nothing to return". */
public final class SuccessMarker {
    public static final SuccessMarker INSTANCE = new SuccessMarker();
    public static final SuccessMarker value = INSTANCE;
}
