/*
 * Builds the error-tips panel: a centered vertical column with a message line and an action button
 * beneath it, both using the theme's tips text size and string resources. Colors and the button
 * background are left to CombMediaPlayer.onThemeChanged, which reaches the two package-private
 * text views directly.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;

public final class ControllerBase extends LinearLayout {
    IObserver observer;
    TextView tipsText;
    TextView actionButton;

    public ControllerBase(Context context, IObserver observer) {
        super(context);
        this.observer = observer;
        Theme theme = ThemeManager.getInstance().theme;
        int textSize = (int) Theme.getDimen(R.dimen.play_tips_button_text_size);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        String infoText = Theme.getString(R.string.video_vps_error_tips_info);
        tipsText = new TextView(context);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tipsText.setText(infoText);
        tipsText.setGravity(Gravity.CENTER);
        String actionText = Theme.getString(R.string.video_vps_error_tips_action);
        actionButton = new TextView(context);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        actionButton.setText(actionText);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setOnClickListener(new ClickForwarder(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tipsText, params);
        int width = (int) Theme.getDimen(R.dimen.play_action_button_width);
        int height = (int) Theme.getDimen(R.dimen.play_action_button_height);
        int mTopMargin = (int) Theme.getDimen(R.dimen.play_tips_button_margin);
        // The button gets a fixed width and height from dimension resources, and a top margin
        // separates it from the message.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(width, height);
        params0.topMargin = mTopMargin;
        addView(actionButton, params0);
        // Passing null still makes the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath it.
        setOnClickListener(null);
    }

}
