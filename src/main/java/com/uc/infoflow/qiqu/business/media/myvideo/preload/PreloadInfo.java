/*
 * Plain mutable description of an item to preload, with both flags true by default; toString
 * reports only pageUrl, videoUri and articleId and leaves out umsId and mTitle.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.preload;

public final class PreloadInfo {
    public String pageUrl = null;
    public String videoUri = null;
    public String articleId = null;
    public String umsId = null;
    public String mTitle = null;
    public boolean isPreloadEnabled = true;
    public boolean isAutoPlay = true;

    @Override
    public final String toString() {
        return "[" + ("pageUrl: " + this.pageUrl + ", ") + ("videoUri: " + this.videoUri + ", ") + ("articleId: " + this.articleId) + "]";
    }
}
