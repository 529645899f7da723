/*
 * In-memory byte buffer that adds the length of each block passed to the array form of write to
 * the owning upload's compressedSize.
 */
package com.wa.base.wa.net;

import java.io.ByteArrayOutputStream;

final class CountingBuffer extends ByteArrayOutputStream {
    final FileUploadHelper.LineWriter lineWriter;

    CountingBuffer(FileUploadHelper.LineWriter lineWriter) {
        this.lineWriter = lineWriter;
    }

    @Override
    public final void write(byte[] data, int offset, int length) {
        super.write(data, offset, length);
        this.lineWriter.outer.owner.compressedSize += (long) length;
    }
}
