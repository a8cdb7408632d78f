/*
 * Throw helpers that build their message by concatenation, e.g. failNegativeCount("n=", -1, " <
 * 0") throws with n=-1 < 0.
 */
package unnamed;

public abstract class Preconditions {
    public static void failNegativeCount(String prefix, int count, String suffix) {
        throw new IllegalArgumentException(prefix + count + suffix);
    }

    public static void failRangeEnd(String prefix, int end, String middle, int size, String suffix) {
        throw new IndexOutOfBoundsException(prefix + end + middle + size + suffix);
    }
}
