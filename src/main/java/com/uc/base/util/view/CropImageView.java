/*
 * Keeps one matrix that touch handling changes and that drawing and clipping both read, so what
 * shows inside the frame is what gets cut out. A new bitmap clears mLaidOut, so the next draw or
 * clip refits it first. One finger pans the bitmap, and two fingers scale it about the view
 * centre, which is also the frame centre.
 */
package com.uc.base.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap behind a centred square crop frame; the user drags and pinches the bitmap, and
 * {@link #getClipImage()} gives the part inside the frame.
 */
public class CropImageView extends View {

    /**
     * Frame side as a share of the view's shorter side.
     */
    private static final float FRAME_RATIO = 0.8f;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX;
    private float mLastY;
    private float mLastSpan;
    private boolean mLaidOut;

    public CropImageView(Context context) {
        super(context);
        mMaskPaint.setColor(Color.argb(128, 0, 0, 0));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2f);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mLaidOut = false;
        invalidate();
    }

    /**
     * For a 1000x600 view the side is 480, and the frame spans 260,60 to 740,540.
     */
    private RectF frame() {
        float side = Math.min(getWidth(), getHeight()) * FRAME_RATIO;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /** Scales the bitmap so it covers the frame, centred. */
    private void fitToFrame() {
        // With no size yet, mLaidOut stays false, so the next draw tries again.
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        RectF f = frame();
        // The larger ratio makes the bitmap cover the frame on both axes. A 960x480 bitmap in a
        // 480 frame gets scale 1, overflows sideways, and is shifted so both centres meet.
        float scale = Math.max(f.width() / mBitmap.getWidth(), f.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(f.centerX() - mBitmap.getWidth() * scale / 2f,
                f.centerY() - mBitmap.getHeight() * scale / 2f);
        mLaidOut = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        if (!mLaidOut) {
            fitToFrame();
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        RectF f = frame();
        // Four bands dim everything around the frame without overlapping, so the inside stays
        // undimmed.
        canvas.drawRect(0, 0, getWidth(), f.top, mMaskPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), mMaskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mMaskPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, mMaskPaint);
        canvas.drawRect(f, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        if (event.getPointerCount() >= 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            float span = (float) Math.sqrt(dx * dx + dy * dy);
            // The first two-finger event only records the span. A later move from 200 to 300 px
            // then scales by 1.5.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mLastSpan > 0) {
                float s = span / mLastSpan;
                mMatrix.postScale(s, s, getWidth() / 2f, getHeight() / 2f);
                invalidate();
            }
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // Keeps the remaining finger's position, so the next one-finger move pans from
                // there without a jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
            }
            mLastSpan = span;
            return true;
        }
        // Resetting the span makes a new pinch start from its own first span.
        mLastSpan = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The part of the bitmap inside the frame, as a new bitmap; null without a bitmap. */
    public Bitmap getClipImage() {
        if (mBitmap == null) {
            return null;
        }
        // Without a size the frame is empty, so the whole bitmap is returned.
        if (getWidth() == 0 || getHeight() == 0) {
            return mBitmap;
        }
        if (!mLaidOut) {
            fitToFrame();
        }
        RectF f = frame();
        // Each side is at least 1 px, since a bitmap can't be created with a zero size.
        Bitmap out = Bitmap.createBitmap(Math.max(1, (int) f.width()), Math.max(1, (int) f.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Moves the frame's top-left corner to the new bitmap's origin.
        canvas.translate(-f.left, -f.top);
        canvas.drawBitmap(mBitmap, mMatrix, null);
        return out;
    }
}
