/*
 * Treats every error as handled: it forwards the error to errorSink through
 * ContextCompatHelper.reportError and always returns true.
 */
package unnamed;

public class ReportingErrorHandler extends AbstractErrorHandler {

    public ReportingErrorHandler(ErrorSink errorSink, boolean replyLater) {
        super(errorSink, replyLater);
    }

    @Override
    public final boolean handleError(Throwable error) {
        ContextCompatHelper.reportError(errorSink, error);
        return true;
    }
}
