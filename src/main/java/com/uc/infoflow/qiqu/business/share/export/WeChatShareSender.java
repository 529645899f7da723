/*
 * Sends a share intent made by ShareIntent.toShareIntent to WeChat, either to a chat session or to
 * the timeline. send reads the url, content, title, source type and the EXTRA_STREAM file from the
 * intent, then picks a WeChat media object by source type. It attaches a 140 by 140 JPEG thumbnail
 * when the local file exists and falls back to plain text when no case matches. Each call creates
 * a new IWXAPI, registers it with the app id and sends the request.
 */
package com.uc.infoflow.qiqu.business.share.export;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ImageUtil;
import com.uc.infoflow.qiqu.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class WeChatShareSender {
    private Context mContext;

    public WeChatShareSender(Context context) {
        mContext = context;
    }

    public static boolean isWeChatInstalled(Context context) {
        boolean ret = false;
        ret = WeChatApiHolder.createWxApi(context).isWXAppInstalled();
        return ret;
    }

    public final void send(Intent shareIntent, boolean isTimeline) {
        // The target word prefixes the transaction id, followed by the current millisecond time.
        String target = isTimeline ? "timeline" : "friends";

        if (shareIntent == null) {
            return;
        }

        String url = shareIntent.getStringExtra("url");
        String content = shareIntent.getStringExtra("content");
        String subject = shareIntent.getStringExtra("title");

        int sourceType = shareIntent.getIntExtra("source_type", -1);

        String file;

        Bundle extras = shareIntent.getExtras();

        if (extras == null || extras.get(Intent.EXTRA_STREAM) == null) {
            file = null;
        } else {
            file = extras.get(Intent.EXTRA_STREAM).toString();
        }

        if (file != null && file.startsWith("file://")) {
            file = file.substring(7);
        }

        WXMediaMessage.IMediaObject mediaObject = null;

        // 封装 WXMediaMessage
        WXMediaMessage message = new WXMediaMessage();
        message.description = content;
        message.title = subject;

        // 创建一个请求，一个请求对应一条微信客户端消息体
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = target + System.currentTimeMillis();
        req.message = message;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;

        // 如果包含网页
        if (url != null
                && (sourceType == 0 || sourceType == 1)) {
            WXWebpageObject webpageObj = new WXWebpageObject();
            mediaObject = webpageObj;
            webpageObj.webpageUrl = url;

            // 设置网页上将要显示的缩略图
            if (fileExists(file)) {
                message.thumbData = createThumbData(file);
            }
        } else if (fileExists(file)
                && sourceType == 2) {
            if (file.endsWith(".gif")) {
                WXEmojiObject wxEmojiObj = new WXEmojiObject();

                // 设置将要显示的缩略图
                if (fileExists(file)) {
                    message.thumbData = createThumbData(file);
                }

                wxEmojiObj.emojiPath = file;
                mediaObject = wxEmojiObj;
            } else {

                WXImageObject imageObj = new WXImageObject();
                mediaObject = imageObj;

                // 设置将要显示的缩略图
                if (fileExists(file)) {
                    message.thumbData = createThumbData(file);
                }

                // When use_web_url is set, the image points at the url, while the thumbnail still
                // comes from the local file.
                if (shareIntent.getBooleanExtra("use_web_url", false) && url != null) {
                    imageObj.imagePath = url;
                } else {
                    imageObj.imagePath = file;
                }
            }
        } else if (url != null
                && sourceType == 4) {
            WXVideoObject videoObj = new WXVideoObject();
            mediaObject = videoObj;
            videoObj.videoUrl = url;

            // 设置将要显示的缩略图
            if (fileExists(file)) {
                message.thumbData = createThumbData(file);
            }

        } else if (sourceType == 3) {
            WXTextObject textObj = new WXTextObject();
            mediaObject = textObj;
            textObj.text = content;
        }

        // Any unmatched case, such as type 2 with a missing file or type 0 without a url, is sent
        // as text holding the content, which may be null.
        if (mediaObject == null) {
            WXTextObject textObj = new WXTextObject();
            mediaObject = textObj;
            textObj.text = content;
        }

        message.mediaObject = mediaObject;
        IWXAPI api = WeChatApiHolder.createWxApi(mContext);
        if (api != null) {
            api.registerApp(AppConfig.getWeixinAppId());
            api.sendReq(req);
        }
    }

    /**
     * Scales the image to a 140 by 140 thumbnail, encodes it as JPEG at quality 100 and recycles
     * the bitmap after copying the bytes. It returns null when no thumbnail can be made.
     */
    private static byte[] createThumbData(String path) {

        byte[] thumbData = null;
        Bitmap bitmap = ImageUtil.createImageThumbnail(path,
                140, 140);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            thumbData = baos.toByteArray();
            bitmap.recycle();
            try {
                baos.close();
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }

        }
        return thumbData;
    }

    /**
     * A null path counts as missing.
     */
    private static boolean fileExists(String path) {
        return path == null ? false : new File(path).exists();
    }
}
