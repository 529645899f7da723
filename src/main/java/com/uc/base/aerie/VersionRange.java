/*
 * Parses a range string into low and high versions with an inclusive flag for each; includes
 * checks a version against both ends with Version.compareTo, and a range without a high end is
 * open upward.
 */
package com.uc.base.aerie;

/**
 * A version range as manifests write it: "[1.0.0,2.0.0)" (brackets include, parentheses exclude
 * the end) or a single version meaning that version or higher.
 */
public final class VersionRange {
    private final Version mLow;
    private final Version mHigh;
    private final boolean mLowInclusive;
    private final boolean mHighInclusive;
    private final String mText;

    public VersionRange(String text) {
        mText = text.trim();
        char first = mText.charAt(0);
        if (first == '[' || first == '(') {
            char last = mText.charAt(mText.length() - 1);
            int comma = mText.indexOf(',');
            // Bracketed text needs a comma and a closing bracket or parenthesis; the text between
            // them is split at the first comma into the two versions.
            if (comma < 0 || (last != ']' && last != ')')) {
                throw new IllegalArgumentException("Invalid version range: " + text);
            }
            mLowInclusive = first == '[';
            mHighInclusive = last == ']';
            mLow = new Version(mText.substring(1, comma));
            mHigh = new Version(mText.substring(comma + 1, mText.length() - 1));
        } else {
            mLow = new Version(mText);
            mHigh = null;
            mLowInclusive = true;
            mHighInclusive = false;
        }
    }

    public boolean includes(Version version) {
        if (version == null) {
            return false;
        }
        int low = version.compareTo(mLow);
        if (low < 0 || (low == 0 && !mLowInclusive)) {
            return false;
        }
        if (mHigh == null) {
            return true;
        }
        int high = version.compareTo(mHigh);
        // Example: in "[1.0.0,2.0.0)", version 2.0.0 compares equal to the high end, which is
        // exclusive, so it is not included, while 1.5 is.
        return high < 0 || (high == 0 && mHighInclusive);
    }

    @Override
    public String toString() {
        return mText;
    }
}
