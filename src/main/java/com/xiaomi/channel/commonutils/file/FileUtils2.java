/*
 * Provides static helpers for files and streams: quiet closing, zipping a file or directory tree,
 * creating a file with its parent directories, gzip compression and reading a stream into memory.
 * zipFile opens the archive, hands it to the recursive zipFileOrDirectory and closes it through
 * closeQuietly whatever happens. Most failures are swallowed or only logged, so callers see them
 * as a false, null or unchanged return value, or not at all.
 */
package com.xiaomi.channel.commonutils.file;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils2 {
    public static final String[] IMAGE_EXTENSIONS = new String[] { "jpg", "png", "bmp", "gif", "webp" };

    /**
     * Null is ignored and an IOException from close is dropped, as in the other closeQuietly
     * overloads.
     */
    public static void closeQuietly(ParcelFileDescriptor parcelFileDescriptor) {
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * The target is truncated rather than appended to; if it cannot be opened, the call returns
     * with nothing logged.
     */
    public static void zipFile(File outputZipFile, File fileToZip) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(outputZipFile, false));
            // With a null path a directory's children sit at the archive root, and a plain file is
            // stored under the current time in milliseconds plus .txt, such as 123456789.txt.
            zipFileOrDirectory(out, fileToZip, null, null);
        } catch (FileNotFoundException fne) {
        } catch (IOException e) {
            Logger.logMessage("zip file failure + " + e.getMessage());
        } finally {
            // Closing writes the zip's central directory, so the archive is complete only after
            // this step.
            closeQuietly(out);
        }
    }

    /**
     * Each step drops its own IOException, so a failed flush still lets close run.
     */
    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.flush();
            } catch (IOException e) {

            }
            try {
                os.close();
            } catch (IOException e) {
            }

        }
    }

    public static void closeQuietly(RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeQuietly(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeQuietly(Writer writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * out stays open for the caller; an I/O error is logged and ends only the current call, so one
     * unreadable file does not stop the rest of the walk.
     */
    private static void zipFileOrDirectory(ZipOutputStream out, File fileToZip,
                                           String relativePath, FileFilter fileFilter) {
        FileInputStream in = null;
        if (relativePath == null) {
            relativePath = "";
        }
        try {
            if (fileToZip.isDirectory()) {

                File[] children;
                if (fileFilter != null) {
                    children = fileToZip.listFiles(fileFilter);
                } else {
                    children = fileToZip.listFiles();
                }
                ZipEntry entry = new ZipEntry(relativePath + File.separator);
                out.putNextEntry(entry);
                // Example: relativePath docs gives children docs plus separator plus name; at the
                // root they keep their bare names.
                String parentPath = TextUtils.isEmpty(relativePath) ? "" : relativePath + File.separator;
                // Every listed file is added here, subdirectories are left to the walk below, and
                // the filter is not passed down.
                for (int i = 0; children != null && i < children.length; i++) {
                    if (children[i].isDirectory()) {
                        continue;
                    }
                    zipFileOrDirectory(out, children[i], parentPath + children[i].getName(), null);
                }
                // Subdirectories are walked with the filter.
                File[] dirs = fileToZip.listFiles(new DirectoryFilter());
                if (dirs != null) {
                    for (File file : dirs) {
                        zipFileOrDirectory(out, file, parentPath + file.getName(), fileFilter);
                    }
                }
            } else {
                ZipEntry entry;
                // A file reached through a directory always has its name in the path, so only a
                // top-level plain file gets the timestamp name.
                if (!TextUtils.isEmpty(relativePath)) {
                    entry = new ZipEntry(relativePath);
                    out.putNextEntry(entry);
                } else {
                    Date date = new Date();
                    entry = new ZipEntry(String.valueOf(date.getTime()) + ".txt");
                    out.putNextEntry(entry);
                }
                in = new FileInputStream(fileToZip);
                byte[] bytes = new byte[1024];
                int n;
                while ((n = in.read(bytes)) != -1) {
                    out.write(bytes, 0, n);
                }
            }
        } catch (IOException e) {
            Logger.logError("zipFiction failed with exception:" + e.toString());
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * True if the file exists or was created; false for a directory or any failure. Every
     * Throwable is swallowed, so a path without a parent also gives false.
     */
    public static boolean createFile(File file) {
        boolean ret = false;
        try {
            if (file.isDirectory()) {
                return false;
            }
            if (file.exists()) {
                ret = true;
            } else {
                File parent = file.getParentFile();
                if ((parent.exists() || parent.mkdirs())) {
                    ret = file.createNewFile();
                }
            }
        } catch (Throwable e) {
        }
        return ret;
    }


    /**
     * Returns the input array itself if compression throws. finish and close come first so the
     * gzip trailer is in the buffer before it is copied.
     */
    public static byte[] gzip(byte[] data) {
        byte[] b = data;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {

        }
        return b;
    }

    /**
     * Stops at the first read returning 0 or -1; returns null if reading throws. The input stream
     * is closed in every case.
     */
    public static byte[] readStreamToBytes(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bufferSize = 8192;
        byte[] buffer = new byte[bufferSize];
        try {
            int count = 0;
            while ((count = is.read(buffer, 0, bufferSize)) > 0) {
                baos.write(buffer, 0, count);
            }
            return baos.toByteArray();
        } catch (Exception ex) {
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(baos);
        }
    }

    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ex) {
            }
        }
    }
}
