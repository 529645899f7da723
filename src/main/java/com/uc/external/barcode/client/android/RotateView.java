/*
 * The view draws through a rotated canvas; stopRotation clears the flag and drops any queued
 * message 1000 from the handler on the main looper.
 */
package com.uc.external.barcode.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * The local-scan loading spinner: turns its drawing by rotateDegree, stepped by RotateHandler
 * while rotating.
 */
final class RotateView extends View {
    int rotateDegree;
    boolean rotating;
    final RotateHandler mHandler = new RotateHandler(this, Looper.getMainLooper());

    RotateView(Context context) {
        super(context);
    }

    void stopRotation() {
        rotating = false;
        mHandler.removeMessages(1000);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Rotating about the centre before super.draw turns background and content together; 450
        // degrees draws as 90, and restore keeps the rotation from reaching later drawing.
        canvas.rotate(rotateDegree % 360, getWidth() / 2f, getHeight() / 2f);
        super.draw(canvas);
        canvas.restore();
    }
}
