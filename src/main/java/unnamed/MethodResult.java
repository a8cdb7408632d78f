package unnamed;

/**
 * Outcome of one method call: success with a result, an error with code, message and details, or
 * not implemented.
 */
public interface MethodResult {
        void notImplemented();

        void onError(String errorCode, String errorMessage, Object errorDetails);

        void onSuccess(Object result);
    }
