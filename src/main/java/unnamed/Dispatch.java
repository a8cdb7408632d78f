package unnamed;

import java.util.List;

public abstract class Dispatch {
    public static int flags;

    public static void dispatch(Completion completion, DispatchTarget target, List<Object> values) {
        throw new UnsupportedOperationException("TODO");
    }
}
