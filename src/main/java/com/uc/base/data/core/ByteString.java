package com.uc.base.data.core;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * An immutable run of bytes, the value of string and bytes fields; text is kept as UTF-8.
 */
public final class ByteString {

    private final byte[] mBytes;

    private ByteString(byte[] bytes) {
        mBytes = bytes;
    }

    /** Wraps the array without copying it; null gives null. */
    public static ByteString newFrom(byte[] bytes) {
        return bytes == null ? null : new ByteString(bytes);
    }

    public static ByteString copyFrom(byte[] bytes) {
        return bytes == null ? null : new ByteString(bytes.clone());
    }

    /** The UTF-8 bytes of the text; null gives null. */
    public static ByteString copyFromUtf8(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new ByteString(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new ByteString(text.getBytes());
        }
    }

    /** The array itself (not a copy). */
    public byte[] refByteArray() {
        return mBytes;
    }

    public byte[] toByteArray() {
        return mBytes.clone();
    }

    public int size() {
        return mBytes.length;
    }

    public String toStringUtf8() {
        try {
            return new String(mBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(mBytes);
        }
    }

    /** The bytes read as UTF-8 text. */
    @Override
    public String toString() {
        return toStringUtf8();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(mBytes, ((ByteString) o).mBytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mBytes);
    }
}
