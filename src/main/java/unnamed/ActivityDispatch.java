/*
 * Passes a listener to an activity's lifecycle dispatcher, but only when the activity is a
 * LifecycleHolder whose dispatcher is non-null. Any other activity is skipped without error.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityDispatch {
    public static void dispatchToListener(Activity activity, ActivityListener listener) {
        LifecycleEventDispatcher dispatcher;
        if((activity instanceof LifecycleHolder)) {
            dispatcher = ((LifecycleHolder)activity).getLifecycleDispatcher();
        }
        else {
            dispatcher = null;
        }
        if(dispatcher != null) {
            dispatcher.dispatch(listener);
        }
    }
}
