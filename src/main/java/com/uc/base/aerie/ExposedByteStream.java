/*
 * Gives callers the ByteArrayOutputStream's internal array, valid only up to getCount, without
 * copying.
 */
package com.uc.base.aerie;

import java.io.ByteArrayOutputStream;

public final class ExposedByteStream extends ByteArrayOutputStream {

    public final byte[] getBuffer() {
        return buf;
    }

    public final int getCount() {
        return count;
    }

}
