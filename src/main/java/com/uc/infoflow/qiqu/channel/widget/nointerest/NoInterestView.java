/*
 * Adds an animated white reveal behind the feedback panel. dispatchDraw fills the mirror's bounds
 * white. While revealProgress is between 0 and 1, it also slides a cached trapezoid from the
 * mirror toward the far edge; at 1 the whole view is white. playEnterAnimation raises
 * revealProgress through FractionUpdateListener and slides the title, chips and button in with
 * staggered delays, while ViewsFadeUpdateListener winds the same fill back down. The strike
 * helper, built from the mirrored source view, draws over all children last.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseInOutQuartInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.List;

public final class NoInterestView extends NoInterestLayout {
    /**
     * At 0 only the mirror's white box shows, and at 1 the whole view is white. The update
     * listeners write this value each frame.
     */
    float revealProgress = 0.0f;
    private FontPaint fillPaint;
    private Path revealPath;
    private RectF mirrorRect;
    TextStrikeHelper strikeHelper;

    public NoInterestView(Context context, IUiObserver def, View orig, List feedbackInfoList, boolean mirrorFirst, boolean showTitleTexts) {
        super(context, def, orig, feedbackInfoList, mirrorFirst, showTitleTexts);
        this.fillPaint = new FontPaint((byte) 0);
        this.fillPaint.setColor(ResTools.getColor("default_white"));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strikeHelper = new TextStrikeHelper(this.mirrorView.sourceView);
    }

    public final void playEnterAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // All five animators start together after this 100 ms delay. The stagger comes from each
        // slide animator's own start delay, so after the set's delay the button starts at 250 ms,
        // the chips at 300 and the title at 350.
        animatorSet.setStartDelay(100);
        Animator[] animatorArr = new Animator[5];
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new EaseInOutQuartInterpolator());
        valueAnimator.addUpdateListener(new FractionUpdateListener(this));
        valueAnimator.addListener(new FlagToggleListener(this));
        animatorArr[0] = valueAnimator;
        animatorArr[1] = this.strikeHelper.createFadeAnimator(this, false, 900);
        animatorArr[2] = createSlideAnimator(this.deleteButton, 250);
        animatorArr[3] = createSlideAnimator(this.itemsLayout, 300);
        animatorArr[4] = createSlideAnimator(this.titleView, 350);
        animatorSet.playTogether(animatorArr);
        animatorSet.start();
    }

    /**
     * Makes the three content views fully transparent; the mirror keeps its alpha.
     */
    public final void resetContentAlpha() {
        this.titleView.setAlpha(0.0f);
        this.itemsLayout.setAlpha(0.0f);
        this.deleteButton.setAlpha(0.0f);
    }

    private ValueAnimator createSlideAnimator(View view, int i) {
        // 15dp converted to pixels, for example 45 px at density 3, and handed to
        // ViewSlideListener for the view.
        float f = 15.0f * getResources().getDisplayMetrics().density;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        ofFloat.setDuration(300);
        ofFloat.setStartDelay((long) i);
        ofFloat.setInterpolator(new EaseOutQuartInterpolator());
        ofFloat.addUpdateListener(new ViewSlideListener(this, view, f));
        ofFloat.addListener(new ResetAlphaListener(this, view));
        return ofFloat;
    }

    protected final void dispatchDraw(Canvas canvas) {
        // The bounds and the path are computed on the first draw only, after layout has positioned
        // the mirror, and they are not refreshed on later layouts.
        if (this.mirrorRect == null) {
            this.mirrorRect = new RectF((float) this.mirrorView.getLeft(), (float) this.mirrorView.getTop(), (float) this.mirrorView.getRight(), (float) this.mirrorView.getBottom());
        }
        if (this.revealPath == null) {
            this.revealPath = new Path();
            // The path runs from the mirror's edge to the view's far edge, with its right side
            // extended by width/8 so the leading edge is slanted. With mirrorFirst it extends
            // downward, otherwise upward.
            if (this.mirrorFirst) {
                this.revealPath.moveTo(this.mirrorRect.left, this.mirrorRect.bottom);
                this.revealPath.lineTo(this.mirrorRect.right, this.mirrorRect.bottom);
                this.revealPath.lineTo(this.mirrorRect.right, ((float) getHeight()) + (this.mirrorRect.width() / 8.0f));
                this.revealPath.lineTo(this.mirrorRect.left, (float) getHeight());
                this.revealPath.close();
            } else {
                this.revealPath.moveTo(this.mirrorRect.left, this.mirrorRect.top);
                this.revealPath.lineTo(this.mirrorRect.right, this.mirrorRect.top);
                this.revealPath.lineTo(this.mirrorRect.right, (-this.mirrorRect.width()) / 8.0f);
                this.revealPath.lineTo(this.mirrorRect.left, 0.0f);
                this.revealPath.close();
            }
        }
        if (this.revealProgress == 1.0f) {
            canvas.drawColor(ResTools.getColor("default_white"));
        } else if (this.revealProgress == 0.0f) {
            canvas.drawRect(this.mirrorRect, this.fillPaint);
        } else {
            canvas.drawRect(this.mirrorRect, this.fillPaint);
            canvas.save();
            // The offset shrinks linearly to 0 as progress reaches 1. Example: height 600 and a
            // 400×200 mirror give (600 − 200 + 50) × (1 − p). At p = 0 that is 450, which pulls
            // the path's far edge back onto the mirror's edge; at p = 0.5 it is 225, so the far
            // edge sits midway.
            float height = ((((float) getHeight()) - this.mirrorRect.height()) + (this.mirrorRect.width() / 8.0f)) * (1.0f - this.revealProgress);
            if (this.mirrorFirst) {
                canvas.translate(0.0f, -height);
            } else {
                canvas.translate(0.0f, height);
            }
            canvas.drawPath(this.revealPath, this.fillPaint);
            canvas.restore();
        }
        // Children draw over the white fill, and the strike is drawn after them so it stays on
        // top.
        super.dispatchDraw(canvas);
        this.strikeHelper.drawStrike(canvas);
    }
}
