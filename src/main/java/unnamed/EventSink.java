/*
 * Contract for pushing stream values or coded errors toward the UI listener.
 */
package unnamed;

/** Events of a stream towards the UI. */
public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
