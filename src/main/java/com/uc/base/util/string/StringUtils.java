package com.uc.base.util.string;

import com.uc.base.util.endecode.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers used across the app: null-safe checks and comparisons, lenient number parsing,
 * splitting and simple replacement.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Whether the text (or an array) is null or has no characters (elements). */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String getNotNullString(String str) {
        return str == null ? "" : str;
    }

    public static String ensureStringtNotNull(String str) {
        return getNotNullString(str);
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    /** Parses a decimal int; gives defaultValue for null, empty or malformed input. */
    public static int parseInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String str) {
        return parseLong(str, 0L);
    }

    /** Parses a decimal long; gives defaultValue for null, empty or malformed input. */
    public static long parseLong(String str, long defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Splits at each occurrence of the literal separator, keeping empty fields. Null input gives
     * null.
     */
    public static String[] split(String str, String separator) {
        return split(str, separator, false);
    }

    /** Like {@link #split(String, String)}; with removeEmpty the empty fields are dropped. */
    public static String[] split(String str, String separator, boolean removeEmpty) {
        if (str == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        if (isEmpty(separator)) {
            list.add(str);
        } else {
            int start = 0;
            int index;
            while ((index = str.indexOf(separator, start)) >= 0) {
                list.add(str.substring(start, index));
                start = index + separator.length();
            }
            list.add(str.substring(start));
        }
        if (removeEmpty) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).length() == 0) {
                    list.remove(i);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Splits at the regular expression and trims each field; empty fields are dropped. Null or
     * empty input gives an empty array.
     */
    public static String[] splitAndTrim(String str, String regex) {
        return splitAndTrim(str, regex, true);
    }

    public static String[] splitAndTrim(String str, String regex, boolean removeEmpty) {
        if (isEmpty(str)) {
            return new String[0];
        }
        String[] parts = str.split(regex);
        List<String> list = new ArrayList<String>(parts.length);
        for (String part : parts) {
            String trimmed = part.trim();
            if (removeEmpty && trimmed.length() == 0) {
                continue;
            }
            list.add(trimmed);
        }
        return list.toArray(new String[list.size()]);
    }

    /** Replaces every literal occurrence of target; null input gives null. */
    public static String replaceAll(String str, String target, String replacement) {
        return replaceAll(str, target, replacement, false);
    }

    public static String replaceAll(String str, String target, String replacement,
            boolean ignoreCase) {
        if (str == null || isEmpty(target)) {
            return str;
        }
        if (replacement == null) {
            replacement = "";
        }
        if (!ignoreCase) {
            return str.replace(target, replacement);
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int index;
        while ((index = indexOfIgnoreCase(str, target, start)) >= 0) {
            sb.append(str, start, index).append(replacement);
            start = index + target.length();
        }
        sb.append(str.substring(start));
        return sb.toString();
    }

    public static int indexOfIgnoreCase(String str, String target, int fromIndex) {
        if (str == null || target == null) {
            return -1;
        }
        int max = str.length() - target.length();
        for (int i = Math.max(fromIndex, 0); i <= max; i++) {
            if (str.regionMatches(true, i, target, 0, target.length())) {
                return i;
            }
        }
        return -1;
    }

    public static boolean startWithIgnoreCase(String str, String prefix) {
        return str != null && prefix != null
                && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** Joins the strings; null parts count as empty. */
    public static String merge(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Compares dotted version strings part by part as numbers: negative when v1 is older than v2,
     * 0 when equal, positive when newer. A missing part counts as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = split(getNotNullString(v1), ".");
        String[] b = split(getNotNullString(v2), ".");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parseInt(leadingDigits(a[i]), 0) : 0;
            int y = i < b.length ? parseInt(leadingDigits(b[i]), 0) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static String leadingDigits(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return s.substring(0, i);
    }

    /** Text between the body tags of an (X)HTML document, or the whole text when it has none. */
    public static String getBodyContentFromXHTML2(String html) {
        if (html == null) {
            return null;
        }
        int open = indexOfIgnoreCase(html, "<body", 0);
        if (open < 0) {
            return html;
        }
        int start = html.indexOf('>', open);
        if (start < 0) {
            return html;
        }
        int end = indexOfIgnoreCase(html, "</body>", start);
        return end < 0 ? html.substring(start + 1) : html.substring(start + 1, end);
    }

    /**
     * Fills a resource string's placeholders in order: "%s" (or "%1$s", "%2$s" ...) take the
     * values one after the other.
     */
    public static String getStringAndReplaceFromXML(String text, String[] values) {
        if (text == null || values == null) {
            return text;
        }
        String result = text;
        for (int i = 0; i < values.length; i++) {
            String value = getNotNullString(values[i]);
            String numbered = "%" + (i + 1) + "$s";
            if (result.contains(numbered)) {
                result = result.replace(numbered, value);
            } else {
                int index = result.indexOf("%s");
                if (index >= 0) {
                    result = result.substring(0, index) + value + result.substring(index + 2);
                }
            }
        }
        return result;
    }

    public static String byteToHexString(byte[] bytes) {
        return DigestUtils.bufferToHex(bytes);
    }

    /** Bytes of the string in the given charset; falls back to the platform charset. */
    public static byte[] createStringByte(String str, String charset) {
        if (str == null) {
            return null;
        }
        try {
            return charset == null ? str.getBytes() : str.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return str.getBytes();
        }
    }

    /** Escapes backslashes, quotes and line breaks so the text fits in a JavaScript string. */
    public static String escapeSequence(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
