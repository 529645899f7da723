/*
 * Orders Integer indexes by VideoPreloadHelper.candidatePriority, computed from a fixed origin and
 * bound, smaller priorities first.
 */
package com.uc.infoflow.qiqu.channel.controller;

import java.util.Comparator;

final class IndexDistanceComparator implements Comparator {
    final int origin;
    final int bound;

    IndexDistanceComparator(int origin, int bound) {
        this.origin = origin;
        this.bound = bound;
    }

    @Override
    public final int compare(Object firstObj, Object secondObj) {
        Integer num1 = (Integer) firstObj;
        Integer num2 = (Integer) secondObj;
        // Nulls come first: for a non-null index and a null, the result is 1, so the non-null
        // index sorts after the null.
        if (num1 == null && num2 == null) {
            return 0;
        }
        if (num2 == null) {
            return 1;
        }
        if (num1 == null) {
            return -1;
        }
        // The difference of the two priorities decides the order, so two indexes with equal
        // priority compare as equal.
        return VideoPreloadHelper.candidatePriority(origin, num1, bound) - VideoPreloadHelper.candidatePriority(origin, num2, bound);
    }
}
