/*
 * Provides stream and file helpers: quiet closing, copying a stream to another stream or to a new
 * randomly named file, reading and writing whole files as UTF-8 text through an optional
 * ByteCodec, and loading "Name: value" header lines from a jar entry into Properties. Header
 * parsing goes through the nested LineInputStream, a buffered reader that hands back one
 * LF-terminated line at a time into an ExposedByteStream. Copy and write failures whose message
 * mentions "No space left on device" become ModuleException2, and several methods rethrow checked
 * exceptions without declaring them via sneakyThrow.
 */
package com.uc.base.aerie;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

/**
 * This util is for stream operation.
 */

public final class StreamUtils {

    /**
     * Any Throwable from close is swallowed, so cleanup in a finally block cannot replace an
     * earlier exception; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public static void closeQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public static File saveToTempFile(File tmpDir, InputStream is) {
        // A missing directory is reported as an IOException thrown without a throws clause.
        if (!tmpDir.exists()) {
            throw sneakyThrow(new IOException("Temp dir not exist!" + tmpDir.getAbsolutePath()));
        }

        File tmpFile = null;
        // Random names are drawn until one not already present on disk is found.
        do {
            tmpFile = new File(tmpDir, RandomNames.randomString());
        } while (tmpFile.exists());

        // copyToFile closes the given stream, so the caller's stream is consumed and closed here.
        copyToFile(is, tmpFile);

        return tmpFile;
    }

    /**
     * 从Jar包中读取properties
     *
     * @param archive
     *            要读取properties的jar包文件
     * @param entry
     *            要读取的internal jar entry path
     * @return 返回properties
     * @throws IOException
     *             文件不存在，读取错误等等
     */
    public static Properties readJarProperties(File archive, String entry) throws IOException {
        Properties properties = new Properties();

        JarFile jarFile = null;
        InputStream is = null;

        try {
            jarFile = new JarFile(archive);
            JarEntry jarEntry = jarFile.getJarEntry(entry);

            // A missing entry becomes an IOException naming it, not an empty Properties.
            if (jarEntry != null) {
                is = jarFile.getInputStream(jarEntry);

                parseHeaders(is, properties);
            } else {
                throw new IOException("Invalid Module archive: " + entry + " not found!");
            }
        } catch (IOException e) {
            // The IOException is rethrown to the caller, as declared.
            throw sneakyThrow(e);
        } finally {
            // The entry stream is closed before the jar file that supplies it.
            closeQuietly(is);
            closeQuietly(jarFile);
        }
        return properties;
    }

    private static void parseHeaders(InputStream is, Properties properties) throws IOException {
        ExposedByteStream baos = new ExposedByteStream();
        LineInputStream lis = new LineInputStream(is);

        // readLine returns the line length including its terminator, or -1 at end of input, so the
        // loop also stops at end of input when no blank line appears.
        for (int len = lis.readLine(baos); len > 0;) {
            byte[] line = baos.getBuffer();

            // A last line without LF, where input ends mid-line, is rejected.
            if (line[len - 1] != '\n') {
                throw new IOException("no valid line found!");
            }

            if (len > 1 && line[len - 2] == '\r') {
                len--; // remove CR
            }

            len--; // remove LF

            // A blank line ends the headers; anything after it is not read.
            if (!(len > 0)) // end of header
            {
                break;
            }

            int ispos = 0;

            // Trace for "Name: foo" plus CR LF: len drops from 11 to 9, the scan stops with ispos
            // 5 just past the colon at index 4, the space check moves ispos to 6, name takes bytes
            // 0 to 3 ("Name") and value the 3 bytes from index 6 ("foo"). A line without a colon
            // fails once ispos reaches len.
            while (line[ispos++] != ':') {
                if (!(ispos < len)) {
                    throw new IOException("invalid header field");
                }
            }

            // The colon must be followed by a space; further spaces stay in the value, and a colon
            // ending the line fails here.
            if (line[ispos++] != 0x20) {
                throw new IOException("invalid header field");
            }

            String name = new String(line, 0, ispos - 2, "US-ASCII");
            String value = new String(line, ispos, len - ispos, "UTF8");

            // A repeated name overwrites the earlier value.
            properties.setProperty(name, value);

            // Reset so the next line again starts at index 0 of the exposed buffer, whose bytes
            // past len are left over from earlier lines.
            baos.reset();
            len = lis.readLine(baos);
        }
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] buffer = new byte[4096];

            // Neither stream is closed or flushed here; that stays with the caller.
            for (int len = is.read(buffer, 0, buffer.length); len > 0; len = is.read(buffer, 0, buffer.length)) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            String message = e.getMessage();

            // Disk-full errors are recognized only by message text; any other IOException is
            // rethrown unchanged.
            if (message != null && message.contains("No space left on device")) {
                throw new ModuleException2("Copy file from inputStream to outputStream failed!");
            }

