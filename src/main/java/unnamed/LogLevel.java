/*
 * Severity thresholds compared by ordinal: ERROR is 1, VERBOSE 3.
 */
package unnamed;

/** Log thresholds; a lower ordinal is more severe, and NONE logs nothing. */
public enum LogLevel {
    NONE,
    ERROR,
    DEBUG,
    VERBOSE
}
