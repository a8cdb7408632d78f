package unnamed;

/** Result of one incoming method call: success, an error with code, message and details, or not implemented. */
public interface MethodResult2 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
