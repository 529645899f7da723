/*
 * Draws a rain scene in three depths: two overcast bitmaps behind, three rain bitmaps falling
 * diagonally, and a third overcast bitmap in front. initState builds the rects, the per-layer
 * state and four looping animators. Three RainMotionListeners move the overcast positions in small
 * circles, and a RainScaleListener advances the rain progress values. onShow loads the bitmaps.
 * initState must run first, because onDraw reads the rects, rainPositions and the progress arrays
 * it creates.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;

public final class RainView extends WeatherAnimView {
    /**
     * Pixel offset per overcast layer, written by RainMotionListener; entry i moves
     * overcastBitmaps[i].
     */
    private PointF[] rainPositions;

    /**
     * Progress per rain bitmap for two streams. drawRain maps 0 to just above the top edge and 1
     * to just below the bottom, so negative starting values delay a stream.
     */
    float[] rainScaleA;
    float[] rainScaleB;

    private Bitmap[] overcastBitmaps;
    private Bitmap[] rainBitmaps;

    private Rect mSrcRect;
    private Rect mDstRect;
    private Paint overcastPaint;
    private Paint rainPaint;

    private float[] rainProgress;

    /**
     * Divisors per rain layer: a larger value makes that layer fall more slowly. For example, 5
     * means one crossing per five 1-second passes.
     */
    final float rainSpeeds[] = {5F, 7F, 9F};

    /**
     * Fraction from the previous RainScaleListener frame, used to compute each step.
     */
    float lastFraction;

    public RainView(Context context) {
        super(context);

        overcastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw order sets the depth: overcast layers 0 and 1, then the rain, then overcast layer 2
        // on top, then whatever the base class draws.
        drawOvercast(canvas, 0);
        drawOvercast(canvas, 1);

        if (rainBitmaps != null) {
            for (int i = 0; i < rainBitmaps.length; i++) {
                // Stops at the first missing or recycled bitmap, so later rain layers are skipped
                // too.
                if (rainBitmaps[i] == null || rainBitmaps[i].isRecycled()) {
                    break;
                }

                // Both streams share a bitmap but use different progress values and horizontal
                // scales, so they fall at different x positions.
                drawRain(canvas, rainBitmaps[i], rainScaleA[i], 1.05f);
                drawRain(canvas, rainBitmaps[i], rainScaleB[i], 1.1f);
            }
        }

        drawOvercast(canvas, 2);

        super.onDraw(canvas);
    }

    private void drawOvercast(Canvas canvas, int index) {

        if (overcastBitmaps != null && overcastBitmaps[index] != null && !overcastBitmaps[index].isRecycled()) {
            // overcast
            mSrcRect.set(0, 0, overcastBitmaps[index].getWidth(), overcastBitmaps[index].getHeight());
            // Scales each overcast bitmap to the device width, keeping its aspect ratio, then
            // shifts it by its animated position and raises its top to -(contentWidth +
            // deviceWidth/2).
            mDstRect.set(0, 0, HardwareUtil.getDeviceWidth(), HardwareUtil.getDeviceWidth() * overcastBitmaps[index].getHeight() / overcastBitmaps[index].getWidth());
            mDstRect.offset((int) rainPositions[index].x, (int) (rainPositions[index].y - contentWidth - HardwareUtil.getDeviceWidth() / 2));

            canvas.save();
            ResTools.drawBitmap(getContext(), canvas, overcastBitmaps[index], mSrcRect, mDstRect, overcastPaint);
            canvas.restore();
        }
    }

    private void drawRain(Canvas canvas, Bitmap bitmap, float progress, float scale) {
        // width is the bitmap's x at progress 0.5, and height is half the vertical travel. The
        // bitmap moves left as it falls, along a line dropping 1.732 units per unit sideways. For
        // example, view height 1000 and bitmap height 100 give height 550, so y runs from -100 at
        // progress 0 to 1000 at progress 1.
        float width = getWidth() / 2 * scale - bitmap.getWidth() / 2;
        float height = (getHeight() / 2) + bitmap.getHeight() / 2;

        float translationX = width - height / 1.732F * ((progress - 0.5F) / 0.5F);
        float translationY = height * ((progress - 0.5F) / 0.5F) + (getHeight() / 2 - bitmap.getHeight() / 2);

        canvas.save();
        canvas.translate(translationX, translationY);
        ResTools.drawBitmap(getContext(), canvas, bitmap, 0, 0, rainPaint);
        canvas.restore();
    }

    @Override
    public void initState() {
        super.initState();

        updateCoverDrawable();

        // Negative starts stagger the layers. At speed 7, -0.2 needs about 1.4 seconds to reach 0,
        // since the fraction changes by about 1 per second.
        rainScaleA = new float[]{0F, -0.2F, -0.5F};
        rainScaleB = new float[]{-0.5F, -0.7F, -1F};

        rainProgress = new float[3];
        rainPositions = new PointF[3];

        mSrcRect = new Rect();
        mDstRect = new Rect();

        // After index come the centre x, the centre y and the radius in dp, then the period in ms.
        // Index 2 is the front overcast layer.
        animators.add(createRainAnimator(rainPositions, rainProgress, 2, 0, 2.5F, 2.5F, 5000));
        animators.add(createRainAnimator(rainPositions, rainProgress, 1, -12F, -10F, 5F, 6000));
        animators.add(createRainAnimator(rainPositions, rainProgress, 0, 10F, -15F, 7F, 5000));

        // A 1-second reversing pass gives a steady fraction change of about 1 per second, which
        // RainScaleListener divides by each layer's speed.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new RainScaleListener(RainView.this));
        animators.add(animator);
    }

    @Override
    public void onShow() {
        super.onShow();

        overcastBitmaps = new Bitmap[]{ResourceManager.getInstance().getBitmap("overcast3.png"),
                ResourceManager.getInstance().getBitmap("overcast2.png"),
                ResourceManager.getInstance().getBitmap("overcast1.png")};

        rainBitmaps = new Bitmap[]{ResourceManager.getInstance().getBitmap("rain1.png"),
                ResourceManager.getInstance().getBitmap("rain2.png"),
                ResourceManager.getInstance().getBitmap("rain3.png")};
    }

    /**
     * Creates the PointF for index before its listener can write to it. The animator is linear and
     * restarts at fraction 0, which is the same point on the circle as fraction 1, so the loop
     * repeats without a jump.
     */
    private ValueAnimator createRainAnimator(PointF[] rainPositions, float[] rainProgress, int index, float modifyX, float modifyY, float radius, int duration) {
        PointF position = new PointF();
        rainPositions[index] = position;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new RainMotionListener(RainView.this, radius, modifyX, modifyY, rainPositions, index, rainProgress));

        return animator;
    }

    @Override
    public void recycle() {

        // Frees the bitmaps only when both arrays are loaded, then nulls them so onDraw stops
        // drawing them.
        if (overcastBitmaps != null && rainBitmaps != null) {
            for (Bitmap bitmap : overcastBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            overcastBitmaps = null;

            for (Bitmap bitmap : rainBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            rainBitmaps = null;
        }
    }
}
