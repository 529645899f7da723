package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.Comparator;

/**
 * Orders higher priority first, then newer recency first, and treats a null argument as equal.
 */
final class NovelInfoRecencyComparator implements Comparator {
    final NovelModel model;

    NovelInfoRecencyComparator(NovelModel noveldata) {
        model = noveldata;
    }

    public final int compare(Object obj, Object obj1) {
        int ret = 0;
        NovelInfo noveldata1 = (NovelInfo) obj;
        NovelInfo noveldata = (NovelInfo) obj1;
        if (noveldata1 == null || noveldata == null) {
            return ret;
        }
        if (noveldata.onTopIndex != noveldata1.onTopIndex) {
            return noveldata.onTopIndex - noveldata1.onTopIndex;
        } else {
            // The long values are compared directly. For example, 5000 against 2000 gives a positive result,
            // which puts the more recent item ahead.
            return noveldata.lastOptTime > noveldata1.lastOptTime ? 1
                    : (noveldata.lastOptTime < noveldata1.lastOptTime ? -1 : 0);
        }
    }
}
