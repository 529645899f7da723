/*
 * Turns a finished share image into a share intent and queues it through the controller's message
 * dispatcher. Start and failure events are ignored.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Intent;
import android.os.Message;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;

final class ShareImageListener implements ShareImageHelper.ImageListener {
    final InfoFlowController controller;

    ShareImageListener(InfoFlowController controller) {
        this.controller = controller;
    }

    @Override
    public final void startHandleImage() {

    }

    @Override
    public final void handleImageSuccess(String filepath) {
        // An empty path ends here, so nothing is shared and no message is sent.
        if (!StringUtils.isEmpty(filepath)) {
            ShareIntent shareIntent = ShareIntent.create();
            // The intent carries an image mime type, source type 2, image source type 1 and the
            // file path.
            shareIntent.mimeType = "image/*";
            shareIntent.sourceType = 2;
            shareIntent.imageSourceType = 1;
            shareIntent.file = filepath;
            Intent intent = shareIntent.toIntent();
            Message msg = Message.obtain();
            msg.what = MessageIds.SHARE_INTENT;
            msg.obj = intent;
            // A 0 ms delay still goes through the dispatcher queue, so the share starts after this
            // callback returns.
            controller.msgDispatcher.sendDelayed(msg, 0L);
        }
    }

    @Override
    public final void handleImageFail(String paramString) {

    }
}
