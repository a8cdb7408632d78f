/*
 * Tests the message path between the app and the engine: StandardCallCodec encoding and decoding,
 * DartMessenger sending, queueing and replying, and ChannelSender method and event channels. Every
 * test starts the app again, so the messenger and engine fields point at that run's objects.
 * Messages the engine records keep accumulating, so tests note the count before sending and read
 * from there. Method results from the app arrive through the recorder into results, in the order
 * replies are delivered.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final StandardCallCodec codec = StandardCallCodec.INSTANCE;
    private final List<Object> results = new ArrayList<>();
    private DartMessenger messenger;
    private FlutterJNI engine;

    /**
     * Records success as the value, error as [code, message, details], and not-implemented as a
     * marker string, so one list shows every outcome in order.
     */
    private final MethodResult recorder = new MethodResult() {
        public void notImplemented() { results.add("notImplemented"); }
        public void onError(String code, String message, Object details) { results.add(Arrays.asList(code, message, details)); }
        public void onSuccess(Object result) { results.add(result); }
    };

    @Before
    public void start() {
        // A fresh app for each test; the messenger is read from BaseActivity only after the start
        // has registered it.
        Ui.start();
        messenger = BaseActivity.messenger;
        engine = Ui.engine();
    }

    private static ByteBuffer flipped(ByteBuffer encoded) {
        // Encoders leave the position after the last byte; flipping sets the limit there and
        // rewinds to 0 so the decoder reads the whole message.
        return (ByteBuffer) encoded.flip();
    }

    private Object decodeError(ByteBuffer envelope) {
        try {
            codec.decodeEnvelope(envelope);
        } catch (FlutterErrorException e) {
            // An error envelope is decoded by throwing, and it is turned back into [code, message,
            // details]; a success envelope fails the test.
            return Arrays.asList(e.code, e.getMessage(), e.details);
        }
        throw new AssertionError("no error envelope");
    }

    @Test
    public void codecRoundTripsCallsAndEnvelopes() {
        // Covers each value kind once. The long 1 << 40 = 1099511627776 does not fit in 32 bits,
        // and the 400-character string repeats a multi-byte character.
        Map<Object, Object> arguments = MapBuilder.of(new KeyValuePair[]{new KeyValuePair("n", null), new KeyValuePair("b", true),
                new KeyValuePair("i", 7), new KeyValuePair("l", 1L << 40), new KeyValuePair("d", 2.5), new KeyValuePair("s", "hé".repeat(200)),
                new KeyValuePair("bytes", new byte[]{1, 2}), new KeyValuePair("list", Arrays.asList(false, -1))});
        AppEnvironment call = codec.decodeMethodCall(flipped(codec.encodeMethodCall(new AppEnvironment(arguments, "m"))));
        assertEquals("m", call.method);
        Map decoded = (Map) call.arguments;
        // Arrays compare by identity in equals, so the byte array is checked by content and then
        // taken out of both maps before comparing them.
        assertArrayEquals(new byte[]{1, 2}, (byte[]) decoded.remove("bytes"));
        arguments.remove("bytes");
        assertEquals(arguments, decoded);
        assertEquals(Arrays.asList(1.5, "x"), codec.decodeEnvelope(flipped(codec.encodeSuccessEnvelope(Arrays.asList(1.5, "x")))));
        assertEquals(Arrays.asList("c", "msg", 3), decodeError(flipped(codec.encodeErrorEnvelopeWithDetails("c", "msg", 3))));
    }

    @Test
    public void codecRefusesCorruptedCallsAndEnvelopes() {
        // Every message in both groups must be refused with IllegalArgumentException; any other
        // exception propagates and fails the test.
        byte[][] calls = {{3, 1, 0, 0, 0, 0}, {7, 1, 'm', 0, 0}, {7, 5, 'm'}};
        byte[][] envelopes = {{0, 99}, {0, 0, 0}, {1, 3, 1, 0, 0, 0, 0, 0}, {2}};
        for (byte[][] messages : new byte[][][]{calls, envelopes}) {
            for (byte[] message : messages) {
                try {
                    // The group is told apart by identity to choose the call decoder or the
                    // envelope decoder.
                    if (messages == calls) {
                        codec.decodeMethodCall(ByteBuffer.wrap(message));
                    } else {
                        codec.decodeEnvelope(ByteBuffer.wrap(message));
                    }
                    // Reached only when decoding succeeded, which a corrupted message must not do.
                    fail();
                } catch (IllegalArgumentException expected) {
                }
            }
        }
    }

    @Test
    public void messengerSendsWithRisingIdsAndRepliesOnce() {
        // The engine's record holds every earlier message of this run, so the new ones are read
        // from this index.
        int before = engine.sent.size();
        messenger.send("c", null);
        // The direct buffer is left with its position after the two written bytes, and the engine
        // is expected to receive both of them.
        messenger.sendWithReply("c", ByteBuffer.allocateDirect(2).put(new byte[]{4, 5}), reply -> results.add(reply.get(0)));
        FlutterJNI.Message first = engine.sent.get(before), second = engine.sent.get(before + 1);
        assertNull(first.data);
        // Each send takes the next reply id, even the one sent without a reply callback.
        assertEquals(first.replyId + 1, second.replyId);
        assertArrayEquals(new byte[]{4, 5}, second.data);
        engine.replyToApp(second.replyId, ByteBuffer.wrap(new byte[]{9}));
        // A second reply on the same id is dropped, so the callback sees only 9; the byte is cast
        // to Object so the list holds a Byte.
        engine.replyToApp(second.replyId, ByteBuffer.wrap(new byte[]{8}));
        assertEquals(Arrays.asList((Object) (byte) 9), results);
    }

    @Test
    public void messengerHoldsMessagesUntilAHandlerRegisters() {
        int id = engine.sendToApp("later", ByteBuffer.allocate(1).put((byte) 6));
        Ui.idle();
        // With no handler on "later", the message is kept in the pending map under the channel
        // name.
        assertTrue(((List) messenger.pendingMessages.get("later")).size() == 1);
        // The handler echoes the first byte, so the reply shows that the queued message reached
        // it.
        messenger.setMessageHandler("later", (message, reply) -> reply.complete(ByteBuffer.allocate(1).put(((ByteBuffer) message).get(0))));
        Ui.idle();
        assertEquals(6, engine.replies.get(id).get(0));
        // Delivering the queue also removes its entry.
        assertNull(messenger.pendingMessages.get("later"));
        messenger.setMessageHandler("later", null);
        int unhandled = engine.sendToApp("later", null);
        Ui.idle();
        // After the handler is removed, a message on the channel gets no recorded reply.
        assertTrue(!engine.replies.containsKey(unhandled));
    }

    @Test
    public void channelSenderDeliversTheUiReply() {
        ChannelSender sender = new ChannelSender(messenger, "out");
        for (int i = 0; i < 3; i++) {
            // Three calls with arguments 0, 1 and 2, each with its own reply id.
            sender.send("ask", i, recorder);
        }
        List<FlutterJNI.Message> sent = engine.sent.subList(engine.sent.size() - 3, engine.sent.size());
        AppEnvironment call = codec.decodeMethodCall(ByteBuffer.wrap(sent.get(0).data));
        assertEquals(Arrays.asList("ask", 0), Arrays.asList(call.method, call.arguments));
        engine.replyToApp(sent.get(0).replyId, flipped(codec.encodeSuccessEnvelope("yes")));
        engine.replyToApp(sent.get(1).replyId, flipped(codec.encodeErrorEnvelopeWithDetails("e", "no", null)));
        engine.replyToApp(sent.get(2).replyId, null);
        // A success envelope gives its value, an error envelope gives [code, message, details],
        // and a null reply counts as not implemented.
        assertEquals(Arrays.asList("yes", Arrays.asList("e", "no", null), "notImplemented"), results);
    }

    @Test
    public void channelHandlerAnswersEveryKindOfResult() {
        new ChannelSender(messenger, "in").setHandler((call, result) -> {
            switch ((String) call.method) {
                case "ok": result.success(call.argument("x")); break;
                case "bad": result.error("c", "m", 1); break;
                case "boom": throw new IllegalStateException("broken");
                default: result.notImplemented();
            }
        });
        Map<Object, Object> arguments = MapBuilder.of(new KeyValuePair[]{new KeyValuePair("x", 5L)});
        // The long argument comes back as a long.
        assertEquals(5L, Ui.call("in", "ok", arguments));
        assertSame(Ui.NOT_IMPLEMENTED, Ui.call("in", "other", null));
        // Ui.call would throw on an error envelope, so the raw reply is sent and decoded here.
        ByteBuffer bad = Ui.send("in", codec.encodeMethodCall(new AppEnvironment(null, "bad")));
        assertEquals(Arrays.asList("c", "m", 1), decodeError(bad));
        ByteBuffer boom = Ui.send("in", codec.encodeMethodCall(new AppEnvironment(null, "boom")));
        // A handler that throws still answers, with an error envelope whose first byte is 1, read
        // in native order.
        assertEquals(1, boom.order(java.nio.ByteOrder.nativeOrder()).get());
        // The envelope holds code "error", the exception's message and null details, followed by a
        // string naming the exception class.
        for (Object expected : new Object[]{"error", "broken", null}) {
            assertEquals(expected, StandardSerializer.INSTANCE.readValue(boom));
        }
        assertTrue(((String) StandardSerializer.INSTANCE.readValue(boom)).contains("IllegalStateException"));
    }

    @Test
    public void observerStreamsEventsWhileTheUiListens() {
        // A one-slot array because the anonymous observer cannot assign a local variable.
        EventSink[] sink = new EventSink[1];
        new ChannelSender(messenger, "events").setObserver(new ChannelObserver() {
            public void onListen(Object arguments, EventSink events) { sink[0] = events; }
            public void onCancel(Object arguments) { results.add("cancelled"); }
        });
        assertNull(Ui.call("events", "listen", null));
        int before = engine.sent.size();
        // An event goes out on the channel's own name as a success envelope.
        sink[0].success("reading");
        assertEquals("events", engine.sent.get(before).channel);
        assertEquals("reading", codec.decodeEnvelope(ByteBuffer.wrap(engine.sent.get(before).data)));
        assertNull(Ui.call("events", "cancel", null));
        sink[0].success("late");
        // After cancel, events are no longer sent, so the record grows by only the first one.
        assertEquals(before + 1, engine.sent.size());
        assertEquals(Arrays.asList("cancelled"), results);
        ByteBuffer again = Ui.send("events", codec.encodeMethodCall(new AppEnvironment(null, "cancel")));
        // Cancelling again with nothing listening answers an error envelope with code "error".
        assertEquals("error", ((List) decodeError(again)).get(0));
    }
}
