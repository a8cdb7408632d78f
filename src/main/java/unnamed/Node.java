/*
 * Links in a waiter list; Owner.waiters heads the chain through next.
 */
package unnamed;

/** A thread waiting on a future. */
public final class Node {
    public volatile Thread thread;
    public volatile Node next;
}
