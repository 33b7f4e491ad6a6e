/*
 * Encodes objects in the protobuf wire format onto out. encodeField dispatches on the runtime
 * type: strings, byte arrays and nested messages become length-delimited fields, and doubles and
 * floats become fixed little-endian ones. Other numbers and booleans go through encodeInt64 and
 * encodeInt32, which choose plain varint, zigzag varint or fixed width from the field's
 * ProtobufField encoding. Collections repeat the field once per element, and maps write one nested
 * entry per pair. Other classes are looked up in objectEncoders, then valueEncoders, then treated
 * as IntEncodable or Enum, and otherwise handed to DefaultObjectEncoder.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoder implements ValueWriter {
    /**
     * Every string is encoded to UTF-8 bytes with this charset before its length is written.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    /**
     * One shared writer handed to value encoders; encodeField resets its state before each use.
     */
    public final InlineWriter inlineWriter = new InlineWriter(this, 1);

    /**
     * Swapped for a byte counter while encodeNested measures a message, then restored.
     */
    public OutputStream out;

    public ProtoEncoder(ByteArrayOutputStream out,
                        HashMap objectEncoders,
                        HashMap valueEncoders) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
    }

    public final void encodeField(FieldDescriptor field, Object obj, boolean skipDefaults) throws IOException {
        // Null values produce no output, whatever skipDefaults says.
        if (obj == null) {
            return;
        }

        if (obj instanceof CharSequence) {
            CharSequence str = (CharSequence) obj;
            if (skipDefaults && str.length() == 0) {
                return;
            }
            // The tag packs field number and wire type; for example, field 3 with type 2 gives 26,
            // a single byte. The length counts UTF-8 bytes, not chars.
            writeVarint32((fieldNumber(field) << 3) | 2);
            byte[] bytes = str.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            out.write(bytes);
            return;
        }

        if (obj instanceof Collection) {
            // Each element of list is a separate instance of field.
            for (Object element : (Collection<?>) obj) {
                // Elements ignore skipDefaults, so empty strings or zeros inside a list are still
                // written.
                encodeField(field, element, false);
            }
            return;
        }

        if (obj instanceof Map) {
            // Each entry is written as a nested message of the field.
            for (Map.Entry entry : ((Map<?, ?>) obj).entrySet()) {
                // Entries are written with skipDefault false, so even an entry whose content
                // measures zero bytes is emitted.
                encodeNested(MAP_ENTRY_ENCODER, field, entry, false);
            }
            return;
        }

        if (obj instanceof Double) {
            double val = (double) obj;
            // -0.0 compares equal to 0 here, so it is skipped as well when skipping defaults.
            if (skipDefaults && val == 0)
                return;
            writeVarint32((fieldNumber(field) << 3) | 1);
            out.write(
                    ByteBuffer.allocate(8)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .putDouble(val).array());
            return;
        }

        if (obj instanceof Float) {
            float val = (float) obj;
            if (skipDefaults && val == 0)
                return;
            writeVarint32((fieldNumber(field) << 3) | 5);
            out.write(
                    ByteBuffer.allocate(4)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .putFloat(val).array());
            return;
        }

        // Includes all other number types.
        if (obj instanceof Number) {
            // Integer, Long, Short, Byte and any other Number become a 64-bit value passed to
            // encodeInt64.
            encodeInt64(field, ((Number) obj).longValue(), skipDefaults);
            return;
        }

        if (obj instanceof Boolean) {
            encodeInt32(field, Boolean.TRUE.equals(obj) ? 1 : 0, skipDefaults);
            return;
        }

        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (skipDefaults && bytes.length == 0) {
                return;
            }
            writeVarint32((fieldNumber(field) << 3) | 2);
            writeVarint32(bytes.length);
            out.write(bytes);
            return;
        }

        // Lookups use the exact runtime class, so a subclass does not match an encoder registered
        // for its parent.
        ObjectEncoder objEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
        if (objEncoder != null) {
            encodeNested(objEncoder, field, obj, skipDefaults);
            return;
        }

        ValueEncoder entry = (ValueEncoderEntry) valueEncoders.get(obj.getClass());
        if (entry != null) {
            // The shared writer is reset with this field and flag before each delegated call.
            inlineWriter.inlined = false;
            inlineWriter.field = field;
            inlineWriter.ignoreDefault = skipDefaults;
            entry.encode(obj, inlineWriter);
            return;
        }

        if (obj instanceof IntEncodable) {
            // IntEncodable and enum values always skip zero, whatever skipDefaults was, so an enum
            // with ordinal 0 writes nothing.
            encodeInt32(field, ((IntEncodable) obj).intValue(), true);
            return;
        }

        if (obj instanceof Enum) {
            encodeInt32(field, ((Enum<?>) obj).ordinal(), true);
            return;
        }

        // Anything else goes through the default object encoder.
        encodeNested(DefaultObjectEncoder.INSTANCE, field, obj, skipDefaults);
    }

    /**
     * skipDefault is checked before the annotation, so a skipped zero needs no ProtobufField
     * config.
     */
    public final void encodeInt32(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }

        ProtobufField ann = (ProtobufField) field.annotations.get(ProtobufField.class);
        if (ann == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        switch (ann.encoding().ordinal()) {
            case 0:
                // plain varint
                writeVarint32(ann.number() << 3);
                writeVarint32(value);
                return;
            case 1:
                // zigzag varint
                writeVarint32(ann.number() << 3);
                // Zigzag maps small magnitudes to small codes: 0 to 0, -1 to 1, 1 to 2, and -2 to
                // 3.
                writeVarint32((value << 1) ^ (value >> 31));
                return;
            case 2:
                // fixed 32 bit
                writeVarint32((ann.number() << 3) | 5);
                out.write(
                        ByteBuffer.allocate(4)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .putInt(value).array());
                return;
        }
    }

    public final void encodeInt64(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        ProtobufField ann = (ProtobufField) field.annotations.get(ProtobufField.class);
        if (ann == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        switch (ann.encoding().ordinal()) {
            case 0:
                // plain varint
                writeVarint32(ann.number() << 3);
                writeVarint64(value);
                return;
            case 1:
                // zigzag varint
                writeVarint32(ann.number() << 3);
                // The same zigzag with a 63-bit shift, so -1 becomes 1.
                writeVarint64((value << 1) ^ (value >> 63));
                return;
            case 2:
                // fixed 64 bit
                writeVarint32((ann.number() << 3) | 1);
                out.write(
                        ByteBuffer.allocate(8)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .putLong(value).array());
        }
    }

    public final void encodeNested(ObjectEncoder nestedEncoder,
                                   FieldDescriptor field,
                                   Object value,
                                   boolean skipDefault) throws IOException {
        // The length of a nested message must be written before its content, so the value is
        // first encoded into a byte counter to learn its length.
        long length;
        try (CountingOutputStream lengthCounter = new CountingOutputStream(1)) {
            lengthCounter.count = 0L;
            OutputStream oldOut = out;
            out = lengthCounter;

            try {
                // Get the length by encoding the value and counting the number of bytes.
                nestedEncoder.encode(value, this);
            } finally {
                // Restored in finally, so an exception from the nested encoder cannot leave out
                // pointing at the counter.
                out = oldOut;
            }
            length = lengthCounter.count;
        }
        // A nested message that measures zero bytes is dropped only when skipDefault is set.
        if (skipDefault && length == 0) {
            return;
        }

        // Now we know the length, so we can write the nested message field.
        writeVarint32((fieldNumber(field) << 3) | 2);
        writeVarint64(length);

        // And encode it again to actually write the data.
        nestedEncoder.encode(value, this);
    }

    public final void writeVarint32(int value) throws IOException {
        // Emits seven bits per byte, low bits first, with the high bit marking that more bytes
        // follow; 300 becomes 0xAC 0x02. The unsigned shift lets the loop end for negative values.
        while ((value & 0xFFFFFF80) != 0L) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value & 0x7F);
    }

    public final void writeVarint64(long value) throws IOException {
        // The same scheme over 64 bits, taking up to ten bytes.
        while ((value & 0xFFFFFFFFFFFFFF80L) != 0L) {
            out.write(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value & 0x7F);
    }

    /**
     * Throws EncodingException when the field lacks a ProtobufField annotation.
     */
    public static int fieldNumber(final FieldDescriptor field) {
        ProtobufField ann =
                (ProtobufField) field.annotations.get(ProtobufField.class);
        if (ann == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ann.number();
    }

    /**
     * Both ValueWriter methods skip defaults and return this, so calls can be chained.
     */
    @Override
    public final ValueWriter addLong(FieldDescriptor field, long value) throws IOException {
        encodeInt64(field, value, true);
        return this;
    }

    @Override
    public final ValueWriter addObject(FieldDescriptor field, Object obj) throws IOException {
        encodeField(field, obj, true);
        return this;
    }

    /**
     * Descriptors named key and value, whose ProtobufField configs are built from FieldConfig 1
     * and 2.
     */
    public static final FieldDescriptor KEY_FIELD =
            new FieldDescriptor(
                    "key",
                    ProtoReflect.unmodifiable(ProtoReflect.annotationMap(
                            ProtobufField.class,
                            new FieldConfig(1)
                    )));

    public static final FieldDescriptor VALUE_FIELD =
            new FieldDescriptor(
                    "value",
                    ProtoReflect.unmodifiable(ProtoReflect.annotationMap(
                            ProtobufField.class,
                            new FieldConfig(2)
                    )));

    /**
     * Shared encoder that encodeField uses for each map entry.
     */
    public static final MapEntryEncoder MAP_ENTRY_ENCODER = new MapEntryEncoder(3);
}
