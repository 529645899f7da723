/*
 * Static helpers for big-endian packing of shorts, ints and longs into byte arrays, for
 * length-prefixed byte strings, for reading streams into arrays and for closing resources. The
 * byte-array methods do no bounds checks and write in place at the given offset, and each reader
 * pairs with the matching writer. The stream readers either fill a fixed length or drain to the
 * end of the stream. Some of them catch errors, report them to ExceptionHandler and return null,
 * while others throw IOException. The safeClose overloads never throw, and copy and toByteArray
 * share the 4096-byte loop in copyLarge.
 */
package com.uc.base.util.io;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.uc.base.util.assistant.ExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipFile;

public final class IoUtils {

    /**
     * Chunk size shared by readByteArrayFromInputStream and copyLarge.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    public static int readShort(byte[] buffer, int offset) {
        // Returns an unsigned value from 0 to 65535 with the first byte most significant, so bytes
        // 0x01, 0x02 give 258; masking with 0xFF stops negative bytes from sign-extending.
        return ((buffer[offset] & 0xFF) << 8) | (buffer[offset+1] & 0xFF);
    }

    public static void writeShort(byte[] buffer, int offset, short value) {
        buffer[offset ] = (byte)((value >> 8) & 0xff);
        buffer[offset+1] = (byte)((value >> 0) & 0xff);
    }

    public static int readInt(byte[] buffer, int offset) {
        // Big-endian; because the top byte shifts into bit 31, bytes 0xFF, 0xFF, 0xFF, 0xFE read
        // back as -2, the same int that writeInt stored.
        return ((buffer[offset] & 0xFF) << 24) + ((buffer[offset+1] & 0xFF) << 16) + ((buffer[offset+2] & 0xFF) << 8) + ((buffer[offset+3] & 0xFF) << 0) ;
    }
	 public static void writeInt(byte[] buffer, int offset, int value) {
		 buffer[offset  ] = (byte)((value >> 24) & 0xff);
		 buffer[offset+1] = (byte)((value >> 16) & 0xff);
		 buffer[offset+2] = (byte)((value >>  8) & 0xff);
		 buffer[offset+3] = (byte)((value >>  0) & 0xff);
	 }

    public static long readLong(byte[] buffer, int offset) {
        // 0xFFL widens each byte to long before shifting, so shifts of 32 and more keep their bits
        // instead of wrapping as int shifts would.
        long value = ((buffer[offset] & 0xFFL)  << 56) +
            ((buffer[offset+1] & 0xFFL) << 48) +
            ((buffer[offset+2] & 0xFFL) << 40) +
            ((buffer[offset+3] & 0xFFL) << 32) +
            ((buffer[offset+4] & 0xFFL) << 24) +
            ((buffer[offset+5] & 0xFFL) << 16) +
            ((buffer[offset+6] & 0xFFL) << 8 ) +
            ((buffer[offset+7] & 0xFFL) << 0 );
        return value;
    }
	 public static void writeLong(byte[] buffer, int offset, long value) {
		 buffer[offset + 0] = (byte) (value >>> 56);
		 buffer[offset + 1] = (byte) (value >>> 48);
		 buffer[offset + 2] = (byte) (value >>> 40);
		 buffer[offset + 3] = (byte) (value >>> 32);
		 buffer[offset + 4] = (byte) (value >>> 24);
		 buffer[offset + 5] = (byte) (value >>> 16);
		 buffer[offset + 6] = (byte) (value >>>  8);
		 buffer[offset + 7] = (byte) (value >>>  0);
	 }

    public static byte[] readUTFBytes(DataInput dataInput) throws IOException {
        // Reads the two-byte unsigned length written by writeUTFBytes, then blocks until exactly
        // that many bytes arrive; readFully throws EOFException if the stream ends first.
        int len = dataInput.readUnsignedShort();
        byte[] buffer = new byte[len];
        dataInput.readFully(buffer,0,len);
        return buffer;
    }

    public static void writeUTFBytes(DataOutputStream dout, byte[] bytes) throws IOException {
        // A null array is written as length zero, so it reads back as an empty array, not null.
        if (bytes != null) {
            dout.writeShort(bytes.length);
            dout.write(bytes, 0, bytes.length);
        } else {
            dout.writeShort(0);
        }
    }

    /**
     * Reads up to len bytes, at most segment bytes per read; len 5000 with segment 2048 asks for
     * 2048, then 2048, then 904. If the stream ends early, the array still has length len with the
     * unread tail left as zeros, so callers cannot tell a short read from real zero bytes.
     */
    public static byte[] readBytes(InputStream it, int len, int segment) throws IOException {
        if (it == null)
            return null;

        if (len <= 0)
            return null;

        byte[] buffer = new byte[len];
        if (segment <= 0)
            segment = 2048;

        int pos = 0;
        int readLen = 0;
        while (pos < len) {
            if (len - pos < segment) {
                readLen = it.read(buffer, pos, len - pos);
            } else {
                readLen = it.read(buffer, pos, segment);
            }
            if(readLen == -1)
                return buffer;

            pos += readLen;
        }
        return buffer;
    }

