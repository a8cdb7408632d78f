/*
 * Abstract subclass of ForegroundService that adds no members.
 */
package unnamed;

public abstract class ForegroundServiceBase extends ForegroundService {
}
