package unnamed;

public final class LifecycleEventDispatcher {
    public final LifecycleHolder holder;

    public LifecycleEventDispatcher(LifecycleHolder holder) {
        this.holder = holder;
    }

    public void dispatch(ActivityListener event) {
        throw new UnsupportedOperationException("TODO");
    }
}
