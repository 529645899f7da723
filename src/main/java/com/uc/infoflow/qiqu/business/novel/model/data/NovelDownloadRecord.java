/*
 * Mutable record of one novel on the download list. It holds display data, a reading position and
 * the state of the novel's offline package download. enabledState is an int that isEnabled and
 * setEnabled present as a boolean.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

public final class NovelDownloadRecord {
    public String title = "";
    public String author = "";
    public String coverUrl = "";
    public int chapterCount = 0;
    public int lastReadIndex = -1;
    public int state = 0;
    public int enabledState = 0;

    public String source = "";
    public int sourceType = 0;

    /** The offline package of one novel: where it is fetched from, its download task and file. */
    public String novelId;
    public String offlineKey;
    public String offlineDownloadUrl;
    public int offlineDownloadSize;
    public int offlineTaskId = -1;
    public int offlineStatus;
    public int offlineInvalid;
    public String offlineFileDownloadedFullPath;
    public int progress;
    public int downloadedSize;
    private boolean wifiWaiting;
    private boolean paused;

    public final boolean isWifiWaiting() {
        return wifiWaiting;
    }

    public final void setWifiWaiting(boolean waiting) {
        this.wifiWaiting = waiting;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Only the exact value 1 counts as enabled; any other stored value, such as 2, reads as
     * disabled.
     */
    public final boolean isEnabled() {
        return 1 == this.enabledState;
    }

    public final void setEnabled(boolean enabled) {
        // Maps the boolean back to 1 or 0, so a value set here reads back the same through
        // isEnabled.
        if (enabled) {
            this.enabledState = 1;
        } else {
            this.enabledState = 0;
        }
    }
}
