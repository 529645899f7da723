package com.uc.framework.ui.widget.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.IThemeChangeable;

/**
 * The toast bar at the bottom of the screen, on the background colour it is built with: a main
 * and a second line of text and, for types 4 and 6, an action text whose tap goes to the
 * callback; type 9 shows a progress line.
 * It slides in and out, and its background fades with mFraction.
 */
public class TopBottomToast extends LinearLayout implements View.OnClickListener {

    /** Told of a tap on the toast's action, with the toast's id. */
    public interface TopBottomToastCallback {
        void onClick(int toastId);
    }

    /** The thin line under a progress toast; mProgress is 0..1. */
    public static class LineProgressView extends View {
        public float mProgress;
        public Drawable mProgressDrawable;

        public LineProgressView(Context context) {
            super(context);
            mProgressDrawable = new ColorDrawable(ResTools.getColor("constant_yellow"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mProgressDrawable.setBounds(0, 0, (int) (getWidth() * mProgress), getHeight());
            mProgressDrawable.draw(canvas);
        }
    }

    public final int mType;
    public final ImageView mIconView;
    public final TextView mPrimaryText;
    public final TextView mSecondaryText;
    public final TextView mActionText;
    public LineProgressView mProgressView;
    public IThemeChangeable mExtraContent;
    public TopBottomToastCallback mCallback;
    public int mBackgroundColor;
    public final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 1 shows the whole background, 0 none of it. */
    public float mFraction = 1.0f;

    public TopBottomToast(Context context, int backgroundColor, int type, String text) {
        super(context);
        mType = type;
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mBackgroundColor = backgroundColor;
        mBackgroundPaint.setColor(mBackgroundColor);

        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mPrimaryText = new TextView(context);
        mPrimaryText.setTextColor(ResTools.getColor("default_white"));
        mPrimaryText.setText(text);
        texts.addView(mPrimaryText);
        mSecondaryText = new TextView(context);
        mSecondaryText.setTextColor(ResTools.getColor("default_white"));
        mSecondaryText.setVisibility(GONE);
        texts.addView(mSecondaryText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        mActionText = new TextView(context);
        mActionText.setTextColor(ResTools.getColor("constant_yellow"));
        mActionText.setVisibility(GONE);
        mActionText.setOnClickListener(this);
        addView(mActionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (type == 9) {
            mProgressView = new LineProgressView(context);
            texts.addView(mProgressView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (2 * getResources().getDisplayMetrics().density)));
        }
    }

    /** Sets the main line (primary) or the second line. */
    public void updateText(boolean primary, String text) {
        TextView view = primary ? mPrimaryText : mSecondaryText;
        view.setText(text);
        view.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void startShowAnimation() {
        mFraction = 1.0f;
        post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator.ofFloat(TopBottomToast.this, "translationY", getHeight(), 0f)
                        .setDuration(200L).start();
            }
        });
    }

    /** Slides the toast out; the listener removes it when the slide ends. */
    public void dismiss(Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                getHeight());
        animator.setDuration(200L);
        animator.addUpdateListener(new ToastFractionListener(this));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            mCallback.onClick(getId());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setAlpha((int) (Math.max(0f, Math.min(1f, mFraction)) * android.graphics.Color.alpha(mBackgroundColor)));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);
        super.onDraw(canvas);
    }
}
