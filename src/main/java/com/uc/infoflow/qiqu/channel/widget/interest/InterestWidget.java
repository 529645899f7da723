/*
 * Full-screen interest picker: a SelectionView fills the frame, and a RelativeLayout overlay
 * stacks the confirm button, a title image and a TintableView scroll indicator upward from the
 * bottom. Scroll progress from the SelectionView arrives in onScroll and moves the indicator. The
 * first confirm click either fades the whole widget out when no tags are chosen, or cross-fades to
 * a loading layer with a looping progress bar and hands the tags to InterestSubmitTask 1200 ms
 * later. dispatchDraw adds a wash beneath the children and a dark-mode dimming layer above them.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.DeferredLayoutFrame;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;

public final class InterestWidget extends DeferredLayoutFrame implements View.OnClickListener, SelectionView.Callback {
    private boolean darkMode;
    /**
     * -1 is opaque white, so dispatchDraw paints a white wash whose strength comes from
     * overlayAlpha.
     */
    private int mBackgroundColor = -1;
    public SelectionView selectionView;
    private RelativeLayout buttonContainer;
    public HighlightButton confirmButton;
    public ImageView titleImage;
    public TintableView indicator;
    IUiObserver observer;
    /**
     * Alpha of the wash drawn behind the children; it starts at 0, so nothing shows until it is
     * set.
     */
    int overlayAlpha;
    /**
     * Set by the first confirm click so that repeated taps cannot start a second submission or
     * fade-out while it stays true.
     */
    public boolean clicked;
    public boolean animating;

    // UI widgets for loading state
    public TextView waitingText;
    public ProgressView progressBar;

    public InterestWidget(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        Theme theme = ThemeManager.getInstance().theme;
        // Theme type 1 turns on dark mode, which adds a dimming layer after the children are
        // drawn.
        if (1 == theme.themeType) {
            this.darkMode = true;
        }

        this.selectionView = new SelectionView(getContext());
        SelectionView.resetSelection();
        // Registers this widget so SelectionView scroll progress reaches onScroll and from there
        // the indicator.
        this.selectionView.scrollCallback = this;
        addView(this.selectionView, -1, -1);

        this.buttonContainer = new RelativeLayout(getContext());
        addView(this.buttonContainer, -1, -1);

        int buttonMargin = (int) ResTools.getDimen(R.dimen.infoflow_interest_button_marginLeft);
        this.confirmButton = new HighlightButton(getContext());
        // The ids 274, 273 and 275 anchor the RelativeLayout ABOVE rules below, so button, title
        // and indicator stack upward; they must stay distinct.
        this.confirmButton.setId(274);
        this.confirmButton.setText(ResTools.getUCString(R.string.infoflow_interest_confirm_button_text));
        int confirmWidth = (int) ResTools.getDimen(R.dimen.infoflow_interest_view_button_width);
        int confirmHeight = (int) ResTools.getDimen(R.dimen.infoflow_interest_view_button_height);
        int confirmTextSize = (int) ResTools.getDimen(R.dimen.infoflow_interest_view_button_textsize);
        this.confirmButton.setTextSize(0, (float) confirmTextSize);
        this.confirmButton.setGravity(17);
        this.confirmButton.setBackgroundColor(-13720837);
        this.confirmButton.setTextColor(-1);
        this.confirmButton.setOnClickListener(this);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(confirmWidth, confirmHeight);
        // Rule 12 is ALIGN_PARENT_BOTTOM; the 5% device-height margin lifts the button, e.g. 96 px
        // on a 1920 px tall screen.
        buttonParams.addRule(12);
        buttonParams.bottomMargin = (int) (HardwareUtil.getDeviceHeight() * 0.05f);
        buttonParams.leftMargin = buttonMargin;
        this.buttonContainer.addView(this.confirmButton, buttonParams);

        this.titleImage = new ImageView(getContext());
        this.titleImage.setId(273);
        Drawable titleDrawable = null;
        boolean isHighQualityTheme = Utilities.isHighQualityThemeEnabled();
        int deviceWidth = HardwareUtil.getDeviceWidth();
        // Screens at least 1080 px wide get the 1080p title at density 480; narrower ones get a
        // title only with the high-quality theme, otherwise the drawable stays null and the image
        // is empty.
        if (deviceWidth >= 1080) {
            titleDrawable = theme.getDrawable("infoflow_interest_title_1080p.png", 480);
        } else if (isHighQualityTheme) {
            titleDrawable = ResTools.getDrawableSmart("infoflow_interest_title.png");
        }
        this.titleImage.setImageDrawable(titleDrawable);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 2 is ABOVE, placing the title over the confirm button.
        titleParams.addRule(2, 274);
        titleParams.bottomMargin = (int) (HardwareUtil.getDeviceHeight() * 0.04f);
        titleParams.leftMargin = buttonMargin;
        this.buttonContainer.addView(this.titleImage, titleParams);

        this.indicator = new TintableView(getContext());
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(-1, -2);
        if (titleDrawable != null) {
            // The right padding makes the indicator's content exactly as wide as the title; e.g.
            // width 1080, title 600 and margin 40 give 440, so the content spans x 40 to 640.
            // Clamped at 0 for titles wider than the screen.
            int width = Math.max(0, HardwareUtil.getDeviceWidth() - titleDrawable.getIntrinsicWidth() - buttonMargin);
            this.indicator.setPadding(buttonMargin, 0, width, 0);
        } else {
            // Without a title the indicator spans the screen minus the same margin on both sides.
            this.indicator.setPadding(buttonMargin, 0, buttonMargin, 0);
        }
        indicatorParams.bottomMargin = (int) (HardwareUtil.getDeviceHeight() * 0.012f);
        indicatorParams.addRule(2, 273);
        this.buttonContainer.addView(this.indicator, indicatorParams);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Drawn before the children so the wash sits behind them; only its RGB comes from
        // mBackgroundColor, while the alpha comes from overlayAlpha.
        canvas.drawARGB(this.overlayAlpha, Color.red(this.mBackgroundColor), Color.green(this.mBackgroundColor), Color.blue(this.mBackgroundColor));
        super.dispatchDraw(canvas);
        if (this.darkMode) {
            // Integer.MIN_VALUE is 0x80000000, a half-transparent black laid over everything in
            // dark mode.
            canvas.drawColor(Integer.MIN_VALUE);
        }
    }

    @Override
    public final void onScroll(float progress) {
        if (this.indicator != null) {
            TintableView indicator = this.indicator;
            // Clamped to 0..1 because the indicator's geometry assumes that range; e.g. 1.3
            // becomes 1.0.
            indicator.progress = Math.max(0.0f, Math.min(1.0f, progress));
            indicator.invalidate();
        }
    }

    /**
     * Linear alpha tween for any child: ViewFadeListener writes each frame's value to the target,
     * and FadeOutHideListener receives the same target for the animation's end.
     */
    public final void animateAlpha(View target, float from, float to, long duration, long delay) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ViewFadeListener(this, target));
        animator.addListener(new FadeOutHideListener(this, target));
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View view) {
        if (!this.clicked) {
            this.clicked = true;
            ArrayList tags = SelectionView.getSelectedTags();
            // With no tags chosen there is nothing to submit, so the whole widget fades out and
            // the owner is asked to remove it.
            if (tags == null || tags.size() == 0) {
                fadeOut();
                return;
            }

            // The selection list and the button layer both fade out over 300 ms while the new
            // loading layer fades in over the same span.
            animateAlpha(this.selectionView, 1.0f, 0.0f, 300, 0L);
            animateAlpha(this.buttonContainer, 1.0f, 0.0f, 300, 0L);

            RelativeLayout loadingContainer = new RelativeLayout(getContext());
            addView(loadingContainer, -1, -1);
            animateAlpha(loadingContainer, 0.0f, 1.0f, 300, 0L);

            Theme theme = ThemeManager.getInstance().theme;
            this.waitingText = new TextView(getContext());
            RelativeLayout.LayoutParams waitParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 13 centres the waiting text; the progress bar is then placed above it through
            // id 275.
            waitParams.addRule(13);
            this.waitingText.setText(ResTools.getUCString(R.string.infoflow_interest_waiting_text));
            this.waitingText.setTextColor(-13421773);
            this.waitingText.setTextSize(18.0f);
            int padding = (int) ResTools.getDimen(R.dimen.infoflow_interest_view_waiting_tip_padding_bottom);
            this.waitingText.setPadding(0, 0, 0, padding);
            this.waitingText.setId(275);
            loadingContainer.addView(this.waitingText, waitParams);

            this.progressBar = new ProgressView(getContext());
            // The width is read once, at click time; a later size change does not resize the bar.
            int progressWidth = getWidth();
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(progressWidth, -2);
            progressParams.addRule(2, 275);
            progressParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_interest_view_waiting_progress_bar_margin_bottom);
            loadingContainer.addView(this.progressBar, progressParams);

            ProgressView progressBar = this.progressBar;
            // Counts 0 to 100 over 500 ms, then reverses (mode 2) and repeats indefinitely (-1),
            // so the bar sweeps back and forth until its animator is cancelled.
            progressBar.animator = ValueAnimator.ofInt(0, 100);
            progressBar.animator.setDuration(500L);
            progressBar.animator.setRepeatCount(-1);
            progressBar.animator.setRepeatMode(2);
            progressBar.animator.addUpdateListener(new ProgressUpdateListener(progressBar));
            progressBar.animator.start();

            // Submission waits 1200 ms, well past the 300 ms cross-fade, so the loading state is
            // visible before the selected tags go to InterestSubmitTask.
            postDelayed(new InterestSubmitTask(this, tags), 1200L);
        }
    }

    public void fadeOut() {
        // Unlike animateAlpha, this fades the widget itself from 1 to 0 over 300 ms and attaches
        // DismissAnimatorListener for the end of the fade.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(new FadeOutListener(this));
        animator.addListener(new DismissAnimatorListener(this));
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Once the fade-out has ended, asks the owner to take the widget away (action 225).
     */
    final void onDismissAnimationEnd() {
        // With no observer the widget is simply left faded out.
        if (this.observer != null) {
            this.observer.handleAction(225, null, null);
        }
    }

    // Inner classes

    public static final class HighlightButton extends TextView {
        public HighlightButton(Context context) {
            super(context);
        }

        /**
         * Pressed feedback: a 0x19000000 black layer, about 10% opaque, is drawn over the text
         * while the button is pressed.
         */
        @Override
        protected final void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (isPressed()) {
                canvas.drawColor(0x19000000);
            }
        }

        @Override
        public final boolean onTouchEvent(MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            // super runs first so click handling and the return value stay those of TextView; the
            // pressed state is then forced from the raw action.
            boolean result = super.onTouchEvent(motionEvent);
            switch (action) {
                // 0 is ACTION_DOWN; 1, 3 and 4 are UP, CANCEL and OUTSIDE, which clear the press
                // and fall through to return the super result.
                case 0:
                    setPressed(true);
                    invalidate();
                    return result;
                case 1:
                case 3:
                case 4:
                    setPressed(false);
                    invalidate();
                default:
                    return result;
            }
        }
    }
}
