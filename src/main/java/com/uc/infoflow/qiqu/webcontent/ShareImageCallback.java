/*
 * Receives the outcome of preparing a share image and then sends the share to the chosen platform.
 * Success and failure take the same steps: attach the image file when a path is given, set the
 * target URL, build the intent into the ShareItem, dispatch MSG_SHARE_TO_PLATFORM with it and
 * record a share statistic.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.os.Message;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

final class ShareImageCallback implements ShareImageHelper.ImageListener {
    final InfoFlowWebViewController owner;
    final ShareIntent shareData;
    final ShareItem shareResult;
    final String shareUrl;

    ShareImageCallback(InfoFlowWebViewController infoFlowWebViewController, ShareIntent shareData, String shareUrl, ShareItem shareResult) {
        this.owner = infoFlowWebViewController;
        this.shareData = shareData;
        this.shareUrl = shareUrl;
        this.shareResult = shareResult;
    }

    public final void startHandleImage() {
    }

    public final void handleImageSuccess(String filePath) {
        // An empty path leaves shareData's mime type and file as they were, so the share goes out
        // without an image.
        if (StringUtils.isNotEmpty(filePath)) {
            this.shareData.mimeType = "image/*";
            this.shareData.file = filePath;
        }
        this.shareData.sourceType = 0;
        this.shareData.target = this.shareUrl;
        this.shareResult.intent = this.shareData.toIntent();
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_SHARE_TO_PLATFORM;
        msg.obj = this.shareResult;
        this.owner.mDispatcher.sendMessage(msg, 0);
        ShareStatistics.getInstance().recordSharePre(0, this.shareUrl, 0);
    }

    /**
     * A failed image still sends the share; if a path is supplied it is attached just as on
     * success.
     */
    public final void handleImageFail(String filePath) {
        if (StringUtils.isNotEmpty(filePath)) {
            this.shareData.mimeType = "image/*";
            this.shareData.file = filePath;
        }
        this.shareData.sourceType = 0;
        this.shareData.target = this.shareUrl;
        this.shareResult.intent = this.shareData.toIntent();
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_SHARE_TO_PLATFORM;
        msg.obj = this.shareResult;
        this.owner.mDispatcher.sendMessage(msg, 0);
        ShareStatistics.getInstance().recordSharePre(0, this.shareUrl, 0);
    }
}
