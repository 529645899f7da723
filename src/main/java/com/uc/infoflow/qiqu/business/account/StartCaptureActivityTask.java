/*
 * Launches the barcode CaptureActivity from the given context, passing the full-screen and
 * smart-URL flags as extras. The class is loaded by name through the context's class loader. The
 * context must be an Activity because the launch uses startActivityForResult and sets a zoom-in
 * and slide-out transition. A failed cast or launch is reported as fatal, while a missing class
 * only logs an error.
 */
package com.uc.infoflow.qiqu.business.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.R;
import com.uc.util.base.log.Log;

final class StartCaptureActivityTask implements Runnable {
    final boolean barcodeFullScreen;
    final Context context;
    final boolean startFromSmartUrl;

    StartCaptureActivityTask(Context ownerContext, boolean fullScreen, boolean fromSmartUrl) {
        this.context = ownerContext;
        this.barcodeFullScreen = fullScreen;
        this.startFromSmartUrl = fromSmartUrl;
    }

    public final void run() {
        Intent intent = new Intent();
        ClassLoader classLoader = this.context.getClassLoader();
        try {
            // The result comes back to that Activity's onActivityResult with request code 5.
            Class loadClass = classLoader.loadClass("com.uc.infoflow.qiqu.business.barcode.CaptureActivity");
            intent.setClass(this.context, loadClass);
            intent.putExtra("barcodeFullScreen", this.barcodeFullScreen);
            intent.putExtra("startFromSmartURLWin", this.startFromSmartUrl);
            try {
                ((Activity) this.context).startActivityForResult(intent, 5);
                ((Activity) this.context).overridePendingTransition(R.anim.window_zoom_in, R.anim.slide_out_to_right);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        } catch (ClassNotFoundException e2) {
            Log.e("jdoe", " CaptureActivity ClassNotFoundException");
        }
    }
}
