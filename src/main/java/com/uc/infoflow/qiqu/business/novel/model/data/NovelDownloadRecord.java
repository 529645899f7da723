package com.uc.infoflow.qiqu.business.novel.model.data;

public final class NovelDownloadRecord {
    public String title = "";
    public String author = "";
    public String coverUrl = "";
    public int chapterCount = 0;
    /**
     * Starts at -1, which keeps it apart from index 0.
     */
    public int lastReadIndex = -1;
    public int state = 0;
    public int enabledState = 0;

    public String source = "";
    public int sourceType = 0;

    /**
     * Only the value 1 counts as enabled. Any other stored value reads as disabled.
     */
    public final boolean isEnabled() {
        return 1 == this.enabledState;
    }

    public final void setEnabled(boolean enabled) {
        if (enabled) {
            this.enabledState = 1;
        } else {
            this.enabledState = 0;
        }
    }
}
