package com.uc.util.base.endecode;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

/**
 * Encoding helpers: MD5 digests, Base64, gzip inflation, and the app's M8 string coding. The M8
 * keys are withheld from this build, so the M8 steps leave the text as it is.
 */
public final class EndecodeUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private EndecodeUtil() {
    }

    /** Lower-case hex MD5 of the bytes, or null for null input. */
    public static String MD5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String base64Encode2String(byte[] data) {
        return base64Encode2String(data, Base64.NO_WRAP);
    }

    /** Base64 with android.util.Base64 flags. */
    public static String base64Encode2String(byte[] data, int flags) {
        return data == null ? null : Base64.encodeToString(data, flags);
    }

    public static byte[] base64Decode(String data) {
        return base64Decode(data, Base64.DEFAULT);
    }

    /** Decoded bytes, or null for null or malformed input. */
    public static byte[] base64Decode(String data, int flags) {
        if (data == null) {
            return null;
        }
        try {
            return Base64.decode(data, flags);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] base64Decode(byte[] data) {
        return base64Decode(data, Base64.DEFAULT);
    }

    public static byte[] base64Decode(byte[] data, int flags) {
        if (data == null) {
            return null;
        }
        try {
            return Base64.decode(data, flags);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The text of an M8-coded, Base64-wrapped literal. Without the M8 keys nothing is decoded: the
     * literal comes back unchanged.
     */
    public static String base64AndM8DecodeString(String data) {
        return data;
    }

    /** The counterpart of {@link #base64AndM8DecodeString}: the value is kept as it is. */
    public static String m8AndBase64EncodeString(String data) {
        return data;
    }

    /** Inflates gzip data; data that is not gzip comes back unchanged, a broken stream as null. */
    public static byte[] unZipData(byte[] data) {
        if (data == null || data.length < 2 || (data[0] & 0xFF) != 0x1F
                || (data[1] & 0xFF) != 0x8B) {
            return data;
        }
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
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

    static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
