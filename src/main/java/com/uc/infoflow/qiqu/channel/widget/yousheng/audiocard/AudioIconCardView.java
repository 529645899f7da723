/*
 * Play button for the audio card: a VideoPlayButton with a playing indicator centred over it. The
 * indicator gets this view as its uiObserver, so it reports playback state back through
 * handleAction. handleAction hides the resume icon while audio plays and shows it otherwise.
 * onThemeChanged dyes the audio icon white and forwards the theme change to the indicator.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.channel.widget.video.VideoPlayButton;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.XimalayaPlayingIndicator;

public final class AudioIconCardView extends VideoPlayButton implements IUiObserver {
    /**
     * Field initializers run only after the superclass constructor returns. onThemeChanged checks
     * for null because any call made from that constructor would still see this field unassigned.
     */
    XimalayaPlayingIndicator cardView = new XimalayaPlayingIndicator(getContext());

    public AudioIconCardView(Context context, int size, float strokeWidth) {
        super(context, size, strokeWidth);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(13);
        addView(this.cardView, layoutParams);
        this.cardView.uiObserver = this;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        ResTools.setImageViewDrawable(this.resumeIcon, CustomizedUiUtils.getDyeDrawable("audio_icon.png", ResTools.getColor("constant_white")));
        if (this.cardView != null) {
            this.cardView.onThemeChange();
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        boolean handled = true;
        switch (actionId) {
            case 423:
                if (actionParams != null) {
                    // Hide the play icon while the indicator shows playback
                    if (((Boolean) actionParams.get(ParamKeys.KEY_AUDIO_PLAYING)).booleanValue()) {
                        this.resumeIcon.setVisibility(4);
                        break;
                    }
                    this.resumeIcon.setVisibility(0);
                    break;
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
