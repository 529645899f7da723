// Stand-in for protobuf-micro's CodedOutputStreamMicro as the Xiaomi push SDK shrank it to
// com.google.protobuf.micro.c. Shrunk static sizes: C = computeStringSize, bh = computeInt32Size,
// j = computeInt64Size, b(n, msg) = computeMessageSize, hR = computeTagSize, aB =
// computeRawVarint64Size; writes: a(n, value) = writeString/Int32/Int64/Bool/Message,
// e(n, wireType) = writeTag, aA = writeRawVarint64. The shrinker folded the constant field
// number 1 into a(bytes)/b(bytes) (writeBytes/computeBytesSize) and hP/hQ
// (writeInt32/computeInt32Size), so these write and count field 1.
package com.google.protobuf.micro;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Writes protocol buffer fields into a byte array.
 */
public final class c {
    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final byte[] mBuffer;
    private final int mLimit;
    private int mPosition;

    private c(byte[] buffer, int offset, int length) {
        mBuffer = buffer;
        mPosition = offset;
        mLimit = offset + length;
    }

    public static c newInstance(byte[] flatArray) {
        return new c(flatArray, 0, flatArray.length);
    }

    private static byte[] utf8(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- writes ----

    private void writeRawByte(int value) throws IOException {
        if (mPosition == mLimit) {
            // A full buffer throws a plain IOException in this stub, unlike protobuf-micro, which
            // throws its own OutOfSpaceException, a subclass of IOException, with this same
            // message; a catch of IOException takes both alike, but a catch of the subclass never
            // runs here.
            throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
        }
        mBuffer[mPosition++] = (byte) value;
    }

    private void writeRawBytes(byte[] value) throws IOException {
        if (mLimit - mPosition < value.length) {
            // Like the single-byte write, a run of bytes too long for the space left throws a
            // plain IOException here rather than protobuf-micro's OutOfSpaceException.
            throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
        }
        System.arraycopy(value, 0, mBuffer, mPosition, value.length);
        mPosition += value.length;
    }

    private void writeRawVarint32(int value) throws IOException {
        while (true) {
            if ((value & ~0x7F) == 0) {
                writeRawByte(value);
                return;
            }
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    /** Writes a raw varint (writeRawVarint64). */
    public void aA(long value) throws IOException {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                writeRawByte((int) value);
                return;
            }
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    /** Writes a field key (writeTag). */
    public void e(int fieldNumber, int wireType) throws IOException {
        writeRawVarint32((fieldNumber << 3) | wireType);
    }

    /** writeInt32 */
    public void a(int fieldNumber, int value) throws IOException {
        e(fieldNumber, WIRETYPE_VARINT);
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            aA(value);
        }
    }

    /** writeInt64 */
    public void a(int fieldNumber, long value) throws IOException {
        e(fieldNumber, WIRETYPE_VARINT);
        aA(value);
    }

    /** writeBool */
    public void a(int fieldNumber, boolean value) throws IOException {
        e(fieldNumber, WIRETYPE_VARINT);
        writeRawByte(value ? 1 : 0);
    }

    /** writeString */
    public void a(int fieldNumber, String value) throws IOException {
        e(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = utf8(value);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    /** writeMessage */
    public void a(int fieldNumber, f value) throws IOException {
        e(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.a());
        value.a(this);
    }

    /** writeBytes of field 1. */
    public void a(a value) throws IOException {
        e(1, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.size());
        writeRawBytes(value.bytes());
    }

    /** writeInt32 of field 1. */
    public void hP(int value) throws IOException {
        a(1, value);
    }

    // ---- sizes ----

    static int computeRawVarint32Size(int value) {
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

    /** computeRawVarint64Size */
    public static int aB(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    /** computeTagSize */
    public static int hR(int fieldNumber) {
        return computeRawVarint32Size(fieldNumber << 3);
    }

    /** computeInt32Size */
    public static int bh(int fieldNumber, int value) {
        return hR(fieldNumber) + (value >= 0 ? computeRawVarint32Size(value) : 10);
    }

    /** computeInt64Size */
    public static int j(int fieldNumber, long value) {
        return hR(fieldNumber) + aB(value);
    }

    /** computeStringSize */
    public static int C(int fieldNumber, String value) {
        int length = utf8(value).length;
        return hR(fieldNumber) + computeRawVarint32Size(length) + length;
    }

    /** computeMessageSize */
    public static int b(int fieldNumber, f value) {
        int size = value.b();
        return hR(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    /** computeBytesSize of field 1. */
    public static int b(a value) {
        return hR(1) + computeRawVarint32Size(value.size()) + value.size();
    }

    /** computeInt32Size of field 1. */
    public static int hQ(int value) {
        return bh(1, value);
    }
}
