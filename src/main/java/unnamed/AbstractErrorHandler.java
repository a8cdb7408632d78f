/*
 * Holds a job's error sink and its replyLater flag, both fixed at construction; subclasses
 * override handleError to claim an error.
 */
package unnamed;

/** A job that may handle its own errors; errorSink is where they go. */
public abstract class AbstractErrorHandler {
    public final ErrorSink errorSink;
    public final boolean replyLater;

    public AbstractErrorHandler(ErrorSink errorSink, boolean replyLater) {
        this.errorSink = errorSink;
        this.replyLater = replyLater;
    }

    /**
     * The default answers false for every error, so the caller must deal with it.
     */
    public boolean handleError(Throwable error) {
        return false;
    }
}
