package com.uc.base.net.util;

import java.io.UnsupportedEncodingException;

/**
 * Small codecs of the net layer: header values with non-ASCII characters percent-encoded as
 * UTF-8, and lenient number parsing of metric values.
 */
public final class UrlCodec {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private UrlCodec() {
    }

    /** Keeps printable ASCII as it is and percent-encodes the UTF-8 bytes of everything else. */
    public static String urlEncodeKeepAscii(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = null;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x20 && c < 0x7F) {
                if (sb != null) {
                    sb.append(c);
                }
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder(value.length() + 16);
                sb.append(value, 0, i);
            }
            int end = i + 1;
            if (Character.isHighSurrogate(c) && end < value.length()) {
                end++;
            }
            byte[] bytes;
            try {
                bytes = value.substring(i, end).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                bytes = value.substring(i, end).getBytes();
            }
            for (byte b : bytes) {
                sb.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
            i = end - 1;
        }
        return sb == null ? value : sb.toString();
    }

    /** The number in the text, 0 when it is null or not a number. */
    public static long toLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
