/*
 * Supplies an id that stays the same across runs. The first successful call writes a random UUID
 * to a fixed-name file in the config directory if that file is missing, reads it back and caches
 * it in a static field. Later calls return the cache; while reading fails the cache stays null, so
 * each call tries again.
 */
package com.wa.base.wa.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import com.wa.base.wa.app.AppHolder;

public final class FileIdProvider {

    private static String cachedId = null;

    private static final String readFile(File file ) {
        String msgId = null;
        RandomAccessFile input = null;
        byte[] buf = null;
        try {
            input = new RandomAccessFile(file, "r");
            // Reads the whole file. Any failure is reported through the adapter's assertFail, and
            // the method gives null when the buffer was never allocated.
            buf = new byte[(int) input.length()];
            input.readFully(buf);
        } catch(Throwable ignored) {
            AppHolder.getAdapter().assertFail("");
        } finally {
            try {
                if(input != null) {
                    input.close();
                }
            } catch(IOException e) {}
        }
        if(buf != null) {
            msgId = new String(buf);
        }
        return msgId;
    }


    // returns a random id that is created once and kept in a file under the config directory
    public synchronized static String getId() {
        if(cachedId == null) {
            File dir = new File(CategoryConfig.getConfigDir().getPath());
            // A plain file sitting where the directory should be is deleted, so that mkdirs can
            // create the directory.
            if(!dir.exists() || !dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
            File file = new File(dir.getPath() + "/b80bb7740288fda1f201890375a60c8f");
            if(!file.exists()) {
                FileOutputStream output = null;
                boolean written = false;
                try {
                    output = new FileOutputStream(file);
                    output.write(UUID.randomUUID().toString().getBytes());
                    written = true;
                } catch(Throwable ignored) {

                } finally {
                    try {
                        if(output != null) {
                            output.close();
                        }
                    } catch(IOException e) {
                        written = false;
                    }
                }
                // A failed write or close deletes the partial file, so the following read fails
                // and the next call creates a fresh id.
                if(!written) {
                    file.delete();
                }
            }
            cachedId = readFile(file);
        }
        return cachedId;
    }
}
