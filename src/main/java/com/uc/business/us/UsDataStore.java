package com.uc.business.us;

import android.content.Context;

import com.uc.base.system.context.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the payloads of US data items (and the small US values) on disk, one file per name under
 * the app's files folder, so that each listener finds its last data after a restart.
 */
public final class UsDataStore {
    private static final String DIR_NAME = "usdata";
    private static final UsDataStore INSTANCE = new UsDataStore();

    public static UsDataStore getInstance() {
        return INSTANCE;
    }

    private static File fileOf(String name) {
        Context context = AppContextHolder.getContext();
        if (context == null || name == null || name.length() == 0) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        // Item names may hold path characters; they are kept to one file name.
        return new File(dir, name.replace('/', '_').replace('\\', '_'));
    }

    public static boolean hasData(String name) {
        File file = fileOf(name);
        return file != null && file.isFile();
    }

    /** Writes the data under name; null data removes it. Returns whether it was stored. */
    public static synchronized boolean saveData(String name, byte[] data) {
        File file = fileOf(name);
        if (file == null) {
            return false;
        }
        if (data == null) {
            return deleteData(name);
        }
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean save(String name, byte[] data) {
        return saveData(name, data);
    }

    /** Returns the stored data of name, or null when there is none or it cannot be read. */
    public static synchronized byte[] loadData(String name) {
        File file = fileOf(name);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static synchronized boolean deleteData(String name) {
        File file = fileOf(name);
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean clearData(String name) {
        return deleteData(name);
    }

    /** The stored value of name as UTF-8 text, or null. */
    public final String getData(String name) {
        byte[] data = loadData(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
