package unnamed;

public abstract class CoroutineStackTraces {
    public static final int MODE;

    static {
        // MODE is always 0.
        MODE = 0;
        Exception exception = new Exception();
        String simpleName = HeaterUtils.class.getSimpleName();
        StackTraceElement element = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object baseContinuationLookup;
        try {
            baseContinuationLookup = BaseContinuation.class.getCanonicalName();
        } catch (Throwable th) {
            baseContinuationLookup = new FailureResult(th);
        }
        // If getCanonicalName throws, the fixed class name is used. Otherwise the looked-up name
        // is cast and used.
        String baseContinuationName = (String) (Nullability.failureOrNull(baseContinuationLookup) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseContinuationLookup);
        Object recoveryLookup;
        try {
            recoveryLookup = CoroutineStackTraces.class.getCanonicalName();
        } catch (Throwable th) {
            recoveryLookup = new FailureResult(th);
        }
        String recoveryName = (String) (Nullability.failureOrNull(recoveryLookup) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryLookup);
    }
}
