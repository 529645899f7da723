/*
 * Adapts MusicCardView to the audio list's item-view contract. initViews builds the card, bind
 * copies one AudioItem2 into the card's package-private views, and onStatusChanged and
 * onThemeChanged restyle it. The observer given to the constructor is shared: it receives the
 * card's offline listener during construction and is copied onto the card on every bind. The card
 * also registers itself for playback events, so both this wrapper and the card switch the playing
 * look.
 */
package com.uc.infoflow.qiqu.business.audios.musiccard;

import android.content.Context;
import android.widget.FrameLayout;
import android.view.View;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemViewType;
import com.uc.infoflow.qiqu.business.audios.model.TimeTextUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;

public final class AudioCardView extends AudioItemView {
    /**
     * Used once for the handleAction call in the constructor and copied onto the card in bind.
     */
    private IUiObserver observer;
    /**
     * The only child view; it is created in initViews, and every other method works through its
     * fields directly.
     */
    private MusicCardView card;

    public AudioCardView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
        this.observer = iUiObserver;
        // hand the card's offline listener to the observer
        ActionParams params = ActionParams.obtain();
        // this.card is assigned only in initViews, so initViews must have run before this line or
        // the read throws a NullPointerException.
        params.put(ParamKeys.OFFLINE_LISTENER, this.card.offlineListener);
        this.observer.handleAction(424, params, null);
        // The params object goes back to its pool right after the call, so it is only valid while
        // handleAction runs.
        params.recycle();
    }

    @Override
    public final void initViews() {
        this.card = new MusicCardView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        addView(this.card, layoutParams);
    }

    @Override
    public final void bind(AudioItem audioItem) {
        boolean z;
        // instanceof is already false for null, so only a non-null AudioItem2 is bound; any other
        // item leaves the card showing whatever it held before.
        if (audioItem == null || !(audioItem instanceof AudioItem2)) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            hideDivider();
            // Re-assigned on every bind, so the card always holds this wrapper's observer.
            this.card.observer = this.observer;
            AudioItem2 audioItem2 = (AudioItem2) audioItem;
            MusicCardView musicCardView = this.card;
            int dimenInt;
            musicCardView.audioBean = audioItem2;
            musicCardView.audioId = audioItem2.getId();
            // An empty formatted time hides the date view rather than leaving a blank gap in the
            // title row.
            String cs = TimeTextUtils.formatTime(audioItem2.getCreated_at());
            if (StringUtils.isNotEmpty(cs)) {
                musicCardView.dateView.setVisibility(View.VISIBLE);
                musicCardView.dateView.setText(cs);
            } else {
                musicCardView.dateView.setVisibility(View.GONE);
            }
            musicCardView.titleView.setText(audioItem2.getTitle());
            musicCardView.durationView.setText(AudioListUtil.formatDuration(audioItem2.duration, "'"));
            musicCardView.circleView.loadCover(audioItem2.getCoverUrl(), musicCardView.audioId, musicCardView.circleWidth, musicCardView.circleWidth);
            // The title takes the playing colour for the current audio or for an item selected in
            // the play list, but the cover is switched to its playing state only while the service
            // is actually playing.
            if (AudioListUtil.isCurrentAudio(musicCardView.audioId) || audioItem2.isSelectedInPlayList == 1) {
                if (AudioServiceClient.getInstance().isPlaying()) {
                    musicCardView.circleView.showPlaying();
                }
                musicCardView.showPlaying();
            } else {
                musicCardView.showIdle();
            }
            if (AudioDownloadedFileObserver.getInstance().isDownloaded(audioItem2.getId())) {
                musicCardView.offlineView.setVisibility(View.VISIBLE);
            } else {
                musicCardView.offlineView.setVisibility(View.GONE);
            }
            // text width leaves room for margins, the "00:00" duration and, if shown, the cover
            if (audioItem2.hidden) {
                musicCardView.circleView.setVisibility(View.VISIBLE);
                dimenInt = HardwareUtil.windowWidth - musicCardView.circleWidth - ResTools.dpToPxI(12.0f) * 4 - (int) musicCardView.subtitleView.getPaint().measureText("00:00");
                musicCardView.titleView.setMaxWidth(dimenInt);
                musicCardView.subtitleView.setMaxWidth(dimenInt - ResTools.dpToPxI(12.0f));
                // Returning here keeps the no-cover branch below from hiding the cover again.
                return;
            }
            musicCardView.circleView.setVisibility(View.GONE);
            // Without the cover the same sum leaves out circleWidth, so the text gets that much
            // more room, 856 in the example above.
            dimenInt = HardwareUtil.windowWidth - ResTools.dpToPxI(12.0f) * 4 - (int) musicCardView.subtitleView.getPaint().measureText("00:00");
            musicCardView.titleView.setMaxWidth(dimenInt);
            musicCardView.subtitleView.setMaxWidth(dimenInt - ResTools.dpToPxI(12.0f));
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getViewType() {
        return AudioItemViewType.TYPE_AUDIO_TILE;
    }

    @Override
    public final void onStatusChanged(boolean z, String str) {
        super.onStatusChanged(z, str);
        MusicCardView musicCardView = this.card;
        // The playing look is shown only when z is true and either the card has no id yet or the
        // event's id matches it. Every other case falls through to showIdle, including a matching
        // id with z false. Example: audioId "a", str "b", z true gives idle.
        if (StringUtils.isEmpty(musicCardView.audioId) || StringUtils.equals(str, musicCardView.audioId)) {
            if (z) {
                musicCardView.showPlaying();
                return;
            }
        }
        musicCardView.showIdle();
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        MusicCardView musicCardView = this.card;
        // The title gets the idle colour, the same one showIdle sets, so a theme change leaves the
        // title looking idle.
        musicCardView.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        musicCardView.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        musicCardView.durationView.setTextColor(ResTools.getColor("default_gray50"));
        musicCardView.offlineView.setTextColor(ResTools.getColor("default_gray50"));
        musicCardView.offlineView.setCompoundDrawablesWithIntrinsicBounds(ResTools.getDrawable("xmly_offline_icon.png"), null, null, null);
        musicCardView.offlineView.setCompoundDrawablePadding(ResTools.dpToPxI(3.0f));
        musicCardView.dateView.setTextColor(ResTools.getColor("default_gray50"));
        // The cover is only forwarded the theme change when it exists.
        if (musicCardView.circleView != null) {
            musicCardView.circleView.onThemeChange();
        }
    }
}
