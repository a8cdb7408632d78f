package io.flutter.view;

/** Stand-in for the engine's accessibility bridge, which is not available here; only its type is used. */
public class AccessibilityBridge {
}
