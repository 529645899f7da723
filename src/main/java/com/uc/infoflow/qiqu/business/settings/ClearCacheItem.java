/*
 * A setting row that pairs its summary text with an animated yellow circle drawn by the nested
 * CleanCacheCircleView. The constructor moves the detail view into a right-aligned frame that also
 * holds the circle view. It then chains six ValueAnimators into one AnimatorSet. Separate listener
 * classes write the radius, sweep angle and check-mark progress into the circle view, which
 * repaints from those fields in onDraw. The set is built and stored here but not started. Theme
 * changes flow from the row to the circle view, which picks its colours again.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class ClearCacheItem extends TextSettingItem {
    /**
     * Shared with the listener classes, which read and update its fields from animation callbacks.
     */
    CleanCacheCircleView circleView;
    Animator animatorSet;

    /**
     * Draws a faint full disc, a pie wedge whose size follows sweepAngle, and a two-stroke check
     * mark. The radius, sweepAngle and the two progress fields are package-visible so that
     * animator listeners can set them directly.
     */
    static final class CleanCacheCircleView extends View {
        int radius = 0;
        /**
         * 270 degrees is the top of the circle, since Canvas angles run clockwise from the three
         * o'clock position.
         */
        int startAngle = 270;
        int sweepAngle = 0;
        float firstHandProgress = 0.0f;
        float secondHandProgress = 0.0f;
        private RectF arcBounds = new RectF();
        private Point center;
        private FontPaint fillPaint;
        private FontPaint linePaint;
        private Point handPointA = new Point();
        private Point handPointB = new Point();
        private Point handPointC = new Point();
        private FontPaint shadowPaint;

        public CleanCacheCircleView(Context context) {
            super(context);
            float lineWidth = ThemeManager.getInstance().theme.getDimen(R.dimen.setting_item_clean_cache_line_width);
            this.fillPaint = new FontPaint();
            this.fillPaint.setAntiAlias(true);
            this.shadowPaint = new FontPaint();
            this.shadowPaint.setAntiAlias(true);
            this.linePaint = new FontPaint();
            this.linePaint.setAntiAlias(true);
            this.linePaint.setStrokeWidth(lineWidth);
            onThemeChange();
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            // The centre is taken from the view size on the first draw and reused on every later
            // draw.
            if (this.center == null) {
                this.center = new Point(getWidth() / 2, getHeight() / 2);
            }
            this.arcBounds.set((float) (this.center.x - this.radius), (float) (this.center.y - this.radius), (float) (this.center.x + this.radius), (float) (this.center.y + this.radius));
            canvas.drawCircle((float) this.center.x, (float) this.center.y, (float) this.radius, this.shadowPaint);
            // Starting at startAngle minus sweepAngle and sweeping forward ends the wedge at the
            // top, so it grows anticlockwise from twelve o'clock; with sweepAngle 90 it covers 180
            // to 270 degrees. Passing true for useCenter fills a pie slice rather than a band.
            canvas.drawArc(this.arcBounds, (float) (this.startAngle - this.sweepAngle), (float) this.sweepAngle, true, this.fillPaint);
            int aSin = (int) (((double) this.radius) * Math.sin(Math.toRadians(25.0d)));
            int aCos = (int) (((double) this.radius) * Math.cos(Math.toRadians(25.0d)));
            int cSin = (int) (((double) this.radius) * Math.sin(Math.toRadians(15.0d)));
            int cCos = (int) (((double) this.radius) * Math.cos(Math.toRadians(15.0d)));
            this.handPointA.set(this.center.x, this.center.y);
            this.handPointB.set(this.center.x, this.center.y);
            this.handPointC.set(this.center.x, this.center.y);
            // Check-mark corners relative to the centre, with y growing downwards: A is left and a
            // little low, B is a little left and further down, C is right and up. With radius 100,
            // cSin 25, cCos 96, aSin 42 and aCos 90 give offsets A(-43, 11), B(-11, 43) and C(63,
            // -29).
            this.handPointA.offset((int) (((float) (-cCos)) * 0.45f), (int) (((float) cSin) * 0.45f));
            this.handPointB.offset((int) (((float) (-cSin)) * 0.45f), (int) (((float) cCos) * 0.45f));
            this.handPointC.offset((int) (((float) aCos) * 0.7f), (int) (((float) (-aSin)) * 0.7f));
            // Each stroke runs from its fixed start to a point part way along its segment, so
            // progress 0 draws nothing visible and progress 1 draws the whole stroke.
            Point point = interpolate(this.handPointA, this.handPointB, this.firstHandProgress);
            Point point2 = interpolate(this.handPointB, this.handPointC, this.secondHandProgress);
            canvas.drawLine((float) this.handPointA.x, (float) this.handPointA.y, (float) point.x, (float) point.y, this.linePaint);
            canvas.drawLine((float) this.handPointB.x, (float) this.handPointB.y, (float) point2.x, (float) point2.y, this.linePaint);
        }

        /**
         * Linear interpolation with each step truncated to int; progress 0.5 from (0,0) to (10,5)
         * gives (5,2).
         */
        private static Point interpolate(Point startPoint, Point endPoint, float progress) {
            return new Point(startPoint.x + ((int) (((float) (endPoint.x - startPoint.x)) * progress)), startPoint.y + ((int) (((float) (endPoint.y - startPoint.y)) * progress)));
        }

        /**
         * Skips invalidation when the radius is unchanged.
         */
        public final void setRadius(int radius) {
            if (this.radius != radius) {
                this.radius = radius;
                invalidate();
            }
        }

        public final void onThemeChange() {
            int yellow = ThemeManager.getInstance().theme.getColor("constant_yellow");
            int white = ThemeManager.getInstance().theme.getColor("default_white");
            this.fillPaint.setColor(yellow);
            this.shadowPaint.setColor(yellow);
            // An alpha of 45 out of 255 makes the backing disc a faint tint of the wedge colour.
            this.shadowPaint.setAlpha(45);
            this.linePaint.setColor(white);
        }
    }

    public ClearCacheItem(Context context, IUiObserver uiObserver, String title, String summary) {
        super(context, uiObserver, title, summary);
        FrameLayout fl = new FrameLayout(getContext());
        RelativeLayout.LayoutParams fLp = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL, which place the frame at the
        // right edge of the row, centred vertically.
        fLp.addRule(11);
        fLp.addRule(15);
        fLp.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin) / 4;
        addView(fl, fLp);
        this.circleView = new CleanCacheCircleView(getContext());
        Theme theme = ThemeManager.getInstance().theme;
        // The circle view is four times the radius dimension wide; with a radius of 20 that is 80
        // units, wider than the 50-unit disc at the 1.28 overshoot.
        int maxRadius = ((int) Theme.getDimen(R.dimen.setting_item_clean_cache_circle_radius)) * 4;
        removeDetailView();
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 21 is RIGHT | CENTER_VERTICAL, so the detail text sits at the right of the
        // frame, while the circle view (gravity 17, CENTER) is centred over the same frame.
        layoutParams2.gravity = 21;
        layoutParams2.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        fl.addView(this.detailView, layoutParams2);
        fl.addView(this.circleView, new FrameLayout.LayoutParams(maxRadius, -1, 17));
        float normalTextSize = ResTools.getDimenInt(R.dimen.setting_item_text_size);
        Theme theme2 = ThemeManager.getInstance().theme;
        float circleRadius = Theme.getDimen(R.dimen.setting_item_clean_cache_circle_radius);
        ValueAnimator growAnim = new ValueAnimator();
        growAnim.setDuration(600);
        // The radius overshoots before settling: with a radius dimension of 20, the values run 0,
        // 25, 20.
        growAnim.setIntValues(0, (int) (1.28f * circleRadius), (int) circleRadius);
        growAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        growAnim.addUpdateListener(new CollapseAnimationListener(this, normalTextSize));
        ValueAnimator sweepAnim = new ValueAnimator();
        sweepAnim.setDuration(600);
        sweepAnim.setIntValues(0, 360);
        sweepAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        sweepAnim.addUpdateListener(new ArcSweepUpdater(this));
        ValueAnimator lineAnim1 = new ValueAnimator();
        lineAnim1.setDuration(120);
        lineAnim1.setFloatValues(0.0f, 1.0f);
        lineAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        lineAnim1.addUpdateListener(new AnimUpdateListener(this));
        ValueAnimator lineAnim2 = new ValueAnimator();
        lineAnim2.setDuration(100);
        lineAnim2.setFloatValues(0.0f, 1.0f);
        lineAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
        lineAnim2.addUpdateListener(new LineProgressUpdater(this));
        ValueAnimator collapseAnim = new ValueAnimator();
        collapseAnim.setDuration(400);
        // Inside playSequentially this delay counts from the end of lineAnim2, so the collapse
        // begins 200 ms after the check mark finishes.
        collapseAnim.setStartDelay(200);
        // Mirror of growAnim: the circle swells to 1.28 times the radius, then shrinks to 0.
        collapseAnim.setIntValues((int) circleRadius, (int) (1.28f * circleRadius), 0);
        collapseAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnim.addUpdateListener(new RadiusAnimListener(this));
        ValueAnimator textAnim = new ValueAnimator();
        textAnim.setDuration(300);
        // Text size goes from 0 to 1.28 times normal, then back to normal; for 16 px text that is
        // 0, 20.48, 16.
        textAnim.setFloatValues(0.0f, 1.28f * normalTextSize, normalTextSize);
        textAnim.setInterpolator(new DecelerateInterpolator());
        textAnim.addUpdateListener(new TextSizeAlphaListener(this));
        textAnim.addListener(new ResetTextAnimatorListener(this));
        // circle grows, arc sweeps, check mark is drawn, circle collapses, text comes back
        AnimatorSet animSet = new AnimatorSet();
        // The whole run takes 600 + 600 + 120 + 100 + 200 + 400 + 300 = 2320 ms.
        animSet.playSequentially(new Animator[]{growAnim, sweepAnim, lineAnim1, lineAnim2, collapseAnim, textAnim});
        this.animatorSet = animSet;
    }

    @Override
    public final void setItemClickAction(int clickCode) {
        // Installs ActionClickListener with clickCode; the parent setItemClickAction is not called.
        setOnClickListener(new ActionClickListener(this, clickCode));
    }

    @Override
    public final void onThemeChange() {
        // Then the circle view resets its paint colours from the current theme.
        super.onThemeChange();
        this.circleView.onThemeChange();
    }
}
