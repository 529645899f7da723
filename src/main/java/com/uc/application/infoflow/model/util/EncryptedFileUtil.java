/*
 * Stores strings in files with a per-byte XOR encoding followed by two check bytes.
 * writeEncryptedFile encodes the text's bytes with m8Encode and overwrites the file.
 * readDecryptedFile reads the whole file, decodes and verifies it with xorDecodeWithChecksum and
 * returns it as UTF-8 text. Both use LOCAL_M8_KEY, and failures come back as false or null rather
 * than as exceptions.
 */
package com.uc.application.infoflow.model.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EncryptedFileUtil {
    // Eight-entry XOR key; supply the real values.
    public static final int[] LOCAL_M8_KEY = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Returns null for an empty path, a missing or unreadable file, a file shorter than two bytes
     * or a checksum mismatch. Text written with a non-UTF-8 encoding is still decoded as UTF-8
     * here.
     */
    public static String readDecryptedFile(String filePath) {
        byte[] encodedData = null;
        if (!TextUtils.isEmpty(filePath)) {
            encodedData = readBytes(new File(filePath));
        }
        byte[] decodedData = null;
        if (encodedData != null) {
            decodedData = xorDecodeWithChecksum(encodedData, LOCAL_M8_KEY);
        }
        if (decodedData != null) {
            try {
                return new String(decodedData, "utf-8");
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns null when the file does not exist or reading fails; the stream is closed on every
     * path.
     */
    private static byte[] readBytes(File file) {
        FileInputStream fileInputStream = null;
        byte[] bytes = null;
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                bytes = readFullBytes(fileInputStream);
            }
            safeClose(fileInputStream);
            return bytes;
        } catch (Exception e) {
            safeClose(fileInputStream);
            return bytes;
        } catch (Throwable th) {
            safeClose(fileInputStream);
            throw th;
        }
    }

    /**
     * Reads in 32 KB chunks until read returns 0 or less. An exception mid-read returns null, not
     * the bytes read so far.
     */
    private static byte[] readFullBytes(InputStream inputStream) {
        byte[] tmp = new byte[32768];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(2048);
        byte[] b = null;
        while (true) {
            try {
                int len = inputStream.read(tmp, 0, tmp.length);
                if (len > 0) {
                    byteArrayOutputStream.write(tmp, 0, len);
                } else {
                    b = byteArrayOutputStream.toByteArray();
                    safeClose(byteArrayOutputStream);
                    return b;
                }
            } catch (Exception e) {
                safeClose(byteArrayOutputStream);
                return b;
            } catch (Throwable th) {
                safeClose(byteArrayOutputStream);
                throw th;
            }
        }
    }

    private static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Turns FileNotFoundException and IOException from the write into false.
     */
    private static boolean writeBytes(File file, byte[] bytes, int offset, int length) {
        boolean result = false;
        try {
            result = writeBytesBase(file, null, bytes, 0, length, false);
        } catch (FileNotFoundException fe) {
        } catch (IOException ie) {
        }
        return result;
    }

    /**
     * The stream is not opened in append mode, so any existing file is overwritten. The method
     * returns true or throws, and the stream is closed either way.
     */
    private static boolean writeBytesBase(File file, byte[] extraBytes, byte[] inputBytes, int offset, int length, boolean flag) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(inputBytes, offset, length);
            fileOutputStream.flush();
        } finally {
            safeClose(fileOutputStream);
        }
        return true;
    }

    /**
     * Returns false for an empty path or content, an unsupported encoding, or a failed write; with
     * no encoding given, the platform default charset is used.
     */
    public static boolean writeEncryptedFile(String filePath, String content, String encoding) {
        boolean flag = false;
        if (!(TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content))) {
            byte[] contentBytes = null;
            try {
                if (!TextUtils.isEmpty(encoding)) {
                    contentBytes = content.getBytes(encoding);
                } else {
                    contentBytes = content.getBytes();
                }
                if (contentBytes == null) {
                    return false;
                }
            } catch (Throwable th) {
                return false;
            }
            byte[] encodedData = m8Encode(contentBytes, LOCAL_M8_KEY);
            if (!(encodedData == null || encodedData.length == 0)) {
                flag = writeBytes(new File(filePath), encodedData, 0, encodedData.length);
            }
        }
        return flag;
    }

    // XORs the data with the key and appends two checksum bytes.
    private static byte[] m8Encode(byte[] fileData, int[] keys) {
        byte[] encodedData = null;
        // Requires exactly eight keys, otherwise returns null. Results are cast to byte, so only
        // the low eight bits of each key matter.
        if (!(fileData == null || keys == null || keys.length != 8)) {
            int fileLen = fileData.length;
            try {
                encodedData = new byte[(fileLen + 2)];
                // Running XOR of the plain bytes. Example with bytes 0x41, 0x42: the output is
                // 0x41^k0, 0x42^k1, then the check bytes k0^0x03 and k1^0x03, so two bytes become
                // four.
                byte xorValue = 0;
                for (int i = 0; i < fileLen; i++) {
                    encodedData[i] = (byte) (fileData[i] ^ keys[i % 8]);
                    xorValue = (byte) (xorValue ^ fileData[i]);
                }
                encodedData[fileLen] = (byte) (keys[0] ^ xorValue);
                encodedData[fileLen + 1] = (byte) (keys[1] ^ xorValue);
            } catch (Exception e) {
            }
        }
        return encodedData;
    }

    private static byte[] xorDecodeWithChecksum(byte[] encodedData, int[] keys) {
        byte[] decodedData = null;
        // The input must hold at least the two check bytes; exactly two decodes to an empty array.
        // Keys that are not eight long leave the result null.
        if (encodedData != null && encodedData.length + 0 >= 2) {
            if (keys != null && keys.length == 8) {
                int dataLen = (encodedData.length - 2) + 0;
                try {
                    decodedData = new byte[dataLen];
                    byte xorValue = 0;
                    for (int i = 0; i < dataLen; i++) {
                        decodedData[i] = (byte) (encodedData[i + 0] ^ keys[i % 8]);
                        // This XOR runs over the decoded bytes, so for intact data it equals
                        // m8Encode's XOR of the plain bytes.
                        xorValue = (byte) (xorValue ^ decodedData[i]);
                    }
                    // Each trailing byte must equal the matching key's low byte XORed with that
                    // running value; a mismatch in either returns null.
                    if (encodedData[dataLen + 0] != ((byte) ((keys[0] ^ xorValue) & 255))) {
                        return null;
                    }
                    if (encodedData[(dataLen + 1) + 0] != ((byte) ((xorValue ^ keys[1]) & 255))) {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return decodedData;
    }
}
