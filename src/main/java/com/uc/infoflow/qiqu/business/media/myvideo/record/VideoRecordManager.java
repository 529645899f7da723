package com.uc.infoflow.qiqu.business.media.myvideo.record;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos the user has watched in this process, newest first; a video watched again moves to
 * the front instead of being listed twice.
 */
public final class VideoRecordManager {
    private final List mRecords = new ArrayList();

    public static final class Holder {
        private static final VideoRecordManager sInstance = new VideoRecordManager();

        public static VideoRecordManager getInstance() {
            return sInstance;
        }
    }

    public synchronized void addRecord(VideoRecord record) {
        if (record == null || TextUtils.isEmpty(record.pageUrl)) {
            return;
        }
        for (int i = mRecords.size() - 1; i >= 0; i--) {
            if (record.pageUrl.equals(((VideoRecord) mRecords.get(i)).pageUrl)) {
                mRecords.remove(i);
            }
        }
        mRecords.add(0, record);
    }
}
