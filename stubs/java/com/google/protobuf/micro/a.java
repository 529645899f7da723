// Stand-in for protobuf-micro's ByteStringMicro as the Xiaomi push SDK shrank it to
// com.google.protobuf.micro.a (the micro runtime is not served under these names by any
// registry): an immutable byte string; eaW = EMPTY.
package com.google.protobuf.micro;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Immutable bytes of a bytes field.
 */
public final class a {
    /** The empty byte string (EMPTY). */
    public static final a eaW = new a(new byte[0]);

    private final byte[] mBytes;

    private a(byte[] bytes) {
        mBytes = bytes;
    }

    public static a copyFrom(byte[] bytes) {
        return new a(bytes.clone());
    }

    public static a copyFromUtf8(String text) {
        try {
            return new a(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public int size() {
        return mBytes.length;
    }

    public byte[] toByteArray() {
        return mBytes.clone();
    }

    byte[] bytes() {
        return mBytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a && Arrays.equals(mBytes, ((a) o).mBytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mBytes);
    }
}
