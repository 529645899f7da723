/*
 * Holds the settings shared by album offline downloading: a debug flag, an expiry value in
 * milliseconds, an album API client and one batch downloader instance.
 */
package com.uc.infoflow.qiqu.business.audios.offline;

import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;

public final class OfflineConfig {
    public String appKey = "YOUR_APP_KEY";
    public long expireMillis=600000L;
    public boolean DEBUG = false;
    public AudioAlbumApi apiClient = new AudioAlbumApi();
    public XmlyBatchDownloader downloader = new XmlyBatchDownloader();

}
