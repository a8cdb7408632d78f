package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityClassNameAction extends AccessibilityAction {
        public final String className;

        public AccessibilityClassNameAction(String str) {
                super(17);
                this.className = str;
        }

        /**
         * Replaces the node's class name with the one given at construction. The builder is not
         * used.
         */
        public final void applyTo(AccessibilityNodeInfo accessibilityNodeInfo, AccessibilityNodeBuilder accessibilityNodeBuilder) {
                accessibilityNodeInfo.setClassName(this.className);
        }
}
