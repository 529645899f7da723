/*
 * The thread builds its own Looper and FrameHandler in run. Other threads reach it only through
 * getHandler, which blocks on a one-count latch until that handler exists. Preview frames are
 * decoded inline on this thread. Picked images are handed to a separate image thread, whose
 * results come back through a LocalImageDecodeHandler bound to this looper. Each outcome is
 * reported to the capture handler.
 */
package com.uc.external.barcode.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.external.barcode.Result;
import com.uc.external.barcode.client.android.camera.CameraManagerInterface;

import java.util.concurrent.CountDownLatch;

/**
 * The decode thread of the capture screen: decodes each preview frame the camera sends and each
 * picked image, and tells the capture handler whether a code was found.
 */
final class CaptureDecodeThread extends DecodeThread {
    private final Bundle mBundle;
    private final CaptureActivityWorker mWorker;
    private final Handler mCaptureHandler;
    private final ResultPointCollector mPointCallback;
    private final CountDownLatch mReady = new CountDownLatch(1);
    private Handler mHandler;

    CaptureDecodeThread(Bundle bundle, CaptureActivityWorker worker, Handler captureHandler,
                        CameraManagerInterface camera, ResultPointCollector pointCallback) {
        mBundle = bundle;
        mWorker = worker;
        mCaptureHandler = captureHandler;
        mPointCallback = pointCallback;
    }

    /** Waits until the thread's looper runs. */
    @Override
    public Handler getHandler() {
        try {
            // countDown runs only after mHandler is set, so a caller released here sees the
            // handler; an interrupted wait restores the interrupt flag and may return null.
            mReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new FrameHandler();
        mReady.countDown();
        Looper.loop();
    }

    private final class FrameHandler extends Handler {
        /**
         * The handler is built inside run after Looper.prepare, so myLooper here is this thread's
         * looper.
         */
        private final LocalImageDecodeHandler mLocalHandler = new LocalImageDecodeHandler(Looper.myLooper(), mWorker, mCaptureHandler);

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -838860784: {
                    // arg1 and arg2 carry the frame's width and height as requestPreviewFrame
                    // sends them; a found code goes to the capture handler with the result, and a
                    // miss sends a message with no object.
                    Result result = BarcodeDecoder.decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2, null,
                            mPointCallback, mBundle.getBoolean("bundle_from_local"));
                    if (result != null) {
                        Message.obtain(mCaptureHandler, -838860783, result).sendToTarget();
                    } else {
                        Message.obtain(mCaptureHandler, -838860782).sendToTarget();
                    }
                    break;
                }
                case -838860799: {
                    Intent intent = (Intent) msg.obj;
                    new ImageDecodeThread(mLocalHandler, intent.getData(), "local").start();
                    break;
                }
                case -822083565:
                    // Quitting the looper lets Looper.loop return, which ends run and with it the
                    // thread.
                    Looper.myLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }
}
