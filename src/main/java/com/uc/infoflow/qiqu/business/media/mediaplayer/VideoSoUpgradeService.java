package com.uc.infoflow.qiqu.business.media.mediaplayer;

/**
 * Keeps the video core library up to date. Before a play it checks, once per process and only
 * until a play has succeeded with the core in place, whether the device's upgrade rule (US item
 * v_so_up_rule) applies; the upgrade itself arrives as commandId155 at VideoPlayerController.
 */
public final class VideoSoUpgradeService implements VideoSoDownloader.VideoSoDownloadListener, VideoSoExtractor.VideoSoExtractListener {
    private boolean mChecked;
    /** Version of the core package the latest valid upgrade info offers. */
    public String version;
    public final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public final VideoSoExtractor extractor = new VideoSoExtractor(this);
    public final VideoSoDownloader downloader = new VideoSoDownloader(this);
    /** Version of the package downloaded in this process, null until one is. */
    private String mDownloadedVersion;
    private boolean mPlaySucceeded;
    boolean mRuleMatched;

    private static final class Holder {
        private static final VideoSoUpgradeService sInstance = new VideoSoUpgradeService();
    }

    public static VideoSoUpgradeService getInstance() {
        return Holder.sInstance;
    }

    public synchronized void checkUpgrade() {
        if (mChecked || mPlaySucceeded) {
            return;
        }
        mChecked = true;
        mRuleMatched = new SoUpdateRule().matchesCountry();
    }

    public synchronized void onPlaySucceeded() {
        mPlaySucceeded = true;
    }

    /** A download is needed while the offered version is not the one already downloaded. */
    public synchronized boolean needDownload() {
        return version != null && !version.equals(mDownloadedVersion);
    }

    public boolean isDownloading() {
        return downloader.downloading;
    }

    @Override
    public void onSoDownloadProgress(long progress) {
    }

    @Override
    public synchronized void onSoDownloadFail() {
        downloader.downloading = false;
    }

    @Override
    public synchronized void onSoDownloadSuccess() {
        downloader.downloading = false;
        mDownloadedVersion = downloader.soVersion;
    }

    @Override
    public void onSoExtractSuccess() {
    }

    @Override
    public void onSoExtractFail() {
    }
}
