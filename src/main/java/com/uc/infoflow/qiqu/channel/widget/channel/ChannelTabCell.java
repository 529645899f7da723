/*
 * A pull-to-refresh wrapper for a channel tab. The constructor installs a refresh header whose
 * tips view gets a dark-theme or transparent background. It also manages an optional tip text view
 * outside the wrapper's normal child handling. onMeasure sizes the tip to its natural height.
 * onLayout places it at tipLeft/tipTop, inset equally on both sides. drawChild draws it with an
 * extra vertical shift. Because onLayout uses the tip's measured height, measuring and laying out
 * happen under the same visibility check, so a visible tip is always measured first. onDestroy
 * stops whichever refresh animation the header image is running.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.AbstractPull2RefreshViewWrapper;
import com.uc.infoflow.qiqu.channel.widget.transfromprogressview.RefreshHeaderView;
import com.uc.infoflow.qiqu.channel.widget.transfromprogressview.RefreshImageView;
import com.uc.infoflow.qiqu.channel.widget.transfromprogressview.RefreshTipsView;

public final class ChannelTabCell extends AbstractPull2RefreshViewWrapper {

    long channelId;

    private RefreshTipsView progressView;
    ValueAnimator loadingAnimator;
    /** Fades the tip out; built on the first run of the update task. */
    ValueAnimator fadeAnimator;

    public ChannelTabCell(Context context, View view) {
        super(context, view);

        // The header's tips view is kept as progressView so later theme changes and onDestroy can
        // reach it without going back through the header.
        RefreshHeaderView headerView = new RefreshHeaderView(getContext());
        progressView = headerView.tipsView;
        loadingText = ResTools.getUCString(R.string.infoflow_try_to_load_for_you);
        headerLayout = headerView;
        addView(headerView.getView(), FrameLayout.LayoutParams.MATCH_PARENT, headerView.getSize());

        // darkTheme is still false at this point, so construction always starts with a transparent
        // tips background.
        onThemeChanged();
    }

    private String loadingText;

    private boolean darkTheme;

    /**
     * 进入暗黑模式UI设置
     */
    public final void enableDarkTheme() {
        this.darkTheme = true;
        progressView.setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
    }

    /**
     * 退出暗黑模式UI设置
     */
    public final void disableDarkTheme() {
        this.darkTheme = false;
        progressView.setBackgroundColor(Color.TRANSPARENT);
    }

    TextView tipView;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            // An UNSPECIFIED height spec lets the tip take its natural height, while the width
            // follows the parent's width spec.
            int tipHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tipView.measure(widthMeasureSpec, tipHeightSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == tipView) {
            canvas.save();
            // Only the tip is drawn with the canvas shifted by the negated scrollY. save/restore
            // confines the shift to this child, so every other child draws with the normal offset.
            canvas.translate(0, -getScrollY());
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return result;

        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    private int tipTop;
    private int tipLeft;

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            int l = tipLeft;
            // The right edge mirrors the left inset. For example, width 1080 and tipLeft 40 give a
            // tip spanning 40 to 1040.
            int r = getWidth() - tipLeft;
            int t = tipTop;
            int b = t + tipView.getMeasuredHeight();
            tipView.layout(l, t, r, b);
        }
    }

    /**
     * Re-applies the current flag so the background colour resource is looked up again after a
     * theme switch. The dark/light choice itself does not change.
     */
    public final void onThemeChanged() {
        if (darkTheme) {
            enableDarkTheme();
        } else {
            disableDarkTheme();
        }
    }

    public static void noop() {
    }

    private Runnable updateTask = new ItemFadeOutTask(this);

    public final void onDestroy() {
        if (progressView != null) {
            // 按动画类型停止刷新动画
            RefreshImageView imageView = progressView.refreshImage;
            // Mode 0 stops a frame animation, 1 turns off a gif, and 2 clears the manual-running
            // flag. Any other mode is left untouched.
            switch (imageView.mode) {
                case 0:
                    imageView.frames.stop();
                    break;
                case 1:
                    imageView.gifImage.turnOff();
                    break;
                case 2:
                    imageView.manualRunning = false;
                    break;
                default:
                    break;
            }
        }
    }
}