    /**
     * A len of zero or less means read to the end of the stream, growing the result as needed; a
     * positive len delegates to readBytes with the same segment.
     */
    public static byte[] readBytesEx(InputStream it, int len, int segment) throws IOException {
        if (it == null)
            return null;

        if (segment <= 0) {
            segment = 2048;
        }

        if (len <= 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] data = new byte[segment];
            int count = -1;
            while ((count = it.read(data, 0, segment)) != -1) {
                out.write(data, 0, count);
            }
            byte[] _return = out.toByteArray();
            out.close();
            return _return;

        } else {
            return readBytes(it, len, segment);
        }
    }

    public static int readIntFormCharArray(char[] convertChar, int pos) {
        // Packs an int as two chars with the high half first; writeInt2CharArray stores 0x00010002
        // as chars 1 and 2, and this method reads them back.
        return ((convertChar[pos] & 0xFFFF) << 16) + (convertChar[pos + 1] & 0xFFFF) ;
    }

    public static void writeInt2CharArray(char[] convertChar, int pos, int value) {
        convertChar[pos] = (char) ((value >> 16) & 0xFFFF);
        convertChar[pos + 1] = (char) (value & 0xFFFF);
    }

    /**
     * Same layout as the stream version: a big-endian two-byte length at offset, then the bytes
     * from offset+2, so the buffer needs utf8Buffer.length + 2 bytes of room from offset.
     */
    public static void writeUTFBytes(byte[] buffer, int offset, byte[] utf8Buffer) {
        if (utf8Buffer == null) {
            IoUtils.writeShort(buffer, offset, (short) 0);
        } else {
            IoUtils.writeShort(buffer, offset, (short) utf8Buffer.length);
            System.arraycopy(utf8Buffer, 0, buffer, offset + 2, utf8Buffer.length);
        }
    }

    /**
     * Drains the stream to its end and returns the bytes, or returns null after an IOException,
     * which goes to processFatalException; the input stream is left open for the caller.
     */
    public static byte[] readByteArrayFromInputStream(InputStream inputStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        try {
            int len = -1;
            while ((len = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                outStream.write(buffer, 0, len);
            }

            return outStream.toByteArray();
        } catch (IOException ex) {
            ExceptionHandler.processFatalException(ex);
            return null;
        } finally {
            IoUtils.safeClose(outStream);
        }
    }

    /**
     * Works like readByteArrayFromInputStream but uses a 32 KB read buffer, checks for a null
     * stream and reports errors silently; its loop also stops when read returns 0.
     */
    public static byte[] readFullBytes(InputStream inStream) {
        if (null == inStream)
            return null;

        byte[] v = null;
        byte[] buffer = new byte[32 * 1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(2 * 1024);
        try {
            int len = -1;
            while ((len = inStream.read(buffer, 0, buffer.length)) > 0) {
                outStream.write(buffer, 0, len);
            }
            v = outStream.toByteArray();
        } catch (Exception ex) {
            ExceptionHandler.processSilentException(ex);
            v = null;
        } finally {
            IoUtils.safeClose(outStream);
        }
        return v;
    }

    /**
     * Close failures are passed to processFatalException instead of thrown, so this can sit in
     * finally blocks without hiding an earlier exception.
     */
    public static void safeClose(Closeable fos) {
        if (null != fos) {
            try {
                fos.close();
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void safeClose(ZipFile fos) {
        // Where ZipFile implements Closeable the common overload is used; otherwise close is
        // looked up and invoked by reflection.
        if (fos instanceof Closeable) {
            safeClose((Closeable) fos);
        } else if (fos != null) {
            try {
                Method close = ZipFile.class.getMethod("close");
                if (close != null) {
                    close.invoke(fos);
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void safeClose(SQLiteDatabase db) {
        // Closes the object only when it is Closeable; otherwise the call does nothing.
        if (db instanceof Closeable) {
            safeClose((Closeable) db);
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void safeClose(Cursor c) {
        // Same rule as for the database: a Cursor that is not Closeable is left open.
        if (c instanceof Closeable) {
            safeClose((Closeable) c);
        }
    }

    /**
     * Returns null for a null stream, or when copy reports -1 because more than Integer.MAX_VALUE
     * bytes were read; the stream is not closed.
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        if (is != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (-1 != copy(is, os)) {
                return os.toByteArray();
            }
        }
        return null;
    }

    /**
     * Returns the number of bytes copied, or -1 for a null argument or for a total above
     * Integer.MAX_VALUE that does not fit an int; neither stream is closed or flushed.
     */
    public static int copy(InputStream is, OutputStream os) throws IOException {
        if ((null == is) || (null == os))
            return -1;
        long count = copyLarge(is, os);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }

        return (int) count;
    }

    private static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        if ((null == input) || (null == output)) {
            return -1;
        }
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        // The count is a long so that streams over 2 GB are measured correctly before copy narrows
        // the result.
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
