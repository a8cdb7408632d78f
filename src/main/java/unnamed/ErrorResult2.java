package unnamed;

public final class ErrorResult2 extends Failure {
    public ErrorResult2(Throwable exception) {
        super(exception);
    }
}
