/*
 * Declares an empty interface with no methods.
 */
package unnamed;

public interface AccessibilityNodeBuilder {
}
