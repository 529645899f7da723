/*
 * Receives the result of preparing a share image and sends the share through the controller's
 * dispatcher. On success, a non-empty path turns the share into an image share, and the intent
 * travels with the platform listener in a map under SHARE_WITH_CALLBACK. On failure it falls back
 * to plain text under SHARE_INTENT, without the listener.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Intent;
import android.os.Message;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.audios.tracking.SharePlatformListener;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;

import java.util.HashMap;
import java.util.Map;

final class ShareImageCallback implements ShareImageHelper.ImageListener {
    final ShareIntent shareIntent;
    final AudioController controller;
    final SharePlatformListener listener;

    ShareImageCallback(AudioController audioController, ShareIntent shareIntent, SharePlatformListener sharePlatformListener) {
        this.controller = audioController;
        this.shareIntent = shareIntent;
        this.listener = sharePlatformListener;
    }

    @Override
    public final void startHandleImage() {
    }

    @Override
    public final void handleImageSuccess(String str) {
        // An empty path keeps the intent's existing mimeType and file, but the intent is still
        // sent with the callback.
        if (StringUtils.isNotEmpty(str)) {
            this.shareIntent.mimeType = "image/*";
            this.shareIntent.file = str;
        }
        this.shareIntent.sourceType = 0;
        Message obtain = Message.obtain();
        obtain.what = MessageIds.SHARE_WITH_CALLBACK;
        Intent toIntent = this.shareIntent.toIntent();
        Map hashMap = new HashMap();
        hashMap.put("intent", toIntent);
        hashMap.put("callback", this.listener);
        obtain.obj = hashMap;
        this.controller.dispatcher.sendMessageDelayed(obtain, 0);
    }

    @Override
    public final void handleImageFail(String str) {
        this.shareIntent.mimeType = "text/plain";
        this.shareIntent.sourceType = 0;
        this.controller.dispatcher.sendMessage(MessageIds.SHARE_INTENT, 0, 0, this.shareIntent.toIntent());
    }
}
