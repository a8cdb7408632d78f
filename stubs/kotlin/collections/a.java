package kotlin.collections;

/** Stand-in for the one collection helper the app calls; the Kotlin library under this name isn't served. */
public class a {
    /** The items' text, joined by ", " between prefix and postfix; the transform and mask are not used. */
    public static String w(Iterable items, CharSequence prefix, CharSequence postfix, Object transform, int defaultsMask) {
        StringBuilder text = new StringBuilder(prefix);
        String separator = "";
        for (Object item : items) {
            text.append(separator).append(item);
            separator = ", ";
        }
        return text.append(postfix).toString();
    }
}
