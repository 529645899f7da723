/*
 * Turns a saved share image into a share intent and posts it to the window's dispatcher as
 * MSG_SHARE_INTENT with no delay.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Intent;
import android.os.Message;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;

final class ShareImageListener2 implements ShareImageHelper.ImageListener {
    final ArticleDetailWindow window;

    ShareImageListener2(ArticleDetailWindow articleDetailWindow) {
        this.window = articleDetailWindow;
    }

    @Override
    public final void startHandleImage() {
    }

    @Override
    public final void handleImageSuccess(String path) {
        // A null or empty path is dropped, so no intent is sent.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        ShareIntent create = ShareIntent.create();
        create.mimeType = "image/*";
        create.sourceType = 2;
        create.imageSourceType = 1;
        create.file = path;
        Intent intent = create.toIntent();
        Message obtain = Message.obtain();
        obtain.what = MessageIds.MSG_SHARE_INTENT;
        obtain.obj = intent;
        this.window.mDispatcher.sendMessage(obtain, 0L);
    }

    @Override
    public final void handleImageFail(String message) {
    }
}
