/*
 * Gzip stream, reached through a session, that adds each block's uncompressed length to the outer
 * upload's rawSize and sets writeError on any failure before rethrowing it.
 */
package com.wa.base.wa.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

final class CountingGzipStream extends GZIPOutputStream {
    final WaNet.WaUploadProtoctol.Session session;

    CountingGzipStream(WaNet.WaUploadProtoctol.Session session, OutputStream outputStream) throws IOException {
        super(outputStream);
        this.session = session;
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        try {
            super.write(data, offset, length);
            this.session.outer.rawSize += (long) length;
        } catch (IOException e) {
            this.session.outer.writeError = true;
            throw e;
        } catch (Throwable th) {
            this.session.outer.writeError = true;
            throw new RuntimeException(th);
        }
    }
}
