/*
 * A CallHandler subtype that adds nothing to it.
 */
package unnamed;

public interface ChannelCallHandler extends CallHandler {
}
