/*
 * Sorts NewsItems by addTime from largest to smallest, using comparisons rather than subtraction
 * so large long values cannot overflow; equal times compare as 0.
 */
package com.uc.infoflow.qiqu.business.newsrecord.db;

import java.util.Comparator;

final class TimeDescComparator implements Comparator {
    final NewsDataModel model;

    TimeDescComparator(NewsDataModel model) {
        this.model = model;
    }

    @Override
    public final int compare(Object first, Object second) {
        NewsItem firstItem = (NewsItem) first;
        NewsItem secondItem = (NewsItem) second;
        return firstItem.addTime < secondItem.addTime ? 1 : (firstItem.addTime > secondItem.addTime ? -1 : 0);
    }
}
