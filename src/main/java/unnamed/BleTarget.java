package unnamed;

/** What the peripheral's host commands run against. */
public interface BleTarget {
}
