/*
 * Gzip stream that compresses into the stream it wraps and adds each uncompressed block length to
 * the owning upload's rawSize.
 */
package com.wa.base.wa.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

final class CountingGzipBuffer extends GZIPOutputStream {
    final FileUploadHelper.LineWriter lineWriter;

    CountingGzipBuffer(FileUploadHelper.LineWriter lineWriter, OutputStream outputStream) throws IOException {
        super(outputStream);
        this.lineWriter = lineWriter;
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        super.write(data, offset, length);
        // Counted after super.write returns, so a block that fails to compress leaves rawSize
        // unchanged.
        this.lineWriter.outer.owner.rawSize += (long) length;
    }
}
