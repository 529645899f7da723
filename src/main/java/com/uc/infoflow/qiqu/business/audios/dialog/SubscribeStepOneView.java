/*
 * The first step of the subscribe guide: a 120dp cover image above the shared title, subtitle and
 * button, with the audio's title formatted into the heading. Tapping the button sends action 414,
 * carrying the audio bean, to the observer, which is the guide dialog.
 */
package com.uc.infoflow.qiqu.business.audios.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class SubscribeStepOneView extends SubscribeGuideBase {

    NetImageWrapper cover;

    public SubscribeStepOneView(Context context, IUiObserver observer, AudioBase audio) {
        super(context, observer);
        cover = new NetImageWrapper(getContext());
        // Tilted 5 degrees and with scaleX 0, so it stays collapsed until the dialog's show
        // animation scales it.
        cover.setRotation(5F);
        cover.setScaleX(0F);
        cover.setBitmapSize(ResTools.dpToPxI(120F), ResTools.dpToPxI(120F));
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(120F), ResTools.dpToPxI(120F));
        coverParams.topMargin = ResTools.dpToPxI(10F);
        coverParams.bottomMargin = ResTools.dpToPxI(10F);
        coverParams.gravity = Gravity.CENTER_HORIZONTAL;
        cover.setImageUrl(audio.getCoverUrl());
        cover.onThemeChange();
        // Added before bindAudio so the cover sits above the title.
        addView(cover, coverParams);
        bindAudio(audio);
        setTitle(String.format(ResTools.getUCString(com.uc.infoflow.qiqu.R.string.audio_subscribe_guide_step1_title), audio.getTitle()));
        setSubtitle(ResTools.getUCString(com.uc.infoflow.qiqu.R.string.audio_subscribe_guide_step1_subtitle));
        setButtonText(ResTools.getUCString(com.uc.infoflow.qiqu.R.string.audio_subscribe_guide_step1_btn));
    }

    public final void onClick(View v) {
        if (actionButton == v) {
            // The params are recycled as soon as handleAction returns, so the observer should not
            // keep a reference to them.
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.AUDIO_BEAN, audioBean);
            observer.handleAction(414, params, null);
            params.recycle();
        }
    }
}
