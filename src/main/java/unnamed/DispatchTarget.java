package unnamed;

public interface DispatchTarget {
}
