/*
 * Static array helpers: copyRange moves a slice between arrays with System.arraycopy, and contains
 * runs a linear membership test that handles null elements separately.
 */
package unnamed;

public abstract class ArrayUtils extends ForegroundService {

    public static void copyRange(final Object[] source, final Object[] destination, final int index, final int startRange, final int endRange) {
        // Copies endRange minus startRange elements; for example index 2, startRange 1, endRange 4
        // copies source[1..3] into destination[2..4].
        System.arraycopy(source, startRange, destination, index, endRange - startRange);
    }

    public static boolean contains(final Object[] collection, final Object element) {

        // Stays -1 unless a match is found, so an empty array yields false.
        int currentIndex = -1;

        // A null element is matched with == because calling equals on it would throw.
        if (element == null) {

            int index = 0;
            final int endCount = collection.length;

            while (index < endCount) {
                if (collection[index] == null) {
                    currentIndex = index;
                    break;
                }
                ++index;
            }
        } else {

            int index = 0;
            final int endCount = collection.length;

            while (index < endCount) {
                if (element.equals(collection[index])) {
                    currentIndex = index;
                    break;
                }
                ++index;
            }
        }

        return currentIndex >= 0;
    }
}
