/*
 * Byte buffer whose toByteArray ignores anything written to it and instead returns a fresh
 * gunzipped copy of the compressed array given at construction, decompressing again on each call.
 */
package com.wa.base.wa.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

final class GunzipBuffer extends ByteArrayOutputStream {
    private final byte[] compressed;
    final WaNet.WaUploadProtoctol owner;
    private final byte[] extra;

    GunzipBuffer(WaNet.WaUploadProtoctol waUploadProtoctol, byte[] compressed, byte[] extra) {
        this.owner = waUploadProtoctol;
        this.compressed = compressed;
        this.extra = extra;
    }

    // Returns the gunzipped compressed data; on a read error, whatever was unpacked so far.
    @Override
    public final byte[] toByteArray() {
        byte[] result = null;
        // Reads up to 1024 bytes at a time until read returns -1, appending each chunk to the
        // output buffer.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            // The output buffer exists before the gzip stream, so if compressed lacks a valid gzip
            // header the constructor throws, gzipInputStream stays null, and the IOException
            // branch returns an empty array rather than null.
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(this.compressed));
            while (true) {
                int read = gzipInputStream.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e1) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                    return byteArrayOutputStream.toByteArray();
                } catch (IOException e1) {
                    return result;
                }
            }
            return result;
        } catch (IOException e) {
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e1) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                    return byteArrayOutputStream.toByteArray();
                } catch (IOException e1) {
                    return result;
                }
            }
            return result;
        } catch (Throwable th) {
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e1) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                    byteArrayOutputStream.toByteArray();
                } catch (IOException e1) {
                }
            }
            throw th;
        }
        // On the normal path both streams are closed; close on a ByteArrayOutputStream has no
        // effect, so result is set from the collected bytes.
        try {
            gzipInputStream.close();
        } catch (IOException e) {
        }
        try {
            byteArrayOutputStream.close();
            result = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
        }
        return result;
    }
}
