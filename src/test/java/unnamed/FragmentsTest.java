/*
 * Unit tests that each build a few of the app's classes directly and check one behaviour under
 * Robolectric. The behaviours covered are error results, emitter mapping, completion nodes,
 * channel draining, field updaters, error reporting, the lifecycle timer, accessibility, display
 * refresh, insets, layout listeners and BLE logging. Tests share no objects except
 * ActivityTracker.INSTANCE, the captured log and the static BleLogger.minLevel, so each test
 * resets whichever of these it reads before asserting. The nested classes are the smallest
 * implementations the tested code accepts.
 */
package unnamed;

import static java.util.concurrent.atomic.AtomicReferenceFieldUpdater.newUpdater;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ActivityListener.*;

import android.app.Activity;
import android.graphics.Insets;
import android.hardware.display.DisplayManager;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.*;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    /**
     * A bare Completion whose identity is the key the dispatch test compares against.
     */
    static final class Done implements Completion, java.io.Serializable {}

    /**
     * Concrete JobCompletable with empty hooks so notifyCompletion can run alone; the toString
     * check relies on the simple name Handler.
     */
    static final class Handler extends JobCompletable {
        public void onCancelled(Throwable th) {}
        public Object apply(Object argument) { return null; }
    }

    /**
     * An Activity that also carries its own dispatcher, so dispatchToListener has somewhere to
     * deliver the event.
     */
    static final class Holder extends Activity implements LifecycleHolder {
        final LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(this);
        public LifecycleEventDispatcher getLifecycleDispatcher() { return dispatcher; }
    }

    /**
     * Keeps listeners in registration order; layoutListener reads the second entry by index and
     * checks what remains after a removal.
     */
    static final class Component {
        public final List<Object> listeners = new ArrayList<>();
        public void addWindowLayoutInfoListener(Activity activity, Consumer<?> listener) { listeners.add(listener); }
        public void removeWindowLayoutInfoListener(Consumer<?> listener) { listeners.remove(listener); }
    }

    @Test
    public void errorResultByKind() {
        // The log is shared across tests, so it is emptied first and only entries written by this
        // test are counted later.
        ShadowLog.clear();
        var thrower = new ErrorResult(5, "n", null, 1);
        var here = new Throwable().getStackTrace();
        var e = assertThrows(ErrorWithStackTrace.class, thrower::resolve).getStackTrace();
        // Dropping the first frame removes this method's own frame, so the thrown error's trace
        // must start at this method's caller, with no frames from resolve or assertThrows.
        assertEquals(List.of(here).subList(1, here.length), List.of(e));
        assertNull(new ErrorResult(5, "n", null, 2).resolve());
        var silent = new ErrorResult(5, "n", null, 3);
        assertNull(silent.resolve());
        // Only one entry comes from the three kinds together, tagged nh with the message and value
        // joined, so only one kind logs.
        assertEquals(List.of("nh n value: 5"), ShadowLog.getLogs().stream().map(l -> l.tag + " " + l.msg).toList());
        // attach hands back the same instance rather than a new result.
        assertSame(silent, silent.attach("m", null));
    }

    @Test
    public void emitterMapperFailsOrDispatches() {
        var e = new CodedException("c", "m", null);
        var failed = new ArrayList<Outcome>();
        Consumer<Outcome> sink = failed::add;
        // The array index is also the mapper kind passed in the loop, so the order of the five
        // entry types must match the kinds 0 to 4.
        Object[] entries = {new ChannelEntry("k", sink), new SubscriptionEntry("k", sink), new ChannelHolder("k", sink),
                new NestedEntry("k", o -> failed.add((Outcome) o)), new EntryHolder("k", sink)};
        for (int i = 0; i < 5; i++) {
            assertEquals(false, new EmitterMapper("x", e, i).apply(entries[i]));
            assertEquals(true, new EmitterMapper("k", e, i).apply(entries[i]));
        }
        // Five entries times one delivery each gives 5; the "x" mappers add nothing, or the count
        // would be 10.
        assertEquals(5, failed.stream().filter(o -> ((Failure) o.value).exception == e).count());
        var done = new Done();
        var got = new ArrayList<>();
        // Kind 5 dispatches through the target; the lambda records the value when the completion
        // is done and the completion itself otherwise.
        var m = new EmitterMapper(done, (DispatchTarget) (c, v) -> got.add(c == done ? v : c), 5);
        // A list of ItemWrapper outcomes is delivered unwrapped as ["a", 1], and both calls return
        // the success marker.
        assertSame(SuccessMarker.INSTANCE, m.apply(new Outcome(List.of(new ItemWrapper("a"), new ItemWrapper(1)))));
        assertSame(SuccessMarker.INSTANCE, m.apply(new Outcome(new Failure(e))));
        // A Failure outcome is delivered as null, which is why Arrays.asList is used instead of
        // List.of.
        assertEquals(Arrays.asList(List.of("a", 1), null), got);
    }

    @Test
    public void jobCompletableDetaches() {
        var node = new Handler();
        // Reading job before it is assigned throws with this exact lateinit message.
        assertEquals("lateinit property job has not been initialized",
                assertThrows(IllegalStateException.class, node::getJob).getMessage());
        JobHandle job = node.job = new JobHandle();
        job.state = node;
        node.notifyCompletion();
        // When the job's state is the node itself, completion replaces that state with the no-op
        // marker.
        assertSame(ContextCompatHelper.noOpMarker, job.state);
        ContinuationState head = new ContinuationState(), next = new ContinuationState();
        // Links the node between head and next so the second completion has neighbours to rejoin.
        head.next = next.prev = node;
        node.prev = head;
        node.next = next;
        // An active Cancellable that is not the node makes completion take the unlink branch
        // instead.
        job.state = new Cancellable() {
            public FailureInfo getHandle() { return new FailureInfo() {}; }
            public boolean isActive() { return true; }
        };
        node.notifyCompletion();
        // After unlinking, head and next point at each other, and the node's next becomes a
        // CompletionNode referring to next.
        assertEquals(List.of(next, next, head), List.of(((CompletionNode) node.next).ref, head.next, next.prev));
        assertTrue(node.toString().matches("Handler@\\w+\\[job@\\w+]"));
    }

    @Test
    public void consumeChannelEmitsUntilClosed() {
        var got = new ArrayList<>();
        var ch = new ChannelState();
        ch.send("a");
        // The buffered "a" is delivered at once; with nothing more queued, the call suspends and
        // leaves its frame as the channel's waiter.
        assertSame(BaseContinuation.SUSPENDED, HeaterUtils.consumeChannel(got::add, ch, false, null));
        var frame = (ResumableContinuation) ch.waiter;
        assertSame(BaseContinuation.SUSPENDED, frame.resume("b"));
        // Resuming with "b" delivers it and suspends again, leaving resumeState at 1.
        assertEquals(1, frame.resumeState);
        ch.send("c");
        ch.closed = true;
        assertSame(SuccessMarker.INSTANCE, frame.resume("d"));
        // "c", sent while suspended, reaches the consumer before the resume value "d"; the closed
        // channel then finishes with the success marker.
        assertEquals(List.of("a", "b", "c", "d"), got);
        var c2 = new ChannelState();
        c2.send("e");
        c2.send("f");
        // With the flag true, a throwing consumer still closes the channel and empties its queue
        // before the exception propagates.
        assertThrows(IllegalStateException.class, () -> HeaterUtils.consumeChannel(
                v -> { throw new IllegalStateException(); }, c2, true, null));
        assertTrue(c2.closed && c2.queue.isEmpty());
    }

    @Test
    public void atomicUpdaterQueue() {
        // The constructor expects its updaters in a fixed order: thread, next, waiters, listeners,
        // value. Each names a volatile field of Node or Owner.
        var q = new AtomicUpdaterQueue(newUpdater(Node.class, Thread.class, "thread"),
                newUpdater(Node.class, Node.class, "next"), newUpdater(Owner.class, Node.class, "waiters"),
                newUpdater(Owner.class, State.class, "listeners"), newUpdater(Owner.class, Object.class, "value"));
        var owner = new Owner();
        Node node = new Node(), prev = new Node();
        State listeners = owner.listeners = new State();
        // The first attempts all succeed: the slot is taken from the current State, value goes
        // from null to "v", and waiters from null to node.
        assertTrue(q.tryAcquireSlot(owner, listeners) && q.casStateValue(owner, null, "v") && q.casNextRef(owner, null, node));
        // Repeats fail because the fields no longer hold their expected values; all three must be
        // false for assertFalse to pass.
        assertFalse(q.tryAcquireSlot(owner, listeners) || q.casStateValue(owner, null, "w") || q.casNextRef(owner, null, prev));
        q.setPrevRef(node, prev);
        q.setWaiterThread(node, Thread.currentThread());
        // tryAcquireSlot leaves listeners as CLOSED_EMPTY, and setPrevRef writes into node.next.
        assertEquals(List.of(State.CLOSED_EMPTY, "v", node, prev, Thread.currentThread()),
                List.of(owner.listeners, owner.value, owner.waiters, node.next, node.thread));
    }

    @Test
    public void reportErrorToSinkElseThread() {
        var seen = new ArrayList<Throwable>();
        Throwable first = new Error(), second = new Error();
        // When the supplier returns a handler, the error goes to it and handleError reports true.
        assertTrue(new ReportingErrorHandler(() -> (t, e) -> seen.add(e), false).handleError(first));
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> seen.add(e));
        // A null from the supplier sends the error to the current thread's uncaught-exception
        // handler instead.
        assertTrue(new ReportingErrorHandler(() -> null, false).handleError(second));
        // Cleared so later tests on this thread do not report into this list.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(List.of(first, second), seen);
    }

    @Test
    public void lifecycleGoesToBackground() {
        var t = ActivityTracker.INSTANCE;
        // The tracker is a singleton that keeps state between tests, so flags, counts and the
        // dispatcher's state are forced first.
        t.isForeground = t.isVisible = true;
        t.dispatcher.state = null;
        t.resumedCount = t.startedCount = 1;
        t.lifecycleTimer.run();
        // With one resumed and one started activity, a timer run changes nothing.
        assertTrue(t.isForeground && t.isVisible && t.dispatcher.state == null);
        t.resumedCount = 0;
        t.lifecycleTimer.run();
        // Zero resumed activities leaves the app visible but not foreground, and dispatches
        // ON_PAUSE.
        assertTrue(!t.isForeground && t.isVisible && t.dispatcher.state == ON_PAUSE);
        t.startedCount = 0;
        t.lifecycleTimer.run();
        // Zero started activities as well makes the app invisible and dispatches ON_STOP.
        assertTrue(!t.isVisible && t.dispatcher.state == ON_STOP);
        var holder = new Holder();
        ActivityDispatch.dispatchToListener(holder, ON_STOP);
        // A plain Activity is not a LifecycleHolder; the event is dropped without an exception and
        // Holder's state stays ON_STOP.
        ActivityDispatch.dispatchToListener(new Activity(), ON_PAUSE);
        assertEquals(ON_STOP, holder.dispatcher.state);
    }

    @Test
    public void classNameAction() {
        var node = AccessibilityNodeInfo.obtain();
        // A null second argument is accepted; the name is set on the node given.
        new AccessibilityClassNameAction("B").applyTo(node, null);
        assertEquals("B", node.getClassName().toString());
    }

    @Test
    public void displayRefreshRate() {
        var manager = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
        var clock = new FrameClock(new FlutterJNI());
        var listener = new DisplayRefreshListener(clock, manager);
        shadowOf(manager.getDisplay(0)).setRefreshRate(120);
        // A change on display 1 is ignored, so the interval stays at its initial 0.
        listener.onDisplayChanged(1);
        assertEquals(0, clock.intervalNanos);
        listener.onDisplayChanged(0);
        // Display 0 at 120 Hz gives 1,000,000,000 / 120 = 8,333,333.3 ns, kept as 8333333.
        assertEquals(8333333, clock.intervalNanos);
        assertEquals(120f, clock.renderer.refreshRate, 0f);
    }

    @Test
    public void insetsWrappers() {
        var a = WindowInsetsWrapper.wrap(insets(4));
        var b = WindowInsetsWrapper.wrap(insets(4));
        // Wrappers compare and hash by inset content: two top insets of 4 are equal, and a top
        // inset of 5 is not.
        assertTrue(a.equals(b) && a.hashCode() == b.hashCode() && !a.equals(WindowInsetsWrapper.wrap(insets(5))));
        assertThrows(NullPointerException.class, () -> WindowInsetsWrapper.wrap(null));
    }

    static WindowInsets insets(int top) {
        // Only the status bar's top inset varies, so insets built with the same value compare
        // equal.
        return new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, top, 0, 0)).build();
    }

    @Test
    public void layoutListener() throws Exception {
        var target = new Component();
        var got = new ArrayList<>();
        var r = new WindowLayoutRegistrar(getClass().getClassLoader());
        var type = ReflectionHelper.createKClass(WindowLayoutInfo.class);
        // Each registration adds its own proxy to the component, so the two proxies sit at
        // positions 0 and 1.
        var kept = r.addLayoutListener(target, type, null, got::add);
        var removed = r.addLayoutListener(target, type, null, got::add);
        var info = new WindowLayoutInfo(List.of("a", "b"));
        ((Consumer<Object>) target.listeners.get(1)).accept(info);
        assertEquals(List.of(info), got);
        assertEquals("WindowLayoutInfo{ DisplayFeatures[a, b] }", info.toString());
        removed.dispose();
        // Disposing one registration removes only its own proxy and leaves the first.
        assertEquals(List.of(kept.proxy), target.listeners);
    }

    @Test
    public void bleHelpersAndOthers() {
        ShadowLog.clear();
        BleLogger.minLevel = LogLevel.NONE;
        // At NONE even an error writes nothing.
        BleLogger.error("off");
        BleLogger.minLevel = LogLevel.DEBUG;
        BleLogger.error("e");
        BleLogger.debug("d");
        // At DEBUG, error and debug are written but verbose is not, which gives two entries.
        BleLogger.verbose("v");
        // minLevel is static, so it is set back to NONE for the other tests.
        BleLogger.minLevel = LogLevel.NONE;
        var logs = ShadowLog.getLogsForTag("UniversalBle");
        assertEquals(2, logs.size());
        // Each message ends with "] " and the text, so a bracketed prefix comes first.
        assertTrue(logs.get(0).msg.endsWith("] e") && logs.get(1).msg.endsWith("] d"));
        var d = new UniversalBleDescriptor("u");
        var same = new UniversalBleDescriptor("u");
        // Descriptors compare and hash by their uuid string.
        assertTrue(d.equals(same) && d.hashCode() == same.hashCode() && !d.equals(new UniversalBleDescriptor("v")));
        // Both constants are zero, so their sum is 0.
        assertEquals(0, CoroutineStackTraces.MODE + WeakRegistry.NO_FLAGS);
        assertEquals("Active", ActiveState.ACTIVE.toString());
    }
}
