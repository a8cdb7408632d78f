package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;

public final class ErrorResult extends ContextCompatHelper {
        public final Object value;
        public final String name;
        public final int kind;
        public final ErrorWithStackTrace error;

        /**
         * The error is built at construction, so its stack trace points here and not at resolve. A
         * null value or a zero kind throws.
         */
        public ErrorResult(Object value, String name, AccessibilityAction accessibilityAction, int kind) {
                value.getClass();
                if (kind == 0) {
                        throw null;
                }
                this.value = value;
                this.name = name;
                this.kind = kind;
                ErrorWithStackTrace errorWithStackTrace = new ErrorWithStackTrace(name + " value: " + value);
                StackTraceElement[] stackTrace = errorWithStackTrace.getStackTrace();
                // Keeps all but the first two frames. For example, 10 frames give length 8, so
                // frames 2 to 9 remain. With 3 frames only the last remains. With 2 or fewer the
                // trace becomes empty.
                int length = stackTrace.length - 2;
                if (length < 0) {
                        length = 0;
                }
                if (length < 0) {
                        Preconditions.failNegativeCount("Requested element count ", length, " is less than zero.");
                        throw null;
                }
                Collection frames = EmptyList.INSTANCE;
                if (length != 0) {
                        int size = stackTrace.length;
                        if (length >= size) {
                                if (size != 0) {
                                        if (size != 1) {
                                                frames = Arrays.asList(Arrays.copyOf(stackTrace, stackTrace.length));
                                        } else {
                                                frames = ForegroundService.singletonList(stackTrace[0]);
                                        }
                                }
                        } else if (length != 1) {
                                int from = stackTrace.length - length;
                                if (size > stackTrace.length) {
                                        Preconditions.failRangeEnd("toIndex (", size, ") is greater than size (", stackTrace.length, ").");
                                        throw null;
                                }
                                frames = Arrays.asList(Arrays.copyOfRange(stackTrace, from, size));
                        } else {
                                frames = ForegroundService.singletonList(stackTrace[stackTrace.length - 1]);
                        }
                }
                errorWithStackTrace.setStackTrace((StackTraceElement[]) frames.toArray(new StackTraceElement[0]));
                this.error = errorWithStackTrace;
        }

        public final Object resolve() {
                try {
                        // The kind decides the outcome. Index 0 throws the stored error. Index 1
                        // logs name and value under tag nh and returns null. Index 2 returns null
                        // silently. Any other index throws.
                        int index = ResultKind.indexOf(this.kind);
                        if (index == 0) {
                                throw this.error;
                        }
                        if (index == 1) {
                                Log.d("nh", this.name + " value: " + this.value);
                                return null;
                        }
                        if (index != 2) {
                                throw new UnreachableException();
                        }
                        return null;
                } catch (Throwable th) {
                        throw sneakyThrow(th);
                }
        }

        @Override // unnamed.ContextCompatHelper
        public final ContextCompatHelper attach(String message, Function condition) {
                return this;
        }

        // Rethrows the stored error without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
