package com.uc.base.net.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HTTP authentication helpers: the Basic credentials value and the MD5 steps of Digest
 * authentication (RFC 2617).
 */
public final class AuthUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private AuthUtils() {
    }

    /** "Authorization", or "Proxy-Authorization" for a proxy challenge. */
    public static String authorizationHeader(boolean isProxy) {
        return isProxy ? "Proxy-Authorization" : "Authorization";
    }

    /** Base64 of "username:password". */
    public static String computeBasicAuthResponse(String username, String password) {
        return Base64.encodeToString(utf8(username + ":" + password), Base64.NO_WRAP);
    }

    /** Lower-case hex MD5 of the text. */
    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(utf8(text));
            char[] out = new char[d.length * 2];
            for (int i = 0; i < d.length; i++) {
                out[i * 2] = HEX[(d[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[d[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** KD(secret, data) = H(secret ":" data). */
    public static String keyedDigest(String secret, String data) {
        return hash(secret + ":" + data);
    }

    public static String quote(String value) {
        return value == null ? null : "\"" + value.replace("\"", "\\\"") + "\"";
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
