/*
 * Forwards each method call to a MethodChannelHandler of the case given at construction.
 */
package unnamed;

import android.content.Context;

/** The call handler of one case, run by MethodChannelHandler. */
public final class ContextCallHandler implements ChannelCallHandler {
    public final MethodChannelHandler handler;

    public ContextCallHandler(Context context, int caseId) {
        // Each instance builds its own MethodChannelHandler, so two of them share no state through
        // this class.
        this.handler = new MethodChannelHandler(context, caseId);
    }

    @Override
    public void handleMethodCall(AppEnvironment call, MethodCallResult result) {
        handler.handleMethodCall(call, result);
    }
}
