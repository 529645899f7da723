/*
 * Reads the newest SMS from the detector's URI and hands its sender address and body to the
 * detector's listener. It queries only those two columns, newest date first, so the first row is
 * the latest message. A null or empty cursor leaves the listener uncalled.
 */
package com.uc.infoflow.qiqu.business.account;

import android.database.Cursor;

import com.uc.base.util.assistant.ExceptionHandler;

final class SmsContentQueryTask implements Runnable {
    final UCBrowserSmsContentDetector detector;

    SmsContentQueryTask(UCBrowserSmsContentDetector detector2) {
        detector = detector2;
    }

    public final void run() {
        Cursor cursor = null;
        try {
            String[] projection = {"address", "body"};
            cursor = detector.mContentResolver.query(detector.mUri, projection, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String content = cursor.getString(cursor.getColumnIndex("body"));
                String number = cursor.getString(cursor.getColumnIndex("address"));
                StringBuilder sb = new StringBuilder("onChange, body:");
                sb.append(content);
                sb.append(", address:");
                sb.append(number);
                if (detector.listener != null) {
                    detector.listener.onSmsReceived(number, content);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any query or column error is reported silently, and the listener is not called.
            ExceptionHandler.processSilentException(e);
        } finally {
            // The cursor is closed here on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
