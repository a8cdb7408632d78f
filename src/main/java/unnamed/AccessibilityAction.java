/*
 * Publishes a running service into the shared HeaterUtils.service slot and withdraws it, so other
 * code can reach the live service without holding a reference of its own.
 */
package unnamed;

import com.ralnolio.app.HeaterService;

/** An action with an id; serviceHandler (id 0) publishes the live foreground service. */
public class AccessibilityAction {
    public static final AccessibilityAction serviceHandler = new AccessibilityAction(0);
    public final int id;

    public AccessibilityAction(int id) {
        this.id = id;
    }

    public void attach(HeaterService service) {
        // Replaces whatever service was published before, without any check.
        HeaterUtils.service = service;
    }

    /** Withdraws a destroyed service, unless another one was published since. */
    public void detach(HeaterService service) {
        if (HeaterUtils.service == service) {
            HeaterUtils.service = null;
        }
    }
}
