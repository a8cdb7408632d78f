package unnamed;

public interface WindowLayoutCallback {
}
