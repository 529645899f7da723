/*
 * In-memory byte buffer, reached through a session, that adds each stored block's length to the
 * outer upload's compressedSize and sets writeError before rethrowing any failure wrapped in
 * RuntimeException.
 */
package com.wa.base.wa.net;

import java.io.ByteArrayOutputStream;

final class CountingStream extends ByteArrayOutputStream {
    final WaNet.WaUploadProtoctol.Session session;

    CountingStream(WaNet.WaUploadProtoctol.Session session) {
        this.session = session;
    }

    @Override
    public final void write(byte[] data, int offset, int length) {
        try {
            super.write(data, offset, length);
            this.session.outer.compressedSize += (long) length;
        } catch (Throwable th) {
            this.session.outer.writeError = true;
            throw new RuntimeException(th);
        }
    }
}
