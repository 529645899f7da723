package com.uc.base.net.util;

/**
 * A growable run of chars holding one raw header line while it is parsed.
 */
public final class Buffer {

    public char[] data;
    public int length;

    public Buffer(int capacity) {
        data = new char[Math.max(capacity, 1)];
    }

    public void append(char[] chars, int len) {
        ensure(length + len);
        System.arraycopy(chars, 0, data, length, len);
        length += len;
    }

    private void ensure(int size) {
        if (size > data.length) {
            char[] copy = new char[Math.max(size, data.length * 2)];
            System.arraycopy(data, 0, copy, 0, length);
            data = copy;
        }
    }

    public char charAt(int index) {
        return data[index];
    }

    public int indexOf(char ch, int from) {
        for (int i = Math.max(from, 0); i < length; i++) {
            if (data[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the text from index starts with prefix, ignoring case. */
    public boolean startsWithIgnoreCase(int index, String prefix) {
        if (index < 0 || index + prefix.length() > length) {
            return false;
        }
        for (int i = 0; i < prefix.length(); i++) {
            if (Character.toLowerCase(data[index + i]) != Character.toLowerCase(prefix.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The text between the indexes with blanks trimmed at both ends. */
    public String substringTrimmed(int begin, int end) {
        while (begin < end && Character.isWhitespace(data[begin])) {
            begin++;
        }
        while (end > begin && Character.isWhitespace(data[end - 1])) {
            end--;
        }
        return new String(data, begin, end - begin);
    }

    @Override
    public String toString() {
        return new String(data, 0, length);
    }
}
