package com.uc.infoflow.qiqu.business.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.uc.base.util.assistant.ExceptionHandler;

/**
 * Sends a share to another app (a text share such as SMS) once its link is known: the text and
 * the link, short when there is a short form, go into the app's intent as its text.
 */
final class SmsShareCallback extends ShareUrlShortener.ShortUrlCallback {
    final ShareController controller;
    final String text;
    final Intent shareIntent;

    SmsShareCallback(ShareController controller, String text, Intent shareIntent) {
        this.controller = controller;
        this.text = text;
        this.shareIntent = shareIntent;
    }

    @Override
    public final void onShortUrlResult(boolean success, String shortUrl, String originalUrl) {
        String link = success ? shortUrl : originalUrl;
        String body = link == null ? text : text + " " + link;
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        shareIntent.putExtra("sms_body", body);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            controller.mContext.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            ExceptionHandler.processSilentException(e);
        }
    }
}
