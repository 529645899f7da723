package com.uc.base.data.adapter;

import com.uc.base.system.context.AppContextHolder;
import com.uc.browser.DataService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Stores the app's serialized beans as blobs, one file per (section, key) under the app's files
 * directory: the version byte, then the data.
 */
public final class DataAdapter {

    public static final DataAdapter instance = new DataAdapter();
    /** The same adapter, under the name some callers use. */
    public static final DataAdapter adapter = instance;

    private File mRoot;

    private DataAdapter() {
    }

    /** Overrides the storage folder (tests); null goes back to the app's files directory. */
    public synchronized void setRoot(File root) {
        mRoot = root;
    }

    private synchronized File root() {
        if (mRoot == null) {
            mRoot = new File(AppContextHolder.getApplicationContext().getFilesDir(), "dataservice");
        }
        return mRoot;
    }

    private File fileOf(String section, String key) {
        return new File(new File(root(), section), key);
    }

    public boolean save(String section, String key, byte[] data, byte version) {
        if (data == null) {
            return false;
        }
        File file = fileOf(section, key);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(dir, key + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(version);
            out.write(data);
            out.close();
            out = null;
            return tmp.renameTo(file) || (file.delete() && tmp.renameTo(file));
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    /** The stored blob, or null when there is none or it cannot be read. */
    public DataService.DataBlob load(String section, String key) {
        File file = fileOf(section, key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int version = in.read();
            if (version < 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new DataService.DataBlob((byte) version, out.toByteArray());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    public boolean delete(String section, String key) {
        return fileOf(section, key).delete();
    }

    /** Field names are kept as UTF-8 bytes; this turns them back into text. */
    public String utf8ByteToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    /** Debug output of the bean fields is off in this build. */
    public boolean isDebug() {
        return false;
    }
}
