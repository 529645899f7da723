/*
 * Custom-drawn square check box of fixed size: a half-transparent rounded background, a white
 * inner thumb, and a check icon drawn only while checked. All geometry is derived in the
 * constructor from dp sizes, and onMeasure always reports that same size whatever the parent's
 * constraints. A tap or setChecked changes the flag, optionally notifies the listener, and then
 * either jumps to the end state or runs animateCheck, whose two animators and their listeners
 * write into setProgress and checkScale before redrawing.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.fade.interpolator.EaseInOutQuintInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintInterpolator;

public final class NormalCheckBox extends View {
    public OnCheckedChangeListener listener;
    /**
     * Package-visible so CheckClickListener can toggle it directly.
     */
    boolean checked;
    private ValueAnimator checkAnimator;
    private ValueAnimator uncheckAnimator;
    private Drawable checkIcon;
    private ShapeDrawable backgroundDrawable;
    private ShapeDrawable thumbDrawable;
    /**
     * Scale of the check icon from 0 to 1, written by the scale animation listeners and read in
     * onDraw.
     */
    float checkScale;
    private int padding;
    private int iconHeight;
    private int iconWidth;
    private int mWidth;
    private int mHeight;
    private int thumbInset;
    private int thumbLeft;
    private int thumbTop;
    private int thumbRight;
    private int thumbBottom;

    public NormalCheckBox(Context context) {
        super(context);
        // The icon is picked once, by day or night mode, when the view is created.
        checkIcon = ResTools.isDayMode() ? ResTools.getDrawable("check_wt.png") : ResTools.getDrawable("check.png");
        backgroundDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(8, ResTools.getColor("default_grayblue"));
        backgroundDrawable.getPaint().setAlpha(128);
        thumbDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(4, ResTools.getColor("default_white"));
        checkScale = 0;
        thumbInset = 3;
        iconHeight = (int) Utilities.convertDipToPixels(getContext(), 16.0F);
        iconWidth = iconHeight;
        mHeight = (int) Utilities.convertDipToPixels(getContext(), 40.0F);
        mWidth = mHeight;
        padding = (int) Utilities.convertDipToPixels(getContext(), 10.5F);
        checkIcon.setBounds(0, 0, iconWidth, iconHeight);
        // Background is inset by padding on every side; with a 40dp box and 10.5dp padding it
        // covers the central 19dp square, and the thumb sits thumbInset pixels further in.
        backgroundDrawable.setBounds(padding, padding, mWidth - padding, mHeight - padding);
        thumbLeft = padding + thumbInset;
        thumbTop = padding + thumbInset;
        thumbRight = mWidth - padding - thumbInset;
        thumbBottom = mHeight - padding - thumbInset;
        thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
        setOnClickListener(new CheckClickListener(this));
    }

    /**
     * No-op when the state is unchanged, so neither the listener nor the animation fires on a
     * repeated value; the field is updated before the listener runs, so the listener sees the new
     * state.
     */
    public final void setChecked(boolean c, boolean notifyListener, boolean anim) {
        boolean s = checked;
        checked = c;
        if (s != c) {
            if (listener != null && notifyListener) {
                listener.onCheckedChanged(this, checked);
            }
            if (anim) {
                animateCheck(checked);
            } else if (c) {
                setProgress(1.0f, 127);
                checkScale = 1.0f;
            } else {
                setProgress(0.0f, 127);
                checkScale = 0.0f;
            }
        }
    }

    final void setProgress(float progress, int alpha) {
        // mWidth / 2 is integer division before the float multiply; the thumb shrinks toward its
        // centre by this inset on each side, so mWidth 80 and progress 0.25 move each edge 10
        // pixels inward.
        final float rectInset = mWidth / 2 * progress;
        thumbDrawable.setBounds((int) (thumbLeft + rectInset), (int) (thumbTop + rectInset),
                (int) (thumbRight - rectInset), (int) (thumbBottom - rectInset));
        // Background alpha runs from 128 at progress 0 to 255 at progress 1.
        backgroundDrawable.getPaint().setAlpha(128 + (int) (127 * progress));
        invalidate();
    }

    final void animateCheck(final boolean expand) {
        // Cancelling fires the old animator's cancel listener, which snaps to its own target,
        // before the new animator starts from 0.
        if (checkAnimator != null) {
            checkAnimator.cancel();
        }

        // First phase: 200 ms on the thumb and background, moved by CheckBoxAnimationUpdater and
        // fixed at its end value by CheckAnimEndListener.
        checkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        checkAnimator.setInterpolator(new EaseInOutQuintInterpolator());
        checkAnimator.setDuration(200);
        checkAnimator.addUpdateListener(new CheckBoxAnimationUpdater(this, expand));
        checkAnimator.addListener(new CheckAnimEndListener(this, expand));
        checkAnimator.start();

        if (uncheckAnimator != null) {
            uncheckAnimator.cancel();
        }

        // Second phase starts after a 200 ms delay, so the check icon scales only once the first
        // phase has run, for both checking and unchecking.
        uncheckAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        uncheckAnimator.setInterpolator(new EaseOutQuintInterpolator());
        uncheckAnimator.setStartDelay(200);
        uncheckAnimator.setDuration(200);
        uncheckAnimator.addUpdateListener(new CheckScaleUpdateListener(this, expand));
        uncheckAnimator.addListener(new CheckScaleEndListener(this, expand));
        uncheckAnimator.start();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the view is always exactly mWidth by mHeight pixels.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundDrawable.draw(canvas);
        thumbDrawable.draw(canvas);
        if (checked) {
            canvas.save();
            // Centres the icon in the box and scales it about its own centre, so checkScale 0.5
            // draws it at half size around the same midpoint.
            canvas.translate((mWidth - iconWidth) / 2, (mHeight - iconHeight) / 2);
            canvas.scale(checkScale, checkScale, iconWidth / 2, iconHeight / 2);
            checkIcon.draw(canvas);
            canvas.restore();
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NormalCheckBox checkBox, boolean isChecked);
    }
}
