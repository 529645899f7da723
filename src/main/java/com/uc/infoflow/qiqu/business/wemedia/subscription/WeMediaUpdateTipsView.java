/*
 * Shows a tappable tip line that starts hidden (GONE). It has a 0-to-1 ValueAnimator of 300 ms
 * whose updates go to HeightUpdateListener, with the height taken from a dimension resource. hide
 * plays that animator in reverse with HideOnEndListener as its only end listener. Clicks go to
 * TipsTextClickListener. The background, alpha and text colour are applied when the view is built
 * and again when a theme-change notification arrives.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;
import android.view.View;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class WeMediaUpdateTipsView extends FrameLayout implements INotify {

    /**
     * Package-private, along with animator and tipsHeight, so the listener classes in this package
     * can use them.
     */
    IUiObserver uiObserver;
    private TextView tipsText;
    ValueAnimator animator;
    int tipsHeight;

    public WeMediaUpdateTipsView(Context context, IUiObserver uiObserver) {
        super(context);
        this.uiObserver = uiObserver;
        tipsText = new TextView(getContext());
        // Style 3 is bold italic in Android's Typeface constants.
        tipsText.setTypeface(tipsText.getTypeface(), 3);
        // Unit 0 is pixels, so the dimension value is used as already converted.
        tipsText.setTextSize(0, ResTools.getDimenFloat(R.dimen.commen_textsize_13dp));
        tipsText.setText(R.string.wemedia_update_tips);
        tipsText.setGravity(Gravity.CENTER);
        tipsText.setOnClickListener(new TipsTextClickListener(this));
        // The tip starts hidden.
        setVisibility(View.GONE);
        addView(tipsText);
        tipsHeight = ResTools.getDimenInt(R.dimen.wemedia_update_tips_height);
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(300L);
        animator.addUpdateListener(new HeightUpdateListener(this));
        onThemeChange();
    }

    public final void hide() {
        // Does nothing when already GONE. removeAllListeners drops only start and end listeners,
        // so the height updates keep running during the reverse.
        if (getVisibility() != View.GONE) {
            animator.removeAllListeners();
            animator.addListener(new HideOnEndListener(this));
            // Runs from the animator's current fraction back to 0.
            animator.reverse();
        }
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.THEME_CHANGE) {
            onThemeChange();
        }
    }

    private void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
        // Reset on every theme change, along with the colours.
        setAlpha(0.95F);
        tipsText.setTextColor(ResTools.getColor("constant_yellow"));
    }
}
