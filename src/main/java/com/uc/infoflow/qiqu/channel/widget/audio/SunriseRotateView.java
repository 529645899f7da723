/*
 * Draws an audio card's background as three centred copies of one sunrise image, at full, 0.66 and
 * 0.33 of the view size, plus a line image, each scaled by pressScale. The full layer turns by
 * innerRotation, the medium by ringAlpha and the small by outerRotation. startRotation runs three
 * endless 0-to-360 animators together, one of which writes outerRotation through
 * RotateAnimatorListener. loadBitmaps decodes the scaled copies from the large bitmap's size;
 * releaseBitmaps recycles and nulls all four, and drawBackground then reloads them on the next
 * draw.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.uc.base.util.temp.ResTools;

public final class SunriseRotateView extends AudioCardPlayer {
    private Rect bigRect;
    private Bitmap lineBitmap;
    private Paint paint;
    private Bitmap sunriseBitmap;
    private Bitmap sunriseMediumBitmap;
    private Bitmap sunriseSmallBitmap;
    private Rect mediumRect = null;
    private Rect smallRect = null;

    public SunriseRotateView(Context context) {
        super(context);
    }

    @Override
    protected final void loadBitmaps() {
        super.loadBitmaps();
        this.sunriseBitmap = ResTools.getBitmap("xmly_morning_audios_sunrise.png");
        if (this.sunriseBitmap != null && !this.sunriseBitmap.isRecycled()) {
            // The medium and small copies are decoded at 0.66 and 0.33 of the large bitmap's pixel
            // size, so a 300x300 source gives 198x198 and 99x99; they are not reloaded when the
            // large bitmap fails to load.
            this.sunriseMediumBitmap = ResTools.getBitmap("xmly_morning_audios_sunrise.png", (int) (this.sunriseBitmap.getWidth() * 0.66f), (int) (this.sunriseBitmap.getHeight() * 0.66f), null, false, true);
            this.sunriseSmallBitmap = ResTools.getBitmap("xmly_morning_audios_sunrise.png", (int) (this.sunriseBitmap.getWidth() * 0.33f), (int) (this.sunriseBitmap.getHeight() * 0.33f), null, false, true);
        }
        this.lineBitmap = ResTools.getBitmap("xmly_podcast_line.png");
    }

    @Override
    protected final void initPaints() {
        super.initPaints();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    @Override
    protected final void drawBackground(Canvas canvas) {
        // A missing or recycled large bitmap, as after releaseBitmaps, triggers a full reload
        // before drawing.
        if (this.sunriseBitmap == null || this.sunriseBitmap.isRecycled()) {
            loadBitmaps();
        }
        int save = canvas.save();
        if (this.sunriseBitmap == null) {
            this.sunriseBitmap = ResTools.getBitmap("xmly_morning_audios_sunrise.png");
        }
        // the large and medium sunrise layers are skipped when the bitmap cannot be loaded
        if (this.sunriseBitmap != null) {
            // bigRect, mediumRect and smallRect are each built once, on first use, from the view
            // size at that moment.
            if (this.bigRect == null) {
                this.bigRect = new Rect();
                this.bigRect.set(0, 0, getWidth(), getHeight());
            }
            // Centres the rect in the view and scales it by pressScale about its own centre; with
            // bigRect equal to the view size the offset is zero.
            canvas.translate((this.mWidth - this.bigRect.width()) / 2, (this.mHeight - this.bigRect.height()) / 2);
            canvas.scale(this.pressScale, this.pressScale, this.bigRect.width() / 2, this.bigRect.height() / 2);
            canvas.rotate(this.innerRotation, getWidth() / 2, getHeight() / 2);
            ResTools.drawBitmap(getContext(), canvas, this.sunriseBitmap, null, this.bigRect, this.bitmapPaint);
            // Restored before the medium layer so the full layer's rotation does not carry over
            // into it.
            canvas.restoreToCount(save);
            if (this.mediumRect == null) {
                this.mediumRect = new Rect();
                this.mediumRect.set(0, 0, (int) (getWidth() * 0.66f), (int) (getHeight() * 0.66f));
            }
            int save2 = canvas.save();
            // With a 300 px view, the 198 px medium rect is offset by (300 - 198) / 2 = 51 px.
            canvas.translate((this.mWidth - this.mediumRect.width()) / 2, (this.mHeight - this.mediumRect.height()) / 2);
            canvas.scale(this.pressScale, this.pressScale, this.mediumRect.width() / 2, this.mediumRect.height() / 2);
            // ringAlpha is used here as this layer's rotation angle in degrees.
            canvas.rotate(this.ringAlpha, this.mediumRect.width() / 2, this.mediumRect.height() / 2);
            ResTools.drawBitmap(getContext(), canvas, this.sunriseMediumBitmap, null, this.mediumRect, this.bitmapPaint);
            canvas.restoreToCount(save2);
        }
        if (this.lineBitmap != null && !this.lineBitmap.isRecycled()) {
            if (this.bigRect == null) {
                this.bigRect = new Rect();
                this.bigRect.set(0, 0, getWidth(), getHeight());
            }
            // This translate and scale are restored here, so drawSunrise below starts from the
            // untransformed canvas.
            int save3 = canvas.save();
            canvas.translate((this.mWidth - this.bigRect.width()) / 2, (this.mHeight - this.bigRect.height()) / 2);
            canvas.scale(this.pressScale, this.pressScale, this.bigRect.width() / 2, this.bigRect.height() / 2);
            ResTools.drawBitmap(getContext(), canvas, this.lineBitmap, null, this.bigRect, this.paint);
            canvas.restoreToCount(save3);
        }
        // The small layer is drawn last, on top of the line image.
        drawSunrise(canvas);
    }

    @Override
    protected final void drawSunrise(Canvas canvas) {
        if (this.smallRect == null) {
            this.smallRect = new Rect();
            // With a 300 px wide view, smallRect is 99 px wide and is offset by (300 - 99) / 2 =
            // 100 px, because integer division drops the half.
            this.smallRect.set(0, 0, (int) (getWidth() * 0.33f), (int) (getHeight() * 0.33f));
        }
        int save = canvas.save();
        canvas.translate((this.mWidth - this.smallRect.width()) / 2, (this.mHeight - this.smallRect.height()) / 2);
        canvas.scale(this.pressScale, this.pressScale, this.smallRect.width() / 2, this.smallRect.height() / 2);
        canvas.rotate(this.outerRotation, this.smallRect.width() / 2, this.smallRect.height() / 2);
        ResTools.drawBitmap(getContext(), canvas, this.sunriseSmallBitmap, null, this.smallRect, this.bitmapPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public final void startRotation() {
        if (this.rotationSet == null) {
            this.rotationSet = new AnimatorSet();
        }
        // Returns while the set is running, so repeated calls during playback start no further
        // animators.
        if (this.rotationSet.isRunning()) {
            return;
        }
        ValueAnimator ringAngleAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        ringAngleAnimator.addUpdateListener(new RingAngleListener(this));
        ringAngleAnimator.setDuration(6000L);
        // Repeat mode 1 is ValueAnimator.RESTART and count -1 is INFINITE, so each angle jumps
        // from 360 back to 0; the 6, 7 and 8 second turns keep the three layers out of step.
        ringAngleAnimator.setRepeatMode(1);
        ringAngleAnimator.setRepeatCount(-1);
        ValueAnimator ringProgressAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        ringProgressAnimator.addUpdateListener(new RingProgressListener(this));
        ringProgressAnimator.setDuration(7000L);
        ringProgressAnimator.setRepeatMode(1);
        ringProgressAnimator.setRepeatCount(-1);
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotateAnimator.addUpdateListener(new RotateAnimatorListener(this));
        rotateAnimator.setDuration(8000L);
        rotateAnimator.setRepeatMode(1);
        rotateAnimator.setRepeatCount(-1);
        this.rotationSet.playTogether(rotateAnimator, ringProgressAnimator, ringAngleAnimator);
        this.rotationSet.start();
    }

    @Override
    public final void releaseBitmaps() {
        // Each bitmap is recycled and nulled, so the null or recycled check in drawBackground
        // reloads them before the next draw.
        super.releaseBitmaps();
        if (this.sunriseBitmap != null) {
            this.sunriseBitmap.recycle();
            this.sunriseBitmap = null;
        }
        if (this.sunriseMediumBitmap != null) {
            this.sunriseMediumBitmap.recycle();
            this.sunriseMediumBitmap = null;
        }
        if (this.sunriseSmallBitmap != null) {
            this.sunriseSmallBitmap.recycle();
            this.sunriseSmallBitmap = null;
        }
        if (this.lineBitmap != null) {
            this.lineBitmap.recycle();
            this.lineBitmap = null;
        }
    }
}
