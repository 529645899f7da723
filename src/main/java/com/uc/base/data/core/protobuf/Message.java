/*
 * Converts between a Struct and the protobuf wire format. Parsing fills a fresh struct with Parser
 * and then hands it to parseFrom(Struct); toByteArray fills a fresh struct through serializeTo and
 * then encodes it. encode walks the top-level fields and passes each one to writeField. writeField
 * writes a tag (field id shifted left three bits, or'ed with the wire type) followed by the value.
 * Nested structs are encoded recursively and written length-delimited.
 */
package com.uc.base.data.core.protobuf;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Field;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.browser.DataService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A protocol-buffers message: its struct declares the fields (ids and types), and it is written
 * and read in the protobuf wire format ({@link Parser} reads it).
 */
public abstract class Message extends Quake {

    @Override
    public boolean parseFrom(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        Struct struct = createStruct();
        // The && skips filling the message when the bytes do not parse, so the result is true only
        // when both steps succeed.
        return Parser.parseFrom(bytes, struct) && parseFrom(struct);
    }

    @Override
    public boolean parseFrom(InputStream stream) {
        if (stream == null) {
            return false;
        }
        Struct struct = createStruct();
        return Parser.parseFrom(stream, struct) && parseFrom(struct);
    }

    @Override
    public boolean parseFrom(DataService.DataBlob blob) {
        return blob != null && parseFrom(blob.mData);
    }

    @Override
    public byte[] toByteArray() {
        Struct struct = createStruct();
        // A failed serialize gives null rather than a partial encoding.
        if (!serializeTo(struct)) {
            return null;
        }
        return encode(struct);
    }

    /** The fields of the struct in the protobuf wire format. */
    static byte[] encode(Struct struct) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Field f : struct.fields()) {
            // A repeated struct field is written as one tag and value per element, all under the
            // field's own id; an empty one writes nothing.
            if (f instanceof Struct && f.isRepeated()) {
                for (Field element : ((Struct) f).elements()) {
                    writeField(out, f.getId(), element);
                }
            } else if (f.hasValue()) {
                writeField(out, f.getId(), f);
            }
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int id, Field f) {
        if (f instanceof Struct) {
            byte[] nested = encode((Struct) f);
            // Wire type 2: for example, id 3 gives tag 26, followed by the nested byte length and
            // the nested bytes.
            writeVarint(out, (id << 3) | 2);
            writeVarint(out, nested.length);
            out.write(nested, 0, nested.length);
            return;
        }
        if (!f.hasValue()) {
            return;
        }
        Object v = f.getBeanValue();
        switch (f.getType()) {
            case Field.INT32:
            case Field.UINT32:
                writeVarint(out, (id << 3));
                // The int is widened to long, so a negative value is sign-extended to 64 bits and
                // takes the ten-byte varint form.
                writeVarint64(out, ((Number) v).intValue());
                break;
            case Field.SINT32: {
                int n = ((Number) v).intValue();
                writeVarint(out, (id << 3));
                // ZigZag encoding: n = -1 gives 1 and n = 1 gives 2, so small negative numbers
                // stay short instead of taking ten bytes.
                writeVarint(out, (n << 1) ^ (n >> 31));
                break;
            }
            case Field.INT64:
            case Field.UINT64:
                writeVarint(out, (id << 3));
                writeVarint64(out, ((Number) v).longValue());
                break;
            case Field.SINT64: {
                long n = ((Number) v).longValue();
                writeVarint(out, (id << 3));
                // ZigZag over 64 bits, with the same mapping as the 32-bit case, using a shift of
                // 63.
                writeVarint64(out, (n << 1) ^ (n >> 63));
                break;
            }
            case Field.BOOL:
                writeVarint(out, (id << 3));
                writeVarint(out, ((Boolean) v).booleanValue() ? 1 : 0);
                break;
            case Field.FIXED32:
            case Field.SFIXED32:
                // Wire type 5 carries four little-endian bytes; a float is written as its raw IEEE
                // bits.
                writeVarint(out, (id << 3) | 5);
                writeFixed32(out, ((Number) v).intValue());
                break;
            case Field.FLOAT:
                writeVarint(out, (id << 3) | 5);
                writeFixed32(out, Float.floatToIntBits(((Number) v).floatValue()));
                break;
            case Field.FIXED64:
            case Field.SFIXED64:
                // Wire type 1 carries eight little-endian bytes; a double is written as its raw
                // IEEE bits.
                writeVarint(out, (id << 3) | 1);
                writeFixed64(out, ((Number) v).longValue());
                break;
            case Field.DOUBLE:
                writeVarint(out, (id << 3) | 1);
                writeFixed64(out, Double.doubleToLongBits(((Number) v).doubleValue()));
                break;
            // Every other type is length-delimited: a byte array goes out as it is, a ByteString
            // as its bytes, and anything else as the UTF-8 form of String.valueOf.
            default: {
                byte[] b;
                if (v instanceof byte[]) {
                    b = (byte[]) v;
                } else {
                    ByteString bs = v instanceof ByteString ? (ByteString) v
                            : ByteString.copyFromUtf8(String.valueOf(v));
                    b = bs.refByteArray();
                }
                writeVarint(out, (id << 3) | 2);
                writeVarint(out, b.length);
                out.write(b, 0, b.length);
                break;
            }
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        // Seven bits go into each byte, low group first, with the high bit set on every byte but
        // the last; for example, 300 gives 0xAC 0x02. The unsigned shift makes a negative int end
        // after five bytes.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static void writeVarint64(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void writeFixed32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian order: the lowest byte is written first.
            out.write((value >> (8 * i)) & 0xFF);
        }
    }

    private static void writeFixed64(ByteArrayOutputStream out, long value) {
        for (int i = 0; i < 8; i++) {
            out.write((int) ((value >> (8 * i)) & 0xFF));
        }
    }
}
