/*
 * Interface with no members; types implement it only to be tagged.
 */
package unnamed;

public interface ReadOnlyMarker {
}
