/*
 * Encodes values into a ByteArrayOutputStream and decodes them from a ByteBuffer, recursing
 * through lists, maps and the peripheral types, which are written as a custom tag followed by an
 * ordinary list or number. writeValue picks a tag from the value's runtime type and leans on
 * writeNumber, writeSize and writeBytes. readValue reads one tag and readValueOfType rebuilds the
 * value, turning buffer underruns, bad indexes and negative sizes into IllegalArgumentException.
 * Shorts and bytes read back as Integer, floats as Double, lists as ArrayList and maps as HashMap.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard binary value format: a type tag, then the value. Sizes take one byte below 254, else
 * 254 and two bytes, or 255 and four. Numbers are in native byte order, and a double is aligned to 8
 * from the start of the message.
 */
public class StandardSerializer {
    public static final StandardSerializer INSTANCE = new StandardSerializer();
    /**
     * Sets the byte order writeNumber emits; the reader uses the ByteBuffer's own order, which has
     * to be the native one for multi-byte values to decode to the same numbers.
     */
    private static final boolean LITTLE_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    private static final int NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7, BYTES = 8, LIST = 12, MAP = 13;
    /** The peripheral's own values: a tag, then an enum's code as a Long or an object's fields as a List. */
    private static final int STATUS = 128, CONTROLLER_STATE = 129, SETTINGS = 130, PAYLOAD = 131, CALLBACK = 132;

