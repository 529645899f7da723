/*
 * Callback for a URL shortening request. It writes the short URL, or the original URL on failure,
 * into the share intent's "url" extra. It then maps the platform id to a message id and sends the
 * intent through the controller's dispatcher with no delay.
 */
package com.uc.infoflow.qiqu.business.share;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

// 接受短分享链接，实际调用分享渠道
final class ShareResultHandler extends ShareUrlShortener.ShortUrlCallback {
    final Intent shareIntent;
    final ShareItem platformInfo;
    final ShareController controller;

    ShareResultHandler(ShareController shareController, Intent intent, ShareItem platformInfo) {
        this.controller = shareController;
        this.shareIntent = intent;
        this.platformInfo = platformInfo;
    }

    @Override
    public final void onShortUrlResult(boolean result, String shortUrl, String originalUrl) {
        // An empty short URL counts as a failure even when result is true.
        if (result && StringUtils.isNotEmpty(shortUrl)) {
            shareIntent.putExtra("url", shortUrl);
        } else {
            shareIntent.putExtra("url", originalUrl);
        }

        Message message = Message.obtain();
        ShareItem item = platformInfo;
        String id = item.id;
        // Ids are compared exactly, so "Qzone" gives SHARE_QZONE, while "ClipBoard" and any id not
        // listed give -1.
        message.what = TextUtils.equals("QQ", id) ? MessageIds.SHARE_QQ : TextUtils.equals("Qzone", id) ? MessageIds.SHARE_QZONE : TextUtils.equals("WechatFriends", id) ? MessageIds.SHARE_WECHAT_FRIENDS : TextUtils.equals("WechatTimeline", id) ? MessageIds.SHARE_WECHAT_TIMELINE : TextUtils.equals("SinaWeibo", id) ? MessageIds.SHARE_SINA_WEIBO : TextUtils.equals("ClipBoard", id) ? -1 : TextUtils.equals("DingDing", id) ? MessageIds.SHARE_DINGDING : -1;
        message.obj = shareIntent;

        controller.mDispatcher.sendMessage(message, 0L);
    }
}
