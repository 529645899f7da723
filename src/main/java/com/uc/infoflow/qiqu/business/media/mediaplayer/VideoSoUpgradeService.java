package com.uc.infoflow.qiqu.business.media.mediaplayer;

/**
 * Keeps the video core library up to date. Before a play it checks, once per process and only
 * until a play has succeeded with the core in place, whether the device's upgrade rule (US item
 * v_so_up_rule) applies; the upgrade itself arrives as commandId155 at VideoPlayerController.
 */
public final class VideoSoUpgradeService {
    private boolean mChecked;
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
}
