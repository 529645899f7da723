/*
 * Draws four bitmaps stacked around a point above the view, three of them turning at different
 * rates. initState creates the paint, the angle array and one 10-second reversing animator. Its
 * StarRotationListener updates starAngles and invalidates. onShow loads the bitmaps and onDraw
 * paints them from last to first. mPaint and starAngles are created only in initState, so it must
 * run before any drawing with bitmaps loaded.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;

public final class NightStarView extends WeatherAnimView {

    Bitmap[] starBitmaps;
    /**
     * Rotation per bitmap in degrees. Index 3 stays 0 because the listener skips the last entry.
     */
    float[] starAngles;

    /**
     * Fraction from the previous frame; the listener uses its absolute change so rotation keeps
     * going forward while the animator reverses.
     */
    float lastFraction;

    private Paint mPaint;

    public NightStarView(Context context) {
        super(context);
    }

    @Override
    public void initState() {
        super.initState();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        starAngles = new float[4];

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // Each speed is how many animator passes one full turn takes for that bitmap. For example,
        // 5 gives 360/5 = 72 degrees per 10-second pass, or one turn every 50 seconds. The
        // trailing 0 is never read.
        animator.addUpdateListener(new StarRotationListener(NightStarView.this, new float[]{5F, 7F, 9F, 0F}));
        animator.setDuration(10 * 1000);
        animators.add(animator);
    }

    @Override
    public void onShow() {
        super.onShow();
        starBitmaps = new Bitmap[]{ResourceManager.getInstance().getBitmap("fine_star1.png"),
                ResourceManager.getInstance().getBitmap("fine_star2.png"),
                ResourceManager.getInstance().getBitmap("fine_star3.png"),
                ResourceManager.getInstance().getBitmap("fine_night.png")};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (starBitmaps != null) {

            // Iterates from the last bitmap to the first, so the fourth is painted underneath and
            // the first on top.
            for (int i = starBitmaps.length - 1; i >= 0; i--) {
                if (starBitmaps[i] != null && !starBitmaps[i].isRecycled()) {
                    // Centres the bitmap on the device width with its centre at y = -contentWidth,
                    // then rotates and scales it about its own centre so it spans the device
                    // width. For example, device width 1080 and a 540-wide bitmap give
                    // translationX 270 and scale 2, so it is drawn from x 0 to 1080.
                    float translationX = (HardwareUtil.getDeviceWidth() - starBitmaps[i].getWidth()) / 2;
                    float translationY = 0 - contentWidth - starBitmaps[i].getHeight() / 2;

                    canvas.save();
                    canvas.translate(translationX, translationY);
                    canvas.rotate(starAngles[i], starBitmaps[i].getWidth() / 2, starBitmaps[i].getHeight() / 2);
                    float scale = (float) HardwareUtil.getDeviceWidth() / starBitmaps[i].getWidth();
                    canvas.scale(scale, scale, starBitmaps[i].getWidth() / 2, starBitmaps[i].getHeight() / 2);
                    ResTools.drawBitmap(getContext(), canvas, starBitmaps[i], 0, 0, mPaint);

                    canvas.restore();
                }
            }
        }
    }

    @Override
    public void recycle() {
        // Nulls the array so onDraw and the rotation listener do nothing until onShow reloads the
        // bitmaps.
        if (starBitmaps != null) {
            for (Bitmap starBitmap : starBitmaps) {
                if (starBitmap != null) {
                    starBitmap.recycle();
                }
            }
            starBitmaps = null;
        }
    }
}
