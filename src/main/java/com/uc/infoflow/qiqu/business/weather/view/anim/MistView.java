/*
 * Draws one bitmap three times, each copy rotated by its own angle about a point above the view. A
 * single 15-second reversing animator drives MistProgressListener, which adds to every entry of
 * angles and invalidates; onDraw only reads the angles. The bitmap is loaded in onShow, so nothing
 * is drawn before that.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;

public final class MistView extends WeatherAnimView {

    private Bitmap mBitmap;

    /**
     * Animated fraction of the previous frame; the listener uses it to turn the change in fraction
     * into degrees.
     */
    float lastFraction;

    int layerCount = 3;

    /**
     * Starting angles are spaced 60 degrees apart, and all three grow by the same delta, so the
     * spacing is kept. layerCount must not exceed the length of this array.
     */
    float angles[] = {0, 60, 120};

    private Rect mSrcRect;
    private Rect mDstRect;
    private Paint mPaint;

    public MistView(Context context) {
        super(context);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSrcRect = new Rect();
        mDstRect = new Rect();

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(15000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Reverse mode makes the fraction run 0 to 1 and then 1 to 0. The listener's absolute
        // delta turns both directions into about 360 degrees of forward rotation per 15 seconds.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new MistProgressListener(MistView.this));

        animators.add(animator);
    }

    @Override
    public void onShow() {
        super.onShow();
        mBitmap = ResourceManager.getInstance().getBitmap("mist.png");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap bitmap = mBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {

            for (int i = 0; i < layerCount; i++) {
                Bitmap bm = mBitmap;
                float angle = angles[i];
                mSrcRect.set(0, 0, bm.getWidth(), bm.getHeight());

                float percent = 1;
                // Each copy spans the full view width with its aspect ratio kept. With percent
                // fixed at 1, the left offset below is always 0.
                int width = (int) (getWidth() * percent);
                mDstRect.set(0, 0, width, (int) (width * ((float) bm.getHeight() / bm.getWidth())));
                mDstRect.offset(0, -(contentWidth + width / 2));

                int left = (getWidth() - width) / 2;
                mDstRect.offset(left, 0);

                canvas.save();

                // The pivot is the horizontal centre at y = -contentWidth, the same point every
                // layer turns about.
                canvas.rotate(angle, getWidth() / 2, -contentWidth);
                ResTools.drawBitmap(getContext(), canvas, bm, mSrcRect, mDstRect, mPaint);

                canvas.restore();
            }
        }
    }

    @Override
    public void recycle() {
        Bitmap bitmap;
        // Only recycles the bitmap; mBitmap stays set, and onDraw skips it through its isRecycled
        // check.
        if ((bitmap = mBitmap) != null) {
            bitmap.recycle();
        }
    }
}
