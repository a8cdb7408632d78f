/*
 * Lets reportError find a context's own uncaught-exception handler.
 */
package unnamed;

/** A context that may hold its own error handler. */
public interface ErrorSink {
    Thread.UncaughtExceptionHandler getHandler();
}
