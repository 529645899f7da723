/*
 * Singleton set of strings: contains is false for null or empty input and otherwise does an exact,
 * case-sensitive lookup. The set starts empty, and the package-private keywords field is the only
 * way to fill it.
 */
package com.uc.infoflow.qiqu.business.media;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class StringFilterSet {
    Set keywords;

    public static final class InstanceHolder {
        private static StringFilterSet INSTANCE = new StringFilterSet();

        public static StringFilterSet getInstance() {
            return INSTANCE;
        }
    }

    private StringFilterSet() {
        keywords = new HashSet();
    }

    public boolean contains(String str) {
        return TextUtils.isEmpty(str) ? false : keywords.contains(str);
    }
}