    public void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            stream.write(INT);
            // Short and Byte are widened to a 4-byte INT, so they come back as Integer.
            writeNumber(stream, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            stream.write(LONG);
            writeNumber(stream, (Long) value, 8);
        } else if (value instanceof Double || value instanceof Float) {
            stream.write(DOUBLE);
            // Pads after the tag until the stream length is a multiple of 8: a tag at offset 0
            // leaves length 1, so seven zero bytes follow and the double fills bytes 8 to 15;
            // readValueOfType skips the same padding.
            while (stream.size() % 8 != 0) {
                stream.write(0);
            }
            // A Float is widened to double first, so it decodes as a Double.
            writeNumber(stream, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof CharSequence) {
            stream.write(STRING);
            writeBytes(stream, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            stream.write(BYTES);
            writeBytes(stream, (byte[]) value);
        } else if (value instanceof List) {
            List list = (List) value;
            stream.write(LIST);
            // The count goes first so the reader knows how many values follow; each item carries
            // its own tag.
            writeSize(stream, list.size());
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map) value;
            stream.write(MAP);
            // Keys and values alternate after the count, each written with its own tag.
            writeSize(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else if (value instanceof PeripheralStatus || value instanceof BluetoothState || value instanceof ControllerState) {
            // Both status enums have the codes 0 to 4 in declaration order, and read back as PeripheralStatus.
            stream.write(value instanceof ControllerState ? CONTROLLER_STATE : STATUS);
            // The ordinal is widened to long so it gets the LONG tag; the reader accepts any
            // Number.
            writeValue(stream, (long) ((Enum) value).ordinal());
        } else if (value instanceof PeripheralSettings) {
            PeripheralSettings settings = (PeripheralSettings) value;
            stream.write(SETTINGS);
            // The fields go as a three-item list: mode 2, txPower 3, connectable true gives tag
            // 130, LIST 12, size 3, LONG 2, LONG 3, TRUE. The SETTINGS case reads them back by
            // position, so both orders must agree.
            writeValue(stream, Arrays.asList((long) settings.mode, (long) settings.txPower, settings.connectable));
        } else if (value instanceof AdvertisePayload) {
            AdvertisePayload payload = (AdvertisePayload) value;
            stream.write(PAYLOAD);
            // Read back by position in the PAYLOAD case; manufacturerData travels as a BYTES
            // value.
            writeValue(stream, Arrays.asList(payload.includeName, (long) payload.manufacturerId, payload.manufacturerData));
        } else if (value instanceof ResultCallback) {
            stream.write(CALLBACK);
            writeValue(stream, List.of(((ResultCallback) value).id));
        } else {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    /** Reads one value from the buffer's position; a buffer that ends early or holds an unknown tag is refused. */
    public Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        // The tag is masked to 0 to 255 so the custom tags from 128 up are not read as negative.
        return readValueOfType(buffer.get() & 0xff, buffer);
    }

    protected Object readValueOfType(int type, ByteBuffer buffer) {
        try {
            switch (type) {
                case NULL:
                    return null;
                case TRUE:
                    return true;
                case FALSE:
                    return false;
                case INT:
                    return buffer.getInt();
                case LONG:
                    return buffer.getLong();
                case DOUBLE:
                    // Rounds the position up to a multiple of 8, e.g. 9 becomes 16, matching the
                    // writer's padding when position 0 is the start of the message.
                    buffer.position((buffer.position() + 7) & ~7);
                    return buffer.getDouble();
                case STRING:
                    return new String(readBytes(buffer), StandardCharsets.UTF_8);
                case BYTES:
                    return readBytes(buffer);
                case LIST: {
                    int size = readSize(buffer);
                    List<Object> list = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        list.add(readValue(buffer));
                    }
                    return list;
                }
                case MAP: {
                    int size = readSize(buffer);
                    Map<Object, Object> map = new HashMap<>();
                    for (int i = 0; i < size; i++) {
                        // Java evaluates the key argument before the value, keeping the written
                        // order; a repeated key keeps its last value.
                        map.put(readValue(buffer), readValue(buffer));
                    }
                    return map;
                }
                case STATUS:
                    // An ordinal outside the enum throws ArrayIndexOutOfBoundsException, which the
                    // catch below reports as a corrupted message.
                    return PeripheralStatus.values()[((Number) readValue(buffer)).intValue()];
                case CONTROLLER_STATE:
                    return ControllerState.values()[((Number) readValue(buffer)).intValue()];
                case SETTINGS: {
                    List<?> fields = (List<?>) readValue(buffer);
                    // Fields are taken by position as written in writeValue: mode, txPower,
                    // connectable.
                    return new PeripheralSettings(((Number) fields.get(0)).intValue(), ((Number) fields.get(1)).intValue(), (Boolean) fields.get(2));
                }
                case PAYLOAD: {
                    List<?> fields = (List<?>) readValue(buffer);
                    return new AdvertisePayload((Boolean) fields.get(0), ((Number) fields.get(1)).intValue(), (byte[]) fields.get(2));
                }
                case CALLBACK:
                    return new ResultCallback(((Number) ((List<?>) readValue(buffer)).get(0)).longValue());
                default:
                    throw new IllegalArgumentException("Message corrupted");
            }
        } catch (java.nio.BufferUnderflowException | IndexOutOfBoundsException | NegativeArraySizeException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    private static void writeNumber(ByteArrayOutputStream stream, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Each shift selects one byte and write keeps its low 8 bits: int 1 over 4 bytes gives
            // 01 00 00 00 in little-endian order and 00 00 00 01 otherwise.
            stream.write((int) (value >>> (8 * (LITTLE_ENDIAN ? i : bytes - 1 - i))));
        }
    }

    private static void writeSize(ByteArrayOutputStream stream, int size) {
        // 253 fits the single byte; 300 writes 254 then two bytes; 70000 writes 255 then four.
        if (size < 254) {
            stream.write(size);
        } else if (size <= 0xffff) {
            stream.write(254);
            writeNumber(stream, size, 2);
        } else {
            stream.write(255);
            writeNumber(stream, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
        writeSize(stream, bytes.length);
        stream.write(bytes, 0, bytes.length);
    }

    private static int readSize(ByteBuffer buffer) {
        int size = buffer.get() & 0xff;
        // getChar reads the two-byte form unsigned, 0 to 65535, as writeSize wrote it; a corrupt
        // four-byte form can be negative and then fails when an array is allocated.
        return size < 254 ? size : size == 254 ? buffer.getChar() : buffer.getInt();
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        // The size prefix is read first; get throws an underflow if fewer bytes remain.
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }
}
