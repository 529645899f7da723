/*
 * Shows one audio track as a row: a round cover, then a title of up to two lines above an offline
 * badge, the announcer name and the duration. The constructor builds the views and registers with
 * the shared AudioServiceClient for play and seek callbacks. bind fills the row from an article's
 * first track and sets audioId. Each callback compares its track id with audioId and switches
 * between showPlaying, which turns the title yellow, and showPaused, which sets circle state 3 and
 * a gray-blue title.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audioplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.offline.XmlyOfflineListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AudioPlayCardView extends FrameLayout implements IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {
    /**
     * Built once in the constructor, so AudioPlayCard hands the same instance upward on every
     * bind.
     */
    XmlyOfflineListener offlineListener;
    /**
     * Side of the square cover in px, used for the circle's layout, the cover load size and the
     * title width limit.
     */
    int circleSize;
    TextView durationView;
    TextView titleView;
    AudioCircleView circleView;
    TextView authorView;
    private LinearLayout container;
    TextView offlineView;
    public Article article;
    public IUiObserver uiObserver;

    /**
     * First track of the last article that had any tracks; a bind with no tracks leaves it as it
     * was.
     */
    public AlbumTrack audioInfo;
    /**
     * Id that every playback callback is compared against; it stays null until a bind finds a
     * track.
     */
    public String audioId;
    /**
     * Starts at 15; bind sets 13 for articles whose subCardType is AUDIO_PLAY, and nothing here
     * sets it back.
     */
    public int dataType = 15;

    public AudioPlayCardView(Context context) {
        super(context);
        offlineListener = new AudioOfflineListener(this);
        circleSize = ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_circle_view_width);
        int padding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setPadding(0, ResTools.dpToPxI(9), 0, ResTools.dpToPxI(9));
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -2);
        p.leftMargin = padding;
        p.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        addView(container, p);
        circleView = new AudioCircleView(getContext(), 1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(circleSize, circleSize);
        container.addView(circleView, lp);
        circleView.showBackground = false;
        LinearLayout methodsLayout = new LinearLayout(getContext());
        methodsLayout.setOrientation(LinearLayout.VERTICAL);
        methodsLayout.setGravity(Gravity.CENTER_VERTICAL);
        methodsLayout.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -2);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        container.addView(methodsLayout, lp1);
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_title_textsize));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.LEFT);
        titleView.setLineSpacing(0, 1.1f);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(-2, -2);
        llp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        methodsLayout.addView(titleView, llp);
        LinearLayout cardMethodsLayout = new LinearLayout(getContext());
        cardMethodsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llp1= new LinearLayout.LayoutParams(-1, -2);
        llp1.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
        methodsLayout.addView(cardMethodsLayout, llp1);
        offlineView = new TextView(getContext());
        offlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(11));
        offlineView.setText(ResTools.getUCString(R.string.ximalaya_card_offlined));
        offlineView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
        lp2.rightMargin = padding;
        cardMethodsLayout.addView(offlineView, lp2);
        authorView = new TextView(getContext());
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(11));
        authorView.setSingleLine();
        authorView.setGravity(Gravity.CENTER);
        authorView.setEllipsize(TextUtils.TruncateAt.END);
        // The third argument is weight 0, so the author label takes only its content width, capped
        // by setMaxWidth below.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-2, -2, 0);
        lp3.rightMargin = padding;
        cardMethodsLayout.addView(authorView, lp3);
        durationView = new TextView(getContext());
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(11));
        durationView.setSingleLine();
        durationView.setEllipsize(TextUtils.TruncateAt.END);
        durationView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-2, -2);
        lp4.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        cardMethodsLayout.addView(durationView, lp4);
        // Title room is the window width less the circle and three paddings (the row indent plus
        // the text column's left and right padding); with window 1080, circle 150 and padding 36
        // px it is 1080 - 150 - 108 = 822.
        int titleMaxWidth = HardwareUtil.windowWidth - circleSize - padding * 3;
        titleView.setMaxWidth(titleMaxWidth);
        // Author room subtracts the measured width of "00:00" and one more padding from the title
        // room, keeping space for the duration on the same line; with "00:00" at 60 px it is 822 -
        // 60 - 36 = 726.
        authorView.setMaxWidth((int) (titleMaxWidth - authorView.getPaint().measureText("00:00") - padding));

        // Registration happens once per view, before any bind, so callbacks can arrive while
        // audioId is still null.
        AudioServiceClient.getInstance().addPlayCallbackListener((IAudioPlayCallbackListener) this);
        AudioServiceClient.getInstance().addSeekBarListener((IAudioSeekBarCallBackListener) this);
    }

    /**
     * Reacts to the track being left, not the new one: when playback moves to a non-empty id away
     * from this card's track, the card shows paused.
     */
    @Override
    public void onAudioIdChange(String oldId, String newId) {
        if (!StringUtils.isEmpty(newId) && AudioItemHelper.isSameAudio(oldId, audioId)) {
            showPaused();
        }
    }

    /**
     * Seek updates for this track during playback restore the playing look; a circle still in
     * paused state 3 restarts its rotation first.
     */
    @Override
    public void onAudioSeekBarChangedCallBack(String id, float position) {
        if (AudioItemHelper.isSameAudio(id, audioId)) {
            if (AudioServiceClient.getInstance().isPlaying()) {
                if (circleView.state == 3) {
                    circleView.startRotation();
                }
                showPlaying();
            }
        }
    }

    @Override
    public void onAudioBufferingUpdate(String id, int percent) {

    }

    @Override
    public void onAudioCompleteCallBack(String id) {
        if (AudioItemHelper.isSameAudio(id, audioId)) {
            showPaused();
        }
    }

    @Override
    public void onAudioErrorCallBack(String id, int what, int extra) {

    }

    @Override
    public void onAudioPlayCallBack(String id) {
        if (AudioItemHelper.isSameAudio(id, audioId)) {
            showPlaying();
            circleView.setState(1);
        }
    }

    @Override
    public void onAudioPauseCallBack(String id) {
        if (!AudioItemHelper.isSameAudio(AudioServiceClient.getInstance().getCurrentUri(), audioId)) {
            showPaused();
        }
    }

    @Override
    public void onAudioPrepareCallBack(String s) {

    }

    @Override
    public void onVpsStartCallback(String id) {
        if (AudioItemHelper.isSameAudio(id, audioId)) {
            circleView.setState(2);
        }
    }

    /**
     * Also used by bind for tracks that are not current; state 3 is what
     * onAudioSeekBarChangedCallBack checks before restarting rotation.
     */
    public final void showPaused() {
        circleView.setState(3);
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
    }

    /**
     * Changes only the title color; circle state and rotation are left to callers such as bind and
     * onAudioPlayCallBack.
     */
    public final void showPlaying() {
        titleView.setTextColor(ResTools.getColor("constant_yellow"));
    }

    /**
     * Gathers audio items from every AUDIO_PLAY Article in the bound article's channel that shares
     * its parentId, in the model's order, and tags each article's items with its id and fetch time
     * as text. Articles without audios are skipped, and the result is empty when no article is
     * bound.
     */
    public ArrayList buildPlaylist() {
        ArrayList list = new ArrayList();
        if (article != null) {
            List similarArticleList = InfoFlowChannelArticleModel.getInstance().findArticlesByKey(article.channelId, article.getInfo().parentId);
            // A lookup that yields one article or fewer gives an empty list, so a single card
            // never produces a one-article playlist.
            if (similarArticleList.size() > 1) {
                Iterator it = similarArticleList.iterator();
                while (it.hasNext()) {
                    BaseChannelArticle baseChannelArticle = (BaseChannelArticle) it.next();
                    if ((baseChannelArticle instanceof Article) && baseChannelArticle.getCardType() == CardTypes.AUDIO_PLAY && ((Article) baseChannelArticle).getInfo().audios != null) {
                        list.addAll(AudioItemHelper.buildAudioItems(((Article) baseChannelArticle).getInfo().audios, baseChannelArticle.getId(), String.valueOf(baseChannelArticle.getFetchTime())));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Uses only the first track. With a null or empty audios list nothing is updated, so the view
     * keeps whatever the previous bind showed.
     */
    public void bind(Article data) {
        AlbumTrack track = null;
        if (data.getInfo().audios != null && data.getInfo().audios.size() > 0) {
            track = (AlbumTrack) data.getInfo().audios.get(0);
            audioInfo = track;
        }
        if (track != null) {
            // article must be set before buildPlaylist runs below, because buildPlaylist reads its
            // channelId and parentId.
            article = data;
            audioId = track.id;
            titleView.setText(data.getSecondaryInfo().title);
            // Only articles with subCardType AUDIO_PLAY replace the client's playlist, and they
            // rebuild it from sibling cards on every such bind.
            if (data.getInfo().subCardType == CardTypes.AUDIO_PLAY) {
                dataType = 13;
                AudioServiceClient.getInstance().setPlaylist(buildPlaylist());
            }
            if (track.announcer != null) {
                authorView.setText(track.announcer.name);
            }
            // duration is in milliseconds and integer division drops the rest: 125900 ms becomes
            // 125 s.
            int seconds = track.duration / 1000;
            durationView.setText(AudioItemHelper.formatDuration(seconds, "'"));
            if (track.poster != null) {
                circleView.loadCover(track.poster.url, audioId, circleSize, circleSize);
            }
            // Callbacks report only changes, so bind reads the client's current state: a current
            // track turns the title yellow, and the cover rotates only if that track is also
            // playing.
            if (AudioItemHelper.isCurrentAudio(audioId)) {
                if (AudioServiceClient.getInstance().isPlaying()) {
                    circleView.startRotation();
                }
                showPlaying();
            } else {
                showPaused();
            }
            if (AudioDownloadedFileObserver.getInstance().isDownloaded(track.id)) {
                offlineView.setVisibility(View.VISIBLE);
            } else {
                offlineView.setVisibility(GONE);
            }
        }
    }

    /**
     * Re-reads every color and the offline icon from ResTools so the row follows the active theme,
     * then lets the circle do the same.
     */
    public void onThemeChange() {
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        authorView.setTextColor(ResTools.getColor("default_gray50"));
        durationView.setTextColor(ResTools.getColor("default_gray50"));
        offlineView.setTextColor(ResTools.getColor("default_gray50"));
        offlineView.setCompoundDrawablesWithIntrinsicBounds(ResTools.getDrawable("xmly_offline_icon.png"), null, null, null);
        offlineView.setCompoundDrawablePadding(ResTools.dpToPxI(3));
        if (circleView != null) {
            circleView.onThemeChange();
        }
    }

}
