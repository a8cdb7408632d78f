/*
 * The states the peripheral reports in its snapshot and updates.
 */
package unnamed;

public enum ControllerState {
    IDLE,
    ADVERTISING,
    STOPPING
}
