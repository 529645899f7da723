/*
 * Decodes protobuf wire-format bytes into a Struct, whose Field objects are looked up by field
 * number and filled through setValue. A parse starts at parseFrom, which runs
 * parseSingleStructImpl over the whole stream. That loop reads tags until tag 0 or end of input
 * and hands each field to parseSingleField. parseSingleField either decodes the value by the
 * field's numeric type code or skips it by wire type. Nested structs recurse through
 * parseSingleStruct, and the remaining methods are the varint, fixed-width, ZigZag and skip
 * primitives they share.
 */
package com.uc.base.data.core.protobuf;

import com.uc.base.io.BufferedLimitInputStream;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Field;
import com.uc.base.data.core.RepeatedStruct;
import com.uc.base.data.core.Struct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Parser {
    private static final String TAG = "ProtoParser";

    public static boolean parseFrom(byte[] bytes, Struct struct) {
        return parseFrom(new ByteArrayInputStream(bytes), struct);
    }

    /**
     * Any exception, including a malformed varint, an unknown wire type or a cast failure, is
     * swallowed and reported as false. Fields set before the failure keep their values, so the
     * struct may be partly filled.
     */
    public static boolean parseFrom(InputStream input, Struct struct) {
        boolean success = false;
        try {
            parseSingleStructImpl(new DataInputStream(input), struct);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    private static void parseSingleStruct(DataInputStream in,
                                          Struct struct) throws IOException {
        // A repeated struct is parsed straight from the enclosing stream with no length prefix
        // read here. A plain struct reads a varint length first and is confined to that many
        // bytes, so its inner tag loop stops at its own end rather than the outer one's.
        final boolean isRepeated = struct.isRepeated();
        if (isRepeated) {
            parseSingleStructImpl(in, struct);
        } else {
            final int bufSize = pbReadVarint32(in);
            final BufferedLimitInputStream lis = new BufferedLimitInputStream(in, bufSize + 0);
            parseSingleStructImpl(new DataInputStream(lis), struct);
            // skip whatever the nested struct left unread
            if (lis.remaining > 0) {
                in.skip(lis.remaining);
            }
        }

    }

    public static void parseSingleStructImpl(DataInputStream in, Struct struct)
            throws IOException {
        // Tag 0 ends the loop; pbReadTag also yields 0 at end of stream or on a read error, so
        // running out of bytes ends a message normally rather than failing.
        for (; ; ) {
            final int tag = pbReadTag(in);
            if (tag == 0) {
                break;
            }
            // The field number is the tag shifted right by three. For a repeated field, its
            // per-element field receives the value; if the cast to RepeatedStruct fails, the field
            // found by number is used unchanged.
            Field field = struct.find(pbGetTagFieldNumber(tag));
            if (field != null) {
                try {
                    if (field.isRepeated()) {
                        field = ((RepeatedStruct) field).getRepeatedField();
                    }
                } catch (Exception ignore) {
                }
            }
            parseSingleField(tag, field, in);
        }
    }

    private static void parseSingleField(int tag, Field field, DataInputStream in)
            throws IOException {
        final int wireType = pbGetTagWireType(tag);
        final int type = field == null ? -1 : field.getType();

        // Unknown field numbers and wire-type mismatches are skipped rather than rejected.
        // pbGetWireTypeWithType gives -1 for unmapped type codes, and -1 never equals a 0..7 wire
        // type, so such fields are skipped too.
        if (field == null || wireType != pbGetWireTypeWithType(type)) {
            pbSkipField(in, tag);
            return;
        }
        switch (type) {
            case 1:
            case 2:
                field.setValue(pbReadInt32(in));
                break;
            case 3:
                field.setValue(pbReadSInt32(in));
                break;
            case 4:
            case 5:
                field.setValue(pbReadFixed32(in));
                break;
            case 6:
            case 7:
                field.setValue(pbReadInt64(in));
                break;
            case 8:
                field.setValue(pbReadSInt64(in));
                break;
            case 9:
            case 10:
                field.setValue(pbReadFixed64(in));
                break;
            case 11:
                field.setValue(pbReadBoolean(in));
                break;
            case 12:
            case 13:
                // The value is a varint byte count followed by that many raw bytes, wrapped as a
                // ByteString.
                int length = pbReadVarint32(in);
                byte[] buffer = pbReadLengthDelimited(in, length);
                field.setValue(ByteString.newFrom(buffer));
                break;
            case 14:
                field.setValue(Double.longBitsToDouble(pbReadFixed64(in)));
                break;
            case 15:
                field.setValue(Float.intBitsToFloat(pbReadFixed32(in)));
                break;
            case 50:
                // The nested struct consumes its own length prefix inside parseSingleStruct.
                parseSingleStruct(in, (Struct) field);
                break;
            default:
        }
    }

    private static int pbReadSInt32(DataInputStream in) throws IOException {
        return pbZigZagDecode32(pbReadVarint32(in));
    }

    public static int pbReadInt32(DataInputStream in) throws IOException {
        return pbReadVarint32(in);
    }

    private static int pbReadFixed32(DataInputStream in) throws IOException {
        return pbReadLittleEndian32(in);
    }

    public static boolean pbReadBoolean(DataInputStream in) throws IOException {
        return (0 != pbReadVarint32(in));
    }

    public static long pbReadInt64(DataInputStream in) throws IOException {
        return pbReadVarint64(in);
    }

    private static long pbReadSInt64(DataInputStream in) throws IOException {
        return pbZigZagDecode64(pbReadVarint64(in));
    }

    private static long pbReadFixed64(DataInputStream in) throws IOException {
        return pbReadLittleEndian64(in);
    }

    public static void pbReadBytes(DataInputStream in, byte[] buffer)
            throws IOException {
        in.readFully(buffer, 0, buffer.length);
    }

    private static byte[] pbReadLengthDelimited(DataInputStream in, int length)
            throws IOException {
        // A negative length can come from a varint whose high bit was set.
        if (length < 0) {
            throw new IOException("invalid length of Pb bytes");
        }
        final int chunkSize = 4096;
        // Lengths above 4096 are read in chunks, so memory grows only with bytes actually present
        // and a false large length fails at end of stream. For example, 10000 bytes read as 4096,
        // 4096 and 1808.
        if (length <= chunkSize) {
            byte[] buffer = new byte[length];
            pbReadBytes(in, buffer);
            return buffer;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunkSize);
            in.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static int pbReadVarint32(DataInputStream in) throws IOException {
        int x;
        int y;
        // Bytes are signed, so each continuation byte is XORed in at its shift and the sign of the
        // running value shows whether that byte had its high bit set. The stale high bits are then
        // cancelled with the ~0 masks. Example: 0xAC 0x02 gives y = 0xFFFFFEAC, which is negative,
        // and XOR with 0xFFFFFF80 returns 300.
        if ((y = in.readByte()) >= 0) {
            return y;
        } else if ((y ^= (x = in.readByte()) << 7) < 0) {
            return (y ^ (~0 << 7));
        } else if ((y ^= (x = in.readByte()) << 14) >= 0) {
            return (y ^ ((~0 << 7) ^ (~0 << 14)));
        } else if ((y ^= (x = in.readByte()) << 21) < 0) {
            return (y ^ ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21)));
        } else {
            // The fifth byte fills bits 28 to 31, and the mask clears the continuation bits left
            // by all four shifts.
            x = in.readByte();
            y ^= x << 28;
            y ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28));
            if (x < 0) {
                // discard the upper bytes of a sign-extended 64-bit varint
                for (int i = 0; i < 5; i++) {
                    if (in.readByte() >= 0) {
                        return y;
                    }
                }
            }
        }
        return y;
    }

    public static long pbReadVarint64(DataInputStream in) throws IOException {
        int shift = 0;
        long result = 0;
        // At most ten bytes are read (shifts 0, 7, ..., 63); an eleventh continuation byte throws.
        while (shift < 64) {
            final byte b = in.readByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }

        throw new IOException("invalid parsing of Pb Vint64");
    }

    private static long pbReadLittleEndian64(DataInputStream in)
            throws IOException {
        final byte b1 = in.readByte();
        final byte b2 = in.readByte();
        final byte b3 = in.readByte();
        final byte b4 = in.readByte();
        final byte b5 = in.readByte();
        final byte b6 = in.readByte();
        final byte b7 = in.readByte();
        final byte b8 = in.readByte();
        return (((long) b1 & 0xff)) | (((long) b2 & 0xff) << 8)
                | (((long) b3 & 0xff) << 16)
                | (((long) b4 & 0xff) << 24)
                | (((long) b5 & 0xff) << 32)
                | (((long) b6 & 0xff) << 40)
                | (((long) b7 & 0xff) << 48)
                | (((long) b8 & 0xff) << 56);
    }

    private static int pbReadLittleEndian32(DataInputStream in) throws IOException {
        final byte b1 = in.readByte();
        final byte b2 = in.readByte();
        final byte b3 = in.readByte();
        final byte b4 = in.readByte();
        return ((b1 & 0xff)) | ((b2 & 0xff) << 8)
                | ((b3 & 0xff) << 16)
                | ((b4 & 0xff) << 24);
    }

    /**
     * skip may skip fewer bytes than asked, so it is repeated; when it makes no progress a single
     * byte is read instead, which fails at end of stream.
     */
    private static void pbSkip(int count, DataInputStream in) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            if (n <= 0) {
                in.readByte();
                n = 1;
            }
            count -= n;
        }
    }

    private static int pbReadTag(DataInputStream in) {
        int value = 0;
        try {
            // Any IOException here, including end of stream, becomes tag 0, which callers treat as
            // the end of the message.
            value = pbReadVarint32(in);
        } catch (IOException e) {
        }
        return value;
    }

    private static int pbComputeVarintSize32(int value) {
        // Counts how many 7-bit groups the unsigned value needs, from 1 to 5; for example, 300 has
        // bits above 7 but none above 14, giving 2.
        if ((value & (0xffffffff << 7)) == 0) {
            return 1;
        }

        if ((value & (0xffffffff << 14)) == 0) {
            return 2;
        }

        if ((value & (0xffffffff << 21)) == 0) {
            return 3;
        }

        if ((value & (0xffffffff << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    private static int pbComputeVarintSize32SignExtended(int value) {
        // Negative values report 5 bytes here.
        if (value < 0) {
            return 5;
        } else {
            return pbComputeVarintSize32(value);
        }
    }

    private static int pbGetTagFieldNumber(int tag) {
        // The tag holds the field number above three wire-type bits; for example, tag 18 is field
        // 2 with wire type 2.
        return tag >> 3;
    }

    private static int pbGetTagWireType(int tag) {
        return tag & 0x7;
    }

    // maps a field type to its protobuf wire type, -1 if unknown
    private static byte pbGetWireTypeWithType(int type) {
        int ret = -1;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 11: {
                ret = 0;
                break;
            }
            case 9:
            case 10:
            case 14: {
                ret = 1;
                break;
            }
            case 12:
            case 13:
            case 50: {
                ret = 2;
                break;
            }
            case 4:
            case 5:
            case 15: {
                ret = 5;
                break;
            }
        }
        return (byte) ret;
    }

    private static void pbSkipField(DataInputStream in, int tag)
            throws IOException {
        // Wire types 5 and 1 read and discard 4 or 8 bytes, 2 skips its length-prefixed payload,
        // and 0 discards one varint. Any other wire type throws, which aborts the whole parse.
        switch (pbGetTagWireType(tag)) {
            case 5:
                pbReadLittleEndian32(in);
                break;
            case 1:
                pbReadLittleEndian64(in);
                break;
            case 2:
                int size = pbReadVarint32(in);
                pbSkip(size, in);
                break;
            case 0:
                pbReadVarint32(in);
                break;
            default:
                throw new IOException();
        }
    }

    private static int pbZigZagDecode32(int n) {
        // ZigZag maps 0, 1, 2, 3, 4 back to 0, -1, 1, -2, 2. For example, n = 3 gives 1 ^ -1 = -2,
        // and n = 4 gives 2 ^ 0 = 2. The unsigned shift keeps the top bit clear before the XOR
        // with the sign mask.
        return (n >>> 1) ^ -(n & 1);
    }

    public static long pbZigZagDecode64(long n) {
        return (n >>> 1) ^ -(n & 1);
    }
}
