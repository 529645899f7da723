// Stand-in for protobuf-micro's CodedInputStreamMicro as the Xiaomi push SDK shrank it to
// com.google.protobuf.micro.b: a() = readTag, j() = readInt32, k() = readInt64, f() = readBool,
// g() = readString, RP() = readBytes, a(msg) = readMessage, b(tag) = skipField.
package com.google.protobuf.micro;

import java.io.UnsupportedEncodingException;

/**
 * Reads protocol buffer fields from a byte array; malformed input throws IllegalArgumentException.
 */
public final class b {
    private final byte[] mBuffer;
    private int mPosition;
    private int mLimit;
    private int mLastTag;

    private b(byte[] buffer, int offset, int length) {
        mBuffer = buffer;
        mPosition = offset;
        mLimit = offset + length;
    }

    public static b newInstance(byte[] buf) {
        return new b(buf, 0, buf.length);
    }

    private byte readRawByte() {
        if (mPosition >= mLimit) {
            throw new IllegalArgumentException("While parsing a protocol message, the input ended unexpectedly.");
        }
        return mBuffer[mPosition++];
    }

    private long readRawVarint64() {
        int shift = 0;
        long result = 0;
        while (shift < 64) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }
        throw new IllegalArgumentException("CodedInputStream encountered a malformed varint.");
    }

    private byte[] readRawBytes(int size) {
        if (size < 0 || mLimit - mPosition < size) {
            throw new IllegalArgumentException("While parsing a protocol message, the input ended unexpectedly.");
        }
        byte[] bytes = new byte[size];
        System.arraycopy(mBuffer, mPosition, bytes, 0, size);
        mPosition += size;
        return bytes;
    }

    /** Reads a field key, or 0 at the end of input (readTag). */
    public int a() {
        if (mPosition >= mLimit) {
            mLastTag = 0;
            return 0;
        }
        mLastTag = (int) readRawVarint64();
        if (mLastTag == 0) {
            throw new IllegalArgumentException("Protocol message contained an invalid tag (zero).");
        }
        return mLastTag;
    }

    /** readInt32 */
    public int j() {
        return (int) readRawVarint64();
    }

    /** readInt64 */
    public long k() {
        return readRawVarint64();
    }

    /** readBool */
    public boolean f() {
        return readRawVarint64() != 0;
    }

    /** readString */
    public String g() {
        int size = j();
        try {
            return new String(readRawBytes(size), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** readBytes */
    public a RP() {
        return a.copyFrom(readRawBytes(j()));
    }

    /** readMessage: reads a length-delimited message into the given one. */
    public void a(f message) {
        int length = j();
        if (length < 0 || mLimit - mPosition < length) {
            throw new IllegalArgumentException("While parsing a protocol message, the input ended unexpectedly.");
        }
        int oldLimit = mLimit;
        mLimit = mPosition + length;
        message.a(this);
        mPosition = mLimit;
        mLimit = oldLimit;
    }

    /** Skips a field with the given key; false for an end-group key (skipField). */
    public boolean b(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                readRawBytes(8);
                return true;
            case 2:
                readRawBytes(j());
                return true;
            case 3:
                int inner;
                do {
                    inner = a();
                } while (inner != 0 && b(inner));
                return true;
            case 4:
                return false;
            case 5:
                readRawBytes(4);
                return true;
            default:
                throw new IllegalArgumentException("Protocol message tag had invalid wire type.");
        }
    }
}
