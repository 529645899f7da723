package com.wa.base.wa.net;

import java.io.ByteArrayOutputStream;

/**
 * Counts compressed bytes after each successful write. Any failure sets writeError and is rethrown
 * unchecked, since this write cannot declare IOException.
 */
final class CountingStream extends ByteArrayOutputStream {
    final WaNet.WaUploadProtoctol.Session session;

    CountingStream(WaNet.WaUploadProtoctol.Session session) {
        this.session = session;
    }

    @Override
    public final void write(byte[] data, int i, int i2) {
        try {
            super.write(data, i, i2);
            this.session.outer.compressedSize += (long) i2;
        } catch (Throwable th) {
            this.session.outer.writeError = true;
            throw new RuntimeException(th);
        }
    }
}
