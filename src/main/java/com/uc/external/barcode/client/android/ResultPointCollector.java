/*
 * Collects possible result points reported during decoding into the viewfinder's shared list,
 * keeping the list short.
 */
package com.uc.external.barcode.client.android;

import com.uc.external.barcode.ResultPoint;
import com.uc.external.barcode.ResultPointCallback;

import java.util.List;

final class ResultPointCollector implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    ResultPointCollector(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint result) {
        List<ResultPoint> pointList = this.viewfinder.possibleResultPoints;
        // The list itself is the lock, so any other code that synchronizes on it sees whole
        // updates.
        synchronized (pointList) {
            pointList.add(result);
            int size = pointList.size();
            // Past 20 entries the oldest are cleared down to the newest 10; at 21 points, indices
            // 0 to 10 go and 10 remain.
            if (size > 20) {
                pointList.subList(0, size - 10).clear();
            }
        }
    }
}
