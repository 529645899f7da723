/*
 * onDraw derives the scan square from getFrameRect on each pass, paints four translucent bands
 * around it, and while scanning draws each collected point as a circle offset from the square's
 * top-left corner. setScanning switches point drawing on or off and empties the list when scanning
 * stops.
 */
package com.uc.external.barcode.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.uc.external.barcode.ResultPoint;
import com.uc.external.barcode.client.android.camera.CameraManagerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Dims the screen around the square scan frame and marks the candidate points the decoder
 * reports while scanning.
 */
public final class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int POINT_COLOR = 0xC0FFBD21;

    final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>(5);
    CameraManagerInterface cameraManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mScanning;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scan frame: a centred square of five eighths of the shorter side. */
    Rect getFrameRect() {
        // Before layout the view measures 0 by 0, so the display size is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // Example: 1080 by 1920 gives side 675, left 202 and top 622, so the rect runs from
        // 202,622 to 877,1297.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    void setScanning(boolean scanning) {
        mScanning = scanning;
        if (!scanning) {
            // The list is locked here and while drawing, so code that adds points from another
            // thread has to hold the same lock.
            synchronized (possibleResultPoints) {
                possibleResultPoints.clear();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        mPaint.setColor(MASK_COLOR);
        // The top and bottom bands span the full width, while the side bands cover only the
        // frame's rows, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
        if (mScanning) {
            mPaint.setColor(POINT_COLOR);
            synchronized (possibleResultPoints) {
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle(frame.left + point.x, frame.top + point.y, 6f, mPaint);
                }
            }
        }
    }
}
