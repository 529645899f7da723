/*
 * Reads the full content behind the intent's data URI through the app content resolver and uploads
 * those bytes to the Qiqu server's "img" endpoint. The URL parsed from the reply is stored in the
 * presenter's imageUrl. A failure while opening or reading the stream is reported silently and
 * ends the run before any upload, leaving imageUrl unchanged.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Intent;
import android.net.Uri;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.qiqu.network.QiquApiClient;
import com.uc.infoflow.qiqu.business.qiqu.network.QiquParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ImageUploadTask implements Runnable {
    final ArticleSubmitPresenter owner;
    final Intent intent;

    ImageUploadTask(ArticleSubmitPresenter owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void run() {
        Uri uri = intent.getData();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(AppContextHolder.getContext().getContentResolver().openInputStream(uri));
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (-1 == read) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ExceptionHandler.processSilentException(e);
                }
            }
        }
        String result = ArticleSubmitPresenter.uploadImage(QiquApiClient.getServerUrl() + "img", byteArrayOutputStream.toByteArray());
        owner.imageUrl = QiquParser.parseUrl(result);
    }
}
