/*
 * Thread base whose Handler receives decode requests from CaptureHandler.
 */
package com.uc.external.barcode.client.android;

import android.os.Handler;

public abstract class DecodeThread extends Thread {
    public static final Boolean trueValue = Boolean.valueOf(true);

    public abstract Handler getHandler();
}
