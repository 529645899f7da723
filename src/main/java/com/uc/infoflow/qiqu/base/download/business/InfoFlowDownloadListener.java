package com.uc.infoflow.qiqu.base.download.business;

/**
 * Listen to the downloading task event.
 */
public interface InfoFlowDownloadListener {

    /**
     * Update UI on receiving a download event.
     *
     * @param currentUrl The URL referenced to a downloading task
     * @param status     Status of the downloading task.
     * @param percent    Percent of download progress, which if a value between [0.0, 1.0].
     */
    void onUpdateDownloadStatus(String currentUrl, int status, float percent);
}
