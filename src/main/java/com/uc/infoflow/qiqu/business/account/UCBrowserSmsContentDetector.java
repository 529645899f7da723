/*
 * Reads the SMS inbox through the content provider, and holds a content observer and a query task
 * built around this object. hasInboxMessages reports whether the inbox holds at least one message,
 * and treats any query failure as none.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.NamedHandler;

/**
 *
 * 短信内容检测器
 */
public final class UCBrowserSmsContentDetector {
    /**
     * Only the inbox folder is queried.
     */
    Uri mUri = Uri.parse("content://sms/inbox");
    ContentResolver mContentResolver;
    NamedHandler logger;
    OnSmsReceiveListener listener;

    public UCBrowserSmsContentDetector(Context context, OnSmsReceiveListener listener) {
        this.mContentResolver = context.getContentResolver();
        this.logger = new NamedHandler("UCBrowserSmsContentDetector");
        this.listener = listener;
    }

    public interface OnSmsReceiveListener {
        void onSmsReceived(String phoneNumber, String content);
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the detector must be
     * built on a thread that has one.
     */
    ContentObserver smsObserver = new SmsContentObserver(this, new Handler());

    Runnable checkTask = new SmsContentQueryTask(this);

    public final boolean hasInboxMessages() {
        Cursor smsCursor = null;
        try {
            String[] projection = new String[] {"address", "body"};
            // Failures such as a missing SMS read permission are caught below and reported as no
            // messages.
            smsCursor = mContentResolver.query(mUri, projection, null, null, "date desc");
            if ((smsCursor != null) && smsCursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            // Closed in finally, so the cursor is released even on the early return of true.
            if (smsCursor != null) {
                smsCursor.close();
            }
        }
        return false;
    }
}
