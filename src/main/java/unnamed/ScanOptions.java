/*
 * Immutable holder for one integer code and two flags, secure and strict, all fixed in the
 * constructor.
 */
package unnamed;

public final class ScanOptions {
    public final int code;
    public final boolean secure;
    public final boolean strict;

    public ScanOptions(int code, boolean secure, boolean strict) {
        this.code = code;
        this.secure = secure;
        this.strict = strict;
    }
}
