/*
 * A bar with three 32dp children, each sending its own action id to the injected IUiObserver when
 * tapped: a manage icon on the right, a countdown text in the centre and a share icon on the left.
 * The centre text also carries the timer icon. Drawables and colours come from onThemeChange, so
 * calling it again restyles the bar in place. The constructor registers a CountdownListener bound
 * to this view with AudioServiceClient, and updateTimerText is the static entry point for writing
 * the remaining time into the text.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.util.TimeFormatUtil;

public final class AudioTimerView extends FrameLayout implements View.OnClickListener {

    private ImageView manageButton;
    private ImageView shareButton;

    TextView timerText;

    private IUiObserver uiObserver;

    // Shows the remaining countdown time, or clears it when nothing remains.
    static void updateTimerText(AudioTimerView timerView, int remainingSeconds) {
        // Seconds are turned into milliseconds for the formatter; for example 90 becomes 90000. A
        // view without a text does nothing.
        if (timerView.timerText != null) {
            String text = remainingSeconds > 0 ? TimeFormatUtil.formatDuration(remainingSeconds * 1000) : "";
            timerView.timerText.setText(text);
        }
    }

    public AudioTimerView(Context context, final IUiObserver iuiobserver) {
super(context);
        uiObserver = iuiobserver;
        manageButton = new ImageView(getContext());
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0F), ResTools.dpToPxI(32.0F));
        // 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL (5 | 16), and the margin keeps the icon
        // 12dp from the right edge.
        layoutparams.gravity = 21;
        layoutparams.rightMargin = ResTools.dpToPxI(12.0F);
        addView(manageButton, layoutparams);
        manageButton.setOnClickListener(this);
        timerText = new TextView(getContext());
        timerText.setGravity(Gravity.CENTER_VERTICAL);
        // The text is clickable too, so the whole timer area sends its action.
        timerText.setOnClickListener(this);
        FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0F), ResTools.dpToPxI(32.0F));
        layoutparams1.gravity = Gravity.CENTER;
        addView(timerText, layoutparams1);
        shareButton = new ImageView(getContext());
        shareButton.setOnClickListener(this);
        FrameLayout.LayoutParams layoutparams2 = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0F), ResTools.dpToPxI(32.0F));
        // 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL (3 | 16).
        layoutparams2.gravity = 19;
        layoutparams2.leftMargin = ResTools.dpToPxI(12.0F);
        addView(shareButton, layoutparams2);
        // This must run after all three children exist, since it dereferences each one.
        onThemeChange();
        AudioServiceClient.getInstance().addExtBusinessListener(new CountdownListener(this));
    }

    public final void onThemeChange() {
        manageButton.setImageDrawable(ResTools.getXxhdpiDrawable("channel_manager_icon.png", "default_grayblue"));
        final Drawable shelfIcon = InfoFlowUtils.applyNightTintFilter(ResTools.getXxhdpiDrawable("audio_timer.png"));
        int size = ResTools.dpToPxI(32.0F);
        // setCompoundDrawables draws nothing without bounds, so they are set here to the 32dp
        // size.
        shelfIcon.setBounds(0, 0, size, size);
        timerText.setCompoundDrawables(shelfIcon, null, null, null);
        timerText.setTextColor(ResTools.getColor("default_gray50"));
        shareButton.setImageDrawable(ResTools.getXxhdpiDrawable("share_icon_dark.png", "default_grayblue"));

    }

@Override
    public final void onClick(View view) {
        if (view == manageButton) {
            // Each child maps to a fixed action id with no parameters; the observer decides what
            // the id does.
            uiObserver.handleAction(477, null, null);
        } else if (view == timerText) {
            uiObserver.handleAction(478, null, null);
        } else if (view == shareButton) {
            uiObserver.handleAction(490, null, null);
        }
    }
}
