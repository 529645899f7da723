package com.wa.base.wa.net;

import java.io.ByteArrayOutputStream;

/**
 * Receives the gzip output and adds the length of each array write to the owner's compressedSize.
 */
final class CountingBuffer extends ByteArrayOutputStream {
    final FileUploadHelper.LineWriter lineWriter;

    CountingBuffer(FileUploadHelper.LineWriter lineWriter) {
        this.lineWriter = lineWriter;
    }

    @Override
    public final void write(byte[] data, int i, int i2) {
        super.write(data, i, i2);
        this.lineWriter.outer.owner.compressedSize += (long) i2;
    }
}
