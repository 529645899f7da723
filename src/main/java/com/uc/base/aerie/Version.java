/*
 * Parses the text once into numeric parts and a qualifier; compareTo orders by the numbers, then
 * by the qualifier, and equals and hashCode follow it, so "1.0" equals "1".
 */
package com.uc.base.aerie;

/**
 * A module version as its manifest writes it: dot-separated numbers ("1.0", "2.0.0.20"), an
 * optional qualifier after a non-numeric part. Versions compare part by part, a missing part
 * counting as 0.
 */
public final class Version implements Comparable {
    private final int[] mParts;
    private final String mQualifier;
    private final String mText;

    public Version(String text) {
        if (text == null || text.trim().length() == 0) {
            throw new IllegalArgumentException("Empty version");
        }
        mText = text.trim();
        String[] items = mText.split("\\.");
        int count = 0;
        // Numeric parts run up to the first part that is not all digits, and everything from there
        // on becomes the qualifier; for example, "2.0.beta.1" gives parts 2 and 0 and qualifier
        // "beta.1".
        while (count < items.length && isNumber(items[count])) {
            count++;
        }
        // A string that does not start with a digit part, such as "beta", has no numbers and is
        // rejected.
        if (count == 0) {
            throw new IllegalArgumentException("Invalid version: " + text);
        }
        mParts = new int[count];
        for (int i = 0; i < count; i++) {
            mParts[i] = Integer.parseInt(items[i]);
        }
        StringBuilder qualifier = new StringBuilder();
        for (int i = count; i < items.length; i++) {
            qualifier.append(i > count ? "." : "").append(items[i]);
        }
        mQualifier = qualifier.toString();
    }

    private static boolean isNumber(String s) {
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private int part(int index) {
        return index < mParts.length ? mParts[index] : 0;
    }

    @Override
    public int compareTo(Object other) {
        Version v = (Version) other;
        int n = Math.max(mParts.length, v.mParts.length);
        for (int i = 0; i < n; i++) {
            int d = part(i) - v.part(i);
            if (d != 0) {
                // Only the sign of the first differing part is returned, not the size of the gap.
                return d < 0 ? -1 : 1;
            }
        }
        // When the numbers are equal, the qualifiers decide by string order, and the empty
        // qualifier sorts first.
        return mQualifier.compareTo(v.mQualifier);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && compareTo(other) == 0;
    }

    @Override
    public int hashCode() {
        int h = mQualifier.hashCode();
        int n = mParts.length;
        // Trailing zero parts are skipped, so versions that compareTo calls equal, like "1.0.0"
        // and "1", hash alike.
        while (n > 0 && mParts[n - 1] == 0) {
            n--;
        }
        for (int i = 0; i < n; i++) {
            h = h * 31 + mParts[i];
        }
        return h;
    }

    @Override
    public String toString() {
        return mText;
    }
}
