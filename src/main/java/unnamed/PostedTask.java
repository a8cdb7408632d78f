package unnamed;

/** caseId 0: stops the peripheral after command 5 has answered. */
public final class PostedTask implements Runnable {
    public final BleController controller;
    public final int caseId;

    public PostedTask(BleController controller, int caseId) {
        this.controller = controller;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("TODO");
    }
}
