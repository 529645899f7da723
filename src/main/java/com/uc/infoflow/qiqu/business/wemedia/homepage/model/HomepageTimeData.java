/*
 * Homepage item of type 102 holding the timestamp passed to its constructor.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageTimeData extends HomepageItemData {
    public long timestamp;

    public HomepageTimeData(long j) {
        super(102);
        this.timestamp = j;
    }
}
