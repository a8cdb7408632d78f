/*
 * ReplyHandler turns each outcome into an envelope, or into a null reply for notImplemented.
 */
package unnamed;

/** Result of one incoming method call: success, an error with code, message and details, or not implemented. */
public interface MethodCallResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
