// Stand-in for protobuf-micro's MessageMicro as the Xiaomi push SDK shrank it to
// com.google.protobuf.micro.f: a(output) = writeTo, b() = computeSerializedSize,
// a(input) = mergeFrom, a() = getCachedSize, H(bytes) = mergeFrom(byte[]).
package com.google.protobuf.micro;

import java.io.IOException;

/**
 * Base of generated micro messages.
 */
public abstract class f {

    /** Writes the set fields (writeTo). */
    public abstract void a(c output) throws IOException;

    /** Computes and caches the serialized size (getSerializedSize). */
    public abstract int b();

    /** Reads fields until the end of input or a tag of 0 (mergeFrom). */
    public abstract f a(b input);

    /** The cached serialized size, computed on first use (getCachedSize). */
    public abstract int a();

    /** Reads the whole array into this message (mergeFrom); malformed data throws IllegalArgumentException. */
    public final f H(byte[] data) {
        return a(b.newInstance(data));
    }
}
