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
        public ErrorResult(Object obj, String str, AccessibilityAction accessibilityAction, int i) {
                obj.getClass();
                if (i == 0) {
                        throw null;
                }
                this.value = obj;
                this.name = str;
                this.kind = i;
                ErrorWithStackTrace errorWithStackTrace = new ErrorWithStackTrace(str + " value: " + obj);
                StackTraceElement[] stackTrace = errorWithStackTrace.getStackTrace();
                stackTrace.getClass();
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
                Collection foregroundService = EmptyList.INSTANCE;
                if (length != 0) {
                        int length2 = stackTrace.length;
                        if (length >= length2) {
                                int length3 = stackTrace.length;
                                if (length3 != 0) {
                                        if (length3 != 1) {
                                                Collection asList = Arrays.asList(Arrays.copyOf(stackTrace, stackTrace.length));
                                                asList.getClass();
                                                foregroundService = asList;
                                        } else {
                                                foregroundService = ForegroundService.singletonList(stackTrace[0]);
                                        }
                                }
                        } else if (length != 1) {
                                int length4 = stackTrace.length - length;
                                int length5 = stackTrace.length;
                                if (length2 > length5) {
                                        Preconditions.failRangeEnd("toIndex (", length2, ") is greater than size (", length5, ").");
                                        throw null;
                                }
                                Collection asList2 = Arrays.asList(Arrays.copyOfRange(stackTrace, length4, length2));
                                asList2.getClass();
                                foregroundService = asList2;
                        } else {
                                foregroundService = ForegroundService.singletonList(stackTrace[stackTrace.length - 1]);
                        }
                }
                errorWithStackTrace.setStackTrace((StackTraceElement[]) foregroundService.toArray(new StackTraceElement[0]));
                this.error = errorWithStackTrace;
        }

        public final Object resolve() {
                try {
                        // The kind decides the outcome. Index 0 throws the stored error. Index 1
                        // logs name and value under tag nh and returns null. Index 2 returns null
                        // silently. Any other index throws.
                        int indexOf = ResultKind.indexOf(this.kind);
                        if (indexOf == 0) {
                                throw this.error;
                        }
                        if (indexOf == 1) {
                                Object obj = this.value;
                                obj.getClass();
                                Log.d("nh", this.name + " value: " + obj);
                                return null;
                        }
                        if (indexOf != 2) {
                                throw new UnreachableException();
                        }
                        return null;
                } catch (Throwable th) {
                        throw sneakyThrow(th);
                }
        }

        @Override // unnamed.ContextCompatHelper
        public final ContextCompatHelper attach(String str, Function condition) {
                return this;
        }

        // Rethrows the stored error without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
