/*
 * A collapsible tip bar holding a centred text and a close icon at the right. Its state moves
 * HIDE, SHOWING, SHOW as the 350 ms height animator runs forward with ShowAnimatorListener, and
 * through HIDING back to HIDE on a reversed run with HideAnimatorListener. hideTips and
 * onDataChanged check the state before starting a run. mType picks the text: 1 is the default tip,
 * and 2 is the update tip that onDataChanged switches to when the observer reports new data.
 * THEME_CHANGED notifications restyle the views.
 */
package com.uc.infoflow.qiqu.channel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.channel.controller.WeMediaHandler;

public final class InfoflowRefreshTips extends FrameLayout implements INotify, WeMediaHandler.IDataObserver {
    private ImageView closeView;
    private ValueAnimator animator;
    boolean shakePending;
    private TextView textView;
    /**
     * Package-visible so the animator listeners can set SHOW or HIDE when a transition ends.
     */
    State state = State.HIDE;
    /**
     * 1 selects the default tip text and 2 the update tip; any other value leaves the text
     * unchanged. ReportTypeRunnable reads it after a text click.
     */
    int mType = 1;
    /**
     * Receives numbered actions: 230 during construction, with this view as data observer; 232
     * when a type-2 tip starts hiding; and 38 from ReportTypeRunnable.
     */
    IUiObserver observer;

    public InfoflowRefreshTips(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        this.textView = new TextView(context);
        this.textView.setTextSize(0, ResTools.getDimenFloat(R.dimen.commen_textsize_12dp));
        this.textView.setGravity(17);
        this.textView.setOnClickListener(new TextClickListener(this));
        // -1, -1 let the text fill the bar, and the close icon is layered above it, vertically
        // centred at the right (gravity 21).
        addView(this.textView, -1, -1);
        this.closeView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(-2, -2, 21);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_padding) / 2;
        addView(this.closeView, layoutParams);
        this.closeView.setOnClickListener(new CloseClickListener(this));
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        setPadding(dimenInt, 0, dimenInt, 0);
        // Starts GONE to match the initial HIDE state; HeightUpdateListener sets the height once
        // an animation runs.
        setVisibility(8);
        this.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.animator.setDuration(350);
        this.animator.addUpdateListener(new HeightUpdateListener(this));
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        // onDataChanged can be reached from here on and calls updateTipsText, so the text and icon
        // views must already exist.
        ActionParams params = ActionParams.obtain().put(ParamKeys.DATA_OBSERVER, this);
        this.observer.handleAction(230, params, null);
        params.recycle();
        onThemeChange();
    }

    private void onThemeChange() {
        this.textView.setTextColor(ResTools.getColor("default_gray50"));
        this.textView.setBackgroundDrawable(ResTools.getDrawableSmart("homepage_refresh_tips.9.png"));
        this.closeView.setImageDrawable(ResTools.getDrawableSmart("homepage_refresh_tips_close.png"));
        updateTipsText();
    }

    private void updateTipsText() {
        switch (this.mType) {
            case 1:
                this.textView.setText(ResTools.getUCString(R.string.infoflow_separator_tips2));
                highlightSeparator();
                return;
            case 2:
                this.textView.setText(ResTools.getUCString(R.string.infoflow_wemida_checkupdate_tip));
                highlightSeparator();
                return;
            default:
                return;
        }
    }

    private void highlightSeparator() {
        int color;
        if (ResTools.getCurrentTheme().themeType == 2) {
            color = ResTools.getColor("default_gray50");
        } else {
            color = ResTools.getColor("constant_yellow");
        }
        // Colours everything after the first full-width comma. If there is none, or it is the
        // first character, the text stays plain. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        int indexOf = this.textView.getText().toString().indexOf("，");
        if (indexOf > 0) {
            Spannable spannableString = new SpannableString(this.textView.getText());
            spannableString.setSpan(new ForegroundColorSpan(color), indexOf + 1, spannableString.length(), 33);
            this.textView.setText(spannableString);
        }
    }

    public final void hideTips(boolean animate) {
        // Does nothing while already hidden or hiding. Reversing during SHOWING collapses from the
        // current height instead of the full one.
        if (this.state != State.HIDE && this.state != State.HIDING) {
            // The show listener is removed first, so a reverse that interrupts showing ends in
            // HIDE rather than SHOW.
            this.animator.removeAllListeners();
            this.animator.addListener(new HideAnimatorListener(this));
            this.animator.reverse();
            this.state = State.HIDING;
            if (this.mType == 2) {
                this.observer.handleAction(232, null, null);
            }
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }

    /**
     * When an update arrives, the type switches to 2 and the bar expands only if it is fully
     * hidden; while showing, shown or hiding, just the text changes. When no update is reported,
     * only a type-2 tip is hidden, and a type-1 tip stays as it is.
     */
    @Override
    public final void onDataChanged(boolean hasUpdate) {
        if (hasUpdate) {
            if (this.state == State.HIDE || 2 != this.mType) {
                if (2 != this.mType) {
                    this.mType = 2;
                    updateTipsText();
                }
                if (this.state == State.HIDE) {
                    this.animator.removeAllListeners();
                    this.animator.addListener(new ShowAnimatorListener(this));
                    setVisibility(0);
                    this.animator.start();
                    this.state = State.SHOWING;
                }
            }
        } else if (2 == this.mType) {
            hideTips(true);
        }
    }

    public enum State {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }
}
