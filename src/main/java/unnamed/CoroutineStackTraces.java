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
        Object createFailure;
        try {
            createFailure = BaseContinuation.class.getCanonicalName();
        } catch (Throwable th) {
            createFailure = new FailureResult(th);
        }
        // If getCanonicalName throws, the fixed class name is used. Otherwise the looked-up name
        // is cast and used.
        String baseContinuationName = (String) (Nullability.failureOrNull(createFailure) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : createFailure);
        Object createFailure2;
        try {
            createFailure2 = CoroutineStackTraces.class.getCanonicalName();
        } catch (Throwable th2) {
            createFailure2 = new FailureResult(th2);
        }
        String recoveryName = (String) (Nullability.failureOrNull(createFailure2) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : createFailure2);
    }
}
