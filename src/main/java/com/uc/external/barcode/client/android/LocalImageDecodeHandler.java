package com.uc.external.barcode.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.external.barcode.Result;

/**
 * Decodes a picked local image on the decode thread and reports to the capture handler: the
 * picture itself first, then the result or the failure.
 */
final class LocalImageDecodeHandler extends Handler {
    final CaptureActivityWorker capture;
    private final Handler mResultHandler;

    LocalImageDecodeHandler(Looper looper, CaptureActivityWorker capture, Handler resultHandler) {
        super(looper);
        this.capture = capture;
        mResultHandler = resultHandler;
    }

    /** A null bitmap (it could not be loaded) fails like a picture without a code. */
    void processLocalImage(Bitmap bitmap, String tag) {
        if (bitmap == null) {
            sendMessage(obtainMessage(-16777215, 0, 0, tag));
            return;
        }
        Message.obtain(mResultHandler, -838860798, bitmap).sendToTarget();
        Result result = BarcodeDecoder.decodeBitmap(bitmap);
        if (result != null) {
            Message.obtain(mResultHandler, -838860783, result).sendToTarget();
        } else {
            sendMessage(obtainMessage(-16777215, 0, 0, tag));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -16777215) {
            Message.obtain(mResultHandler, -838860782).sendToTarget();
        }
    }
}
