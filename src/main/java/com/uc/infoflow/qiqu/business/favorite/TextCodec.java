/*
 * Static helpers for favorite text: a digest chosen by mode, and UTF-8 conversion in both
 * directions that returns null for null input.
 */
package com.uc.infoflow.qiqu.business.favorite;

import com.uc.base.util.endecode.Md5Utils;

import java.io.UnsupportedEncodingException;

/**
 * Text codec used in favorite
 *
 */
public final class TextCodec {

    /**
     * Mode 0 gives Md5Utils' MD5 of the input, mode 1 the input unchanged, and any other mode an
     * empty string. The default case comes first, but the switch still matches by value.
     */
    public static String digestByMode(int mode, String input) {
        String result = null;
        switch (mode) {
            default: {
                result = "";
                break;
            }
            case 1: {
                result = input;
                break;
            }
            case 0: {
                result = Md5Utils.getMD5(input);
            }
        }
        return result;
    }
    
    public static String decodeUtf8(byte[] content) {
        String result = null;
        if (content != null) {
            // UTF-8 is always supported by Java, so in practice null comes back only for null
            // input.
            try {
                result = new String(content, "UTF-8");
                return result;
            }
            catch (UnsupportedEncodingException e) {
            }
        }
        return result;
    }
    
    public static byte[] encodeUtf8(String content) {
        byte[] result = null;
        if (content != null) {
            try {
                result = content.getBytes("UTF-8");
                return result;
            }
            catch (UnsupportedEncodingException e) {
            }
        }
        return result;
    }
}
