package unnamed;

/**
 * Mutable holder for the accessibility bridge. The field stays null until it is assigned.
 */
public final class AccessibilityBridgeHolder {
        public io.flutter.view.AccessibilityBridge bridge;
}