            throw e;
        }
    }

    public static void copyToFile(InputStream is, File file) {
        IOException ex = null;

        FileOutputStream fos = null;
        FileChannel out = null;

        try {
            fos = new FileOutputStream(file);
            out = fos.getChannel();

            byte[] buffer = new byte[4096];

            for (int len = is.read(buffer); len > 0; len = is.read(buffer)) {
                out.write(ByteBuffer.wrap(buffer, 0, len));
            }
        } catch (IOException e) {
            // The failure is held until the streams are closed, so file handles are released
            // before it is rethrown.
            ex = e;
        } finally {
            // The input stream is closed along with the file, on success as well as on failure.
            closeQuietly(is);
            closeQuietly(out);
            closeQuietly(fos);
        }

        if (ex != null) {
            String message = ex.getMessage();

            if (message != null && message.contains("No space left on device")) {
                throw sneakyThrow(new ModuleException2("Copy file from inputStream to file failed!" + file));
            }

            throw sneakyThrow(ex);
        }
    }

    /**
     * Reads through its own 8192-byte buffer, where pos is the next unread byte and count the end
     * of valid data; readLine scans that buffer directly for LF.
     */
    static final class LineInputStream extends FilterInputStream {

        private byte[] buf = new byte[8192];
        private int count = 0;
        private int pos = 0;

        LineInputStream(InputStream in) {
            super(in);
        }

        @Override
        public final int read() throws IOException {
            if (pos >= count) {
                fillBuffer();

                if (pos >= count) {
                    return -1;
                }
            }
            return buf[pos++] & 0xff;
        }

        @Override
        public final int read(byte[] b, int off, int len) throws IOException {
            int avail = count - pos;

            // With the buffer empty, a request at least as large as the buffer bypasses it and
            // reads the underlying stream; otherwise one refill happens and at most the buffered
            // bytes are returned, so reads can be short.
            if (avail <= 0) {
                if (len >= buf.length) {
                    return in.read(b, off, len);
                }

                fillBuffer();
                avail = count - pos;

                if (avail <= 0) {
                    return -1;
                }
            }

            if (len > avail) {
                len = avail;
            }

            System.arraycopy(buf, pos, b, off, len);

            pos += len;
            return len;
        }

        /**
         * Reads the next line of text data terminated by a line terminator
         * appending it to the <code>ByteArrayOutputStream baos</code>. returns
         * the number of bytes read.
         *
         * @param baos
         *            <code>ByteArrayOutputStream</code>
         * @return int Count of bytes read, -1 for EOF
         * @exception IOException
         *                if an I/O error occurs
         */
        public final int readLine(ByteArrayOutputStream baos) throws IOException {
            // Trace with buffer "ab", LF, "cd": the first call finds LF at index 2, writes three
            // bytes, sets pos to 3 and returns 3; the second finds no LF, writes "cd", refills,
            // reaches end of input and returns the partial length 2. Lines longer than the buffer
            // are joined across refills.
            final byte[] b = buf;
            int j = 0;

            while (true) {
                if ((count - pos) <= 0) {
                    fillBuffer();
                    if ((count - pos) <= 0) {
                        if (j != 0) {
                            break;
                        }
                        return -1;
                    }
                }

                // Does the current buffer have a line terminator in it?
                int i = pos;
                for (int p = pos, max = count; p < max; p++, i++) {
                    if (b[p] == '\n') {
                        i++;
                        break;
                    }
                }

                baos.write(b, pos, i - pos);

                // j will be the size of the line so far. Will append the rest of the line if necessary.
                j += i - pos;
                pos = i;

                // reach end of line, break
                if (i > 0 && b[i - 1] == '\n') {
                    break;
                }
            }

            return j;
        }

        @Override
        public final long skip(long n) throws IOException {
            if (n <= 0) {
                return 0;
            }

            long avail = count - pos;

            // When bytes are buffered, at most those are skipped; otherwise the underlying
            // stream's skip is used.
            if (avail <= 0) {
                return in.skip(n);
            }

            if (n > avail) {
                n = avail;
            }

            pos += n;
            return n;
        }

        @Override
        public final int available() throws IOException {
            return (count - pos) + in.available();
        }

        @Override
        public final void close() throws IOException {
            // Clearing in and buf makes a second close a no-op.
            if (in != null) {
                in.close();
                in = null;
                buf = null;
            }
        }

        private void fillBuffer() throws IOException {
            // Resetting first means a read of zero or -1 leaves the buffer empty, which callers
            // take as end of input.
            count = pos = 0;

            int n = in.read(buf, 0, buf.length);
            if (n > 0) {
                count = n;
            }
        }
    }

    public static String readFileToString(File file, ByteCodec byteCodec) throws AerieException, IOException {

        FileInputStream fis = null;
        ExposedByteStream bos = null;
        try {
            byte[] buffer = new byte[4096];
            bos = new ExposedByteStream();

            fis = new FileInputStream(file);
            // The whole file is held in memory before decoding.
            for (int len = fis.read(buffer, 0, buffer.length); len > 0; len = fis.read(buffer, 0, buffer.length)) {
                bos.write(buffer, 0, len);
            }

            byte[] decoded = null;
            int length = 0;

            // The exposed buffer avoids a copy but may be longer than the data, so getCount bounds
            // both the codec input and the plain path.
            if (byteCodec != null) {
                decoded = byteCodec.decode(bos.getBuffer(), 0, bos.getCount());
                length = decoded.length;
            } else {
                decoded = bos.getBuffer();
                length = bos.getCount();
            }
            return new String(decoded, 0, length, "UTF-8");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static void writeStringToFile(File file, String data, ByteCodec byteCodec) throws AerieException, IOException {
        FileOutputStream fos = null;
        try {
            byte[] encoded = data.getBytes("UTF-8");

            // Empty text skips the codec; if the result is empty or null, the file is never
            // opened, so none is created and an existing one keeps its old contents.
            if (byteCodec != null && encoded.length > 0) {
                encoded = byteCodec.encode(encoded, 0, encoded.length);
            }

            if (encoded != null && encoded.length > 0) {
                fos = new FileOutputStream(file);
                fos.write(encoded, 0, encoded.length);
            }
        } catch (IOException e) {
            String message = e.getMessage();

            if (message != null && message.contains("No space left on device")) {
                throw new ModuleException2("Copy file from inputStream to outputStream failed!");
            }
            throw e;
        } finally {
            if (fos != null) {
                // An IOException from this close is not caught and reaches the caller.
                fos.close();
            }
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so checked exceptions pass without a
        // throws clause; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
