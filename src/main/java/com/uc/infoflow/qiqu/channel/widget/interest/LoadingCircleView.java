/*
 * Loading indicator that draws two circles side by side over a filled background. A repeating
 * animator, through LoadingPulseListener, grows one circle while the other shrinks. startLoading
 * picks colors for the current theme, stops any earlier animator and starts a new one; stopLoading
 * cancels it. The circle centers are recomputed on every size change.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public final class LoadingCircleView extends View {
    int backgroundColor;
    private int primaryColor;
    private int secondaryColor;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private int leftCircleX;
    private int leftCircleY;
    /**
     * leftRadius, rightRadius and maxRadius are package-visible so LoadingPulseListener can write
     * the radii on each frame, scaled from maxRadius.
     */
    int leftRadius;
    private int rightCircleX;
    private int rightCircleY;
    int rightRadius;
    int maxRadius;
    private int circleSpace;
    private ValueAnimator loadingAnimator;

    public LoadingCircleView(Context context) {
        super(context);
        Resources resources = this.getResources();
        this.maxRadius = (int)resources.getDimension(R.dimen.web_window_loading_view_circle_max_radius);
        this.circleSpace = (int)resources.getDimension(R.dimen.web_window_loading_view_circle_space);
        this.primaryPaint = new Paint();
        this.primaryPaint.setAntiAlias(true);
        this.secondaryPaint = new Paint();
        this.secondaryPaint.setAntiAlias(true);
        this.backgroundColor = -419430401;
    }

    public final void applyColors() {
        // Both branches use the same primary color; only theme type 1 takes the secondary color
        // from the theme, and other themes use a fixed value.
        if(ThemeManager.getInstance().currentTheme.themeType == 1) {
            this.primaryColor = ResTools.getColor("constant_yellow");
            this.secondaryColor = ResTools.getColor("default_gray50");
        } else {
            this.primaryColor = ResTools.getColor("constant_yellow");
            this.secondaryColor = -5526097;
        }

        this.primaryPaint.setColor(this.primaryColor);
        this.secondaryPaint.setColor(this.secondaryColor);
    }

    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = this.getWidth();
        int height = this.getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        // The centers sit maxRadius + circleSpace/2 on each side of the middle; for example, width
        // 200, maxRadius 10 and circleSpace 8 give x = 100-10-4 = 86 and x = 100+10+4 = 114, so
        // neither circle reaches past 4 px from the center.
        this.leftCircleX = centerX - this.maxRadius - this.circleSpace / 2;
        this.leftCircleY = centerY;
        this.rightCircleX = centerX + this.maxRadius + this.circleSpace / 2;
        this.rightCircleY = centerY;
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted first on every frame so the circles land on top of it.
        canvas.drawColor(this.backgroundColor);
        canvas.drawCircle((float)this.leftCircleX, (float)this.leftCircleY, (float)this.leftRadius, this.primaryPaint);
        canvas.drawCircle((float)this.rightCircleX, (float)this.rightCircleY, (float)this.rightRadius, this.secondaryPaint);
    }

    public final void startLoading() {
        // Colors are re-read on each start, so a theme change since the last start takes effect.
        this.applyColors();
        // Cancelling first keeps an earlier animator from writing radii at the same time as the
        // new one.
        this.stopLoading();
        this.loadingAnimator = new ValueAnimator();
        // The value pulses 0.66 to 1 and back over 1000 ms, and -1 (ValueAnimator.INFINITE)
        // repeats it until cancelled.
        this.loadingAnimator.setFloatValues(0.66F, 1.0F, 0.66F);
        this.loadingAnimator.setDuration(1000L);
        this.loadingAnimator.setRepeatCount(-1);
        this.loadingAnimator.addUpdateListener(new LoadingPulseListener(this));
        this.loadingAnimator.start();
    }

    public final void stopLoading() {
        // The null check covers calls made before the first start; after a cancel the radii keep
        // their last values.
        if(this.loadingAnimator != null && this.loadingAnimator.isRunning()) {
            this.loadingAnimator.cancel();
        }
    }
}
