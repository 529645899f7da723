/*
 * Loads a picked image through the content resolver on its own thread and passes the bitmap and
 * tag to LocalImageDecodeHandler.processLocalImage.
 */
package com.uc.external.barcode.client.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.uc.base.util.assistant.ExceptionHandler;

final class ImageDecodeThread extends Thread {
    final LocalImageDecodeHandler decodeHandler;
    final Uri imageUri;
    final String tag;

    ImageDecodeThread(LocalImageDecodeHandler decodeHandler, Uri imageUri, String tag) {
        this.decodeHandler = decodeHandler;
        this.imageUri = imageUri;
        this.tag = tag;
    }

    @Override
    public final void run() {
        try {
            decodeHandler.processLocalImage(MediaStore.Images.Media.getBitmap(decodeHandler.capture.activity.getContentResolver(), imageUri), tag);
        } catch (OutOfMemoryError e) {
            Bitmap bitmap = null;
            ExceptionHandler.processFatalException(e);
            try {
                decodeHandler.processLocalImage(bitmap, tag);
            } catch (Throwable t) {
                ExceptionHandler.processSilentException(t);
                // If that call throws, the handler receives the same -16777215 message used for
                // every other failure.
                decodeHandler.sendMessage(decodeHandler.obtainMessage(-16777215, 0, 0, null));
            }
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
            decodeHandler.sendMessage(decodeHandler.obtainMessage(-16777215, 0, 0, null));
        }
    }
}
