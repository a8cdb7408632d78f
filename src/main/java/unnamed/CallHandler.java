/*
 * Implemented by each channel's method-call handler.
 */
package unnamed;

/** Answers the method calls that arrive on a channel. */
public interface CallHandler {
    void handleMethodCall(AppEnvironment call, MethodCallResult result);
}
