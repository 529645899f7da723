/*
 * Draws two bitmaps as three rotating layers around a pivot above the view. The constructor adds
 * three looping animators to the base class list, one per entry of angles. Each
 * ShimmerAngleListener writes its layer's angle and invalidates, and onDraw only reads those
 * angles. Bitmaps are loaded in onShow and dropped in recycle, so onDraw paints no layers before
 * onShow or after recycle.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;

public final class FineStarView extends WeatherAnimView {

    private Bitmap[] bitmaps;

    /**
     * Rotation in degrees for each drawn layer, written by the listener whose index matches. Layer
     * 0 uses the first bitmap, and layers 1 and 2 both use the second.
     */
    int[] angles;

    private Rect mSrcRect;
    private Rect mDstRect;
    private Paint mPaint;

    public FineStarView(Context context) {
        super(context);

        angles = new int[3];
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSrcRect = new Rect();
        mDstRect = new Rect();

        // Arguments are layer index, direction, start angle and seconds per turn. Layer 1 is not
        // reversed, so its angle is negated and it turns counter-clockwise; layer 2 starts 90
        // degrees ahead.
        animators.add(createShimmerAnimator(0, true, 0, 17));
        animators.add(createShimmerAnimator(1, false, 0, 13));
        animators.add(createShimmerAnimator(2, true, 90, 10));
    }

    @Override
    public void initState() {
        super.initState();
    }

    @Override
    public void onShow() {
        super.onShow();
        bitmaps = new Bitmap[]{ResourceManager.getInstance().getBitmap("Fine1.png"),
                ResourceManager.getInstance().getBitmap("Fine2.png")};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmaps != null) {
            if (bitmaps[0] != null && !bitmaps[0].isRecycled()) {
                drawFine(canvas, bitmaps[0], 1.0f, angles[0]);
            }

            if (bitmaps[1] != null && !bitmaps[1].isRecycled()) {
                drawFine(canvas, bitmaps[1], 0.9f, angles[1]);
                drawFine(canvas, bitmaps[1], 0.8f, angles[2]);
            }
        }
    }

    /**
     * Scales the bitmap to percent of the device width, keeping its aspect ratio, and centres it
     * horizontally with its top edge at -(contentWidth + width/2). It then rotates about
     * (deviceWidth/2, -contentWidth). For example, device width 1080 and percent 0.8 give width
     * 864, left offset 108 and top at -(contentWidth + 432).
     */
    private void drawFine(Canvas canvas, Bitmap bitmap, float percent, int angle) {
        mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

        int width = (int) (HardwareUtil.getDeviceWidth() * percent);
        mDstRect.set(0, 0, width, (int) ((float) (bitmap.getHeight() * width) / bitmap.getWidth()));
        mDstRect.offset(0, -(contentWidth + width / 2));

        int left = (HardwareUtil.getDeviceWidth() - width) / 2;
        mDstRect.offset(left, 0);

        canvas.save();
        canvas.rotate(angle, HardwareUtil.getDeviceWidth() / 2, -contentWidth);
        ResTools.drawBitmap(getContext(), canvas, bitmap, mSrcRect, mDstRect, mPaint);

        canvas.restore();
    }

    @Override
    public void recycle() {
        // Nulls the array after recycling so onDraw skips the bitmaps until onShow loads them
        // again.
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmaps = null;
        }
    }

    private ValueAnimator createShimmerAnimator(int index, boolean reverse, int baseAngle, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ShimmerAngleListener(FineStarView.this, reverse, baseAngle, index));
        // The duration is given in seconds, so 17 becomes 17000 ms. With the default restart mode,
        // each pass jumps from 360 degrees back to 0, which looks the same on screen.
        animator.setDuration(duration * 1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
