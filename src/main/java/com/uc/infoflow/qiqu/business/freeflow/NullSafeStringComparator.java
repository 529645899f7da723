/*
 * Orders strings with null before any non-null value, treats two nulls as equal, and otherwise
 * uses natural String order. Example: compare(null, "a") is -1, compare("b", "a") is positive.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import java.util.Comparator;

final class NullSafeStringComparator implements Comparator {
    final UrlSigner owner;

    NullSafeStringComparator(UrlSigner urlSigner) {
        this.owner = urlSigner;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        if (str == null && str2 == null) {
            return 0;
        }
        return str == null ? -1 : str2 == null ? 1 : str.compareTo(str2);
    }
}
