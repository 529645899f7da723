/*
 * Turns a bean into bytes by letting it fill a Struct tree. It then writes a type table that maps
 * each struct type to a small index, followed by the tree as begin, field and end records; reading
 * goes back through Parser and the subclass's parseFrom(Struct). writeStruct looks each type up in
 * the table that collectTypes built, so both must skip the same structs.
 */
package com.uc.base.data.core;

import com.uc.browser.DataService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A data object stored in the app's own binary bean format: a type map, then the struct tree
 * (field records and nested struct records) as {@link Parser} reads it back. Each bean class has
 * a class type made by {@link #generateClassType}.
 */
public abstract class Bean extends Quake {

    /**
     * Record tags: each field record, and the start and end of each struct, begin with one of
     * these bytes.
     */
    private static final byte REC_FIELD = 0;
    private static final byte REC_BEGIN = 1;
    private static final byte REC_END = 2;

    /** The class type: the bean id in the top byte, the rest from the class hash. */
    public static int generateClassType(int id, int hash, Class<?> cls) {
        // Only the low 8 bits of id and the low 24 bits of hash survive; for example, id 5 with
        // hash 0x12345678 gives 0x05345678.
        return (id << 24) | (hash & 0x00FFFFFF);
    }

    /** The bean id of a class type. */
    public static int getId(int classType) {
        // An unsigned shift and a mask recover the id byte, so 0x05345678 gives 5.
        return (classType >>> 24) & 0xFF;
    }

    @Override
    public byte version() {
        return VERSION_BEAN_1;
    }

    @Override
    public boolean parseFrom(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        // Parser yields the root struct or null; the subclass's parseFrom(Struct) then copies the
        // field values out of it.
        Struct root = new Parser().parseFrom(bytes);
        return root != null && parseFrom(root);
    }

    @Override
    public boolean parseFrom(InputStream stream) {
        if (stream == null) {
            return false;
        }
        Struct root = new Parser().parseFrom(stream);
        return root != null && parseFrom(root);
    }

    @Override
    public boolean parseFrom(DataService.DataBlob blob) {
        return blob != null && parseFrom(blob.mData);
    }

    @Override
    public byte[] toByteArray() {
        // The bean fills a fresh struct of its own shape; a failed fill or a write error yields
        // null rather than partial bytes.
        Struct struct = createStruct();
        if (!serializeTo(struct)) {
            return null;
        }
        try {
            return write(struct);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the struct tree in the bean format. */
    static byte[] write(Struct root) throws IOException {
        List<Integer> types = new ArrayList<Integer>();
        collectTypes(root, types);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int size = types.size();
        // Type indices fit in one byte while there are at most 256 types (indices 0 to 255);
        // beyond that, each index takes two bytes, both in the table and in every struct record.
        int indexBytes = size <= 0x100 ? 1 : 2;
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(types.get(i).intValue());
            writeIndex(out, i, indexBytes);
        }
        writeStruct(out, root, false, types, indexBytes);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Gathers distinct struct types depth first, in first-seen order; the root is always listed,
     * but nested structs without a value are skipped, and writeStruct skips them too.
     */
    private static void collectTypes(Struct struct, List<Integer> types) {
        Integer type = Integer.valueOf(struct.getType());
        if (!types.contains(type)) {
            types.add(type);
        }
        List<Field> children = struct.isRepeated() ? struct.elements() : struct.fields();
        for (Field f : children) {
            if (f instanceof Struct && f.hasValue()) {
                collectTypes((Struct) f, types);
            }
        }
    }

    private static void writeIndex(DataOutputStream out, int index, int indexBytes)
            throws IOException {
        if (indexBytes == 1) {
            out.writeByte(index);
        } else {
            // Two-byte indices go high byte first; writeByte keeps only the low 8 bits of its
            // argument.
            out.writeByte(index >> 8);
            out.writeByte(index);
        }
    }

    private static void writeStruct(DataOutputStream out, Struct struct, boolean inRepeated,
            List<Integer> types, int indexBytes) throws IOException {
        out.writeByte(REC_BEGIN);
        writeIndex(out, types.indexOf(Integer.valueOf(struct.getType())), indexBytes);
        // Elements of a repeated field carry no id of their own, since they all belong to the
        // enclosing field.
        if (!inRepeated) {
            out.writeShort(struct.getId());
        }
        // Only REPEATED_MESSAGE structs carry the element type as an int, placed after the id.
        if (struct.getType() == Field.REPEATED_MESSAGE) {
            out.writeInt(struct.getElementType());
        }
        boolean repeated = struct.isRepeated();
        for (Field f : repeated ? struct.elements() : struct.fields()) {
            if (!f.hasValue()) {
                continue;
            }
            if (f instanceof Struct) {
                writeStruct(out, (Struct) f, repeated, types, indexBytes);
            } else {
                writeField(out, f, repeated);
            }
        }
        out.writeByte(REC_END);
    }

    private static void writeField(DataOutputStream out, Field f, boolean inRepeated)
            throws IOException {
        int type = f.getType();
        // 64-bit varint types are kept as fixed 64-bit values in this format.
        if (type == Field.INT64 || type == Field.UINT64 || type == Field.SINT64) {
            type = Field.FIXED64;
        }
        out.writeByte(REC_FIELD);
        out.writeByte(type);
        if (!inRepeated) {
            out.writeShort(f.getId());
        }
        Object v = f.getBeanValue();
        switch (type) {
            case Field.INT32:
            case Field.UINT32:
            case Field.SINT32:
            case Field.FIXED32:
            case Field.SFIXED32:
                out.writeInt(((Number) v).intValue());
                break;
            case Field.FIXED64:
            case Field.SFIXED64:
                out.writeLong(((Number) v).longValue());
                break;
            case Field.DOUBLE:
                out.writeDouble(((Number) v).doubleValue());
                break;
            case Field.FLOAT:
                out.writeFloat(((Number) v).floatValue());
                break;
            case Field.SHORT:
                out.writeShort(((Number) v).shortValue());
                break;
            case Field.BYTE:
                out.writeByte(((Number) v).byteValue());
                break;
            case Field.BOOL:
                out.writeBoolean(((Boolean) v).booleanValue());
                break;
            case Field.STRING: {
                String s = Struct.asString(v);
                // Null and empty strings both write length 0, then a short flag: 0 for null, 1 for
                // empty. Otherwise the length counts UTF-16 units and writeChars emits two bytes
                // for each, so "ab" becomes 00 02 00 61 00 62.
                if (s == null || s.length() == 0) {
                    out.writeShort(0);
                    out.writeShort(s == null ? 0 : 1);
                } else {
                    out.writeShort(s.length());
                    out.writeChars(s);
                }
                break;
            }
            case Field.BYTES: {
                ByteString bs = Struct.asByteString(v);
                byte[] b = bs == null ? null : bs.refByteArray();
                // Byte arrays use the same null-or-empty flag scheme, with int lengths in place of
                // shorts.
                if (b == null || b.length == 0) {
                    out.writeInt(0);
                    out.writeInt(b == null ? 0 : 1);
                } else {
                    out.writeInt(b.length);
                    out.write(b);
                }
                break;
            }
            default:
                // An unknown type aborts the whole write, and toByteArray turns the exception into
                // a null result.
                throw new IOException("unsupported field type " + type);
        }
    }
}
