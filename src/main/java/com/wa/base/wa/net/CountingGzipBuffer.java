package com.wa.base.wa.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Adds the uncompressed length of each write to the owner's rawSize only after the write succeeds;
 * CountingBuffer counts the compressed side.
 */
final class CountingGzipBuffer extends GZIPOutputStream {
    final FileUploadHelper.LineWriter lineWriter;

    CountingGzipBuffer(FileUploadHelper.LineWriter lineWriter, OutputStream outputStream) throws IOException {
        super(outputStream);
        this.lineWriter = lineWriter;
    }

    @Override
    public final void write(byte[] data, int i, int i2) throws IOException {
        super.write(data, i, i2);
        this.lineWriter.outer.owner.rawSize += (long) i2;
    }
}
