/*
 * Record of one download task; state starts at 0 and isAllCompleted counts 2 as done.
 */
package com.uc.infoflow.qiqu.business.offline.model;

public final class OfflineTask {
    String filename;
    String path;
    int retryCount;
    long fileSize;
    String mimeType;
    int state;
    int progress;
    long createTime;
    String referer;
    String origin;
}
