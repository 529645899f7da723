/*
 * Button that doubles as a progress bar. A ProgressDrawView sits behind a centered icon-and-text
 * row and draws a border plus a fill whose width follows progress on a 0 to 100 scale. setProgress
 * moves between three looks: the idle icon and normal text at 0, a hidden icon and progress text
 * above 0, and a disabled state from 99.99. setProgressAnimated drives the same path through a 300
 * ms animator. When pressable is set, onTouchEvent swaps text colors and the border's fill style
 * for press feedback, using the four colors from setTextColors.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public class ProgressButton extends FrameLayout {
    private LinearLayout contentLayout;
    public ImageView iconView;
    private int normalTextColor;
    public boolean pressable;
    private int pressedProgressTextColor;
    private int pressedTextColor;
    private int progressTextColor;
    public ProgressDrawView progressView;
    public float progress = 0.0f;
    private ValueAnimator progressAnimator;
    private TextView textView;

    public ProgressButton(Context context) {
        super(context);
        Theme theme = ThemeManager.getInstance().currentTheme;
        this.progressView = new ProgressDrawView(context);
        // Added first so it is drawn under the content row; its size is forced in onMeasure, not
        // by these layout params.
        addView(this.progressView, 1, -2);
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 17 is CENTER, so the icon-and-text row sits in the middle with equal side
        // margins.
        layoutParams.gravity = 17;
        layoutParams.leftMargin = layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.progress_button_text_padding);
        addView(this.contentLayout, layoutParams);
        this.iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) Theme.getDimen(R.dimen.novel_catalog_btn_download_icon_size), (int) Theme.getDimen(R.dimen.novel_catalog_btn_download_icon_size));
        iconParams.rightMargin = (int) Theme.getDimen(R.dimen.novel_catalog_btn_download_icon_margin_right);
        iconParams.gravity = 16;
        this.contentLayout.addView(this.iconView, iconParams);
        this.textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 16;
        this.contentLayout.addView(this.textView, textParams);
        this.textView.setSingleLine();
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        this.progressView.progress = progress;
        this.progressView.invalidate();
        // From 99.99 the work counts as done, so the button is disabled and its bar hidden.
        if (this.progress >= 99.99f) {
            disable();
        } else if (this.progress > 0.0f) {
            if (!isEnabled()) {
                setEnabled(true);
            }
            // 8 is GONE, the state disable leaves behind; this shows the bar again when progress
            // restarts below 99.99.
            if (this.progressView.getVisibility() == 8) {
                this.progressView.setVisibility(0);
            }
            setIconVisibility(8);
            this.textView.setTextColor(this.progressTextColor);
        } else {
            // Progress at or below 0 restores the idle look: enabled, icon shown and normal text
            // color.
            setEnabled(true);
            setIconVisibility(0);
            this.progressView.setVisibility(0);
            this.textView.setTextColor(this.normalTextColor);
        }
    }

    public final void setProgressAnimated(float progress, boolean animated) {
        if (animated) {
            // The animator is built once and reused. Each call cancels any run in progress and
            // restarts from the current progress to the new value, for example 40 to 70 over 300
            // ms.
            if (this.progressAnimator == null) {
                this.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.progressAnimator.addUpdateListener(new FloatProgressUpdateListener(this));
                this.progressAnimator.setDuration(300);
            }
            this.progressAnimator.setFloatValues(this.progress, progress);
            this.progressAnimator.cancel();
            this.progressAnimator.start();
            return;
        }
        setProgress(progress);
    }

    public final void setText(CharSequence charSequence) {
        this.textView.setText(charSequence);
    }

    public final void setTextSize(float size) {
        this.textView.setTextSize(0, size);
    }

    public final void setTextColors(int normalTextColor, int pressedTextColor, int progressTextColor, int pressedProgressTextColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.progressTextColor = progressTextColor;
        this.pressedProgressTextColor = pressedProgressTextColor;
        // The color shown is picked from the current progress, so new colors apply at once.
        if (this.progress > 0.0f) {
            this.textView.setTextColor(this.progressTextColor);
        } else {
            this.textView.setTextColor(this.normalTextColor);
        }
    }

    private void setIconVisibility(int visibility) {
        // An icon with no drawable is left alone, and a visibility that is already set is not set
        // again.
        if (this.iconView.getDrawable() != null && this.iconView.getVisibility() != visibility) {
            this.iconView.setVisibility(visibility);
        }
    }

    public void disable() {
        this.iconView.setVisibility(8);
        this.textView.setTextColor(this.progressTextColor);
        setEnabled(false);
        this.progressView.setVisibility(8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A button that is not pressable gets the default FrameLayout touch handling with no color
        // feedback.
        if (!this.pressable) {
            return super.onTouchEvent(motionEvent);
        }
        // A disabled button consumes the event with no feedback and no default handling.
        if (!isEnabled()) {
            return true;
        }
        switch (motionEvent.getAction()) {
            // 0 is ACTION_DOWN. Progress below 0.0001 counts as zero, so an idle button fills its
            // border while a running one only changes its text color.
            case 0:
                if (((double) this.progress) < 1.0E-4d) {
                    this.progressView.setHighlighted(true);
                    this.textView.setTextColor(this.pressedTextColor);
                    break;
                } else {
                    this.textView.setTextColor(this.pressedProgressTextColor);
                    break;
                }
            // 1 is ACTION_UP and 3 is ACTION_CANCEL; both undo the pressed look.
            case 1:
            case 3:
                if (((double) this.progress) < 1.0E-4d) {
                    this.progressView.setHighlighted(false);
                    this.textView.setTextColor(this.normalTextColor);
                    break;
                } else {
                    this.textView.setTextColor(this.progressTextColor);
                    break;
                }
            // 2 is ACTION_MOVE. Moving outside the view bounds, where the edges themselves count
            // as outside, drops the pressed look while the finger is still down.
            case 2:
                if (motionEvent.getX() >= ((float) getWidth()) || motionEvent.getX() <= 0.0f || motionEvent.getY() >= ((float) getHeight()) || motionEvent.getY() <= 0.0f) {
                    if (((double) this.progress) < 1.0E-4d) {
                        this.progressView.setHighlighted(false);
                        this.textView.setTextColor(this.normalTextColor);
                        break;
                    } else {
                        this.textView.setTextColor(this.progressTextColor);
                        break;
                    }
                }
                break;
        }
        // Every handled action still reaches the default handling, so clickable behavior is kept.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passes the measured pixel sizes straight in as measure specs. ProgressDrawView reads
        // them back with getSize, which works while the mode bits are zero, so the bar matches the
        // button's size whatever its layout params say.
        this.progressView.measure(getMeasuredWidth(), getMeasuredHeight());
    }

    public final class ProgressDrawView extends View {
        public Paint backgroundPaint = new Paint();
        public Paint fillPaint = new Paint();
        private int padding;
        float progress = 0.0f;
        private RectF rect = new RectF();
        public Paint strokePaint = new Paint();

        public ProgressDrawView(Context context) {
            super(context);
            this.padding = (int) Utilities.convertDipToPixels(context, 3.0f);
            this.strokePaint.setAntiAlias(true);
            Paint paint = this.strokePaint;
            Theme theme = ThemeManager.getInstance().currentTheme;
            paint.setStrokeWidth(Theme.getDimen(R.dimen.novel_catalog_btn_download_stroke_width));
            // The final stroke width is 1 px, replacing the themed width set just above.
            this.strokePaint.setStrokeWidth(1.0f);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.fillPaint.setAntiAlias(true);
            this.backgroundPaint.setAntiAlias(true);
            // Color 0 is fully transparent, so the background pass draws nothing until a caller
            // changes the color.
            this.backgroundPaint.setColor(0);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            this.rect.left = 0.0f;
            this.rect.top = 0.0f;
            this.rect.right = (float) getWidth();
            this.rect.bottom = (float) getHeight();
            canvas.drawRect(this.rect, this.backgroundPaint);
            canvas.drawRect(this.rect, this.strokePaint);
            this.rect.left = 0.0f;
            this.rect.top = 0.0f;
            // The fill width follows progress out of 100: width 200 and progress 25 give a fill
            // ending at 50.
            this.rect.right = ((float) getWidth()) * (this.progress / 100.0f);
            this.rect.bottom = (float) getHeight();
            canvas.drawRect(this.rect, this.fillPaint);
            this.rect.left = this.rect.right - ((float) this.padding);
            this.rect.top = 0.0f;
            this.rect.right = this.rect.right;
            this.rect.bottom = (float) getHeight();
        }

        public final void setHighlighted(boolean highlighted) {
            // Highlighting switches the border paint to fill-and-stroke, which paints the whole
            // rect in the border color on the next draw.
            this.strokePaint.setStyle(highlighted ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            invalidate();
        }
    }
}
