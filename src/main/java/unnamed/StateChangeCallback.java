/*
 * Accepts the UI's reply to a state notification and discards it: success, error and
 * not-implemented all return without doing anything.
 */
package unnamed;

/** caseId 0: the UI's answer to a state notification, which nothing waits for. */
public final class StateChangeCallback implements MethodResult {
    public final int caseId;

    public StateChangeCallback(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public void notImplemented() {
    }

    @Override
    public void onError(String errorCode, String errorMessage, Object errorDetails) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
