/*
 * Comparator that sorts NovelInfo items by descending onTopIndex, then by descending
 * downloadProgress; when either item is null the pair compares as equal.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.Comparator;

final class NovelInfoProgressComparator implements Comparator {

    final NovelModel model;

    NovelInfoProgressComparator(NovelModel noveldata) {
        model = noveldata;
    }

    public final int compare(Object obj, Object obj1) {
        NovelInfo noveldata1 = (NovelInfo) obj;
        NovelInfo noveldata = (NovelInfo) obj1;
        int ret = 0;
        if (noveldata1 != null && noveldata != null) {
            if (noveldata.onTopIndex != noveldata1.onTopIndex) {
                return noveldata.onTopIndex - noveldata1.onTopIndex;
            } else {
                // The difference is cast to int after subtracting, so any fractional part is
                // dropped toward zero before its sign counts.
                return (int) (noveldata.downloadProgress - noveldata1.downloadProgress);
            }
        }
        return ret;
    }
}
