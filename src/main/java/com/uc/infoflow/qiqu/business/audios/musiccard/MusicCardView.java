/*
 * Builds one audio row in code: a square cover on the left, then a text column with the title and
 * date on top and the offline label, subtitle and duration below. The constructor registers the
 * card with the shared AudioServiceClient for play and seek events. AudioCardView.bind fills the
 * package-private fields and sets audioId. Each callback compares its id against audioId and
 * switches between showPlaying, which recolours the title, and showIdle, which also resets the
 * cover state. The playing look therefore follows the service even between binds.
 */
package com.uc.infoflow.qiqu.business.audios.musiccard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;
import android.view.Gravity;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.offline.XmlyOfflineListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

public final class MusicCardView extends FrameLayout implements IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {
    /**
     * The item last bound by AudioCardView; it is stored but not read here.
     */
    AudioItem2 audioBean;
    AudioCircleView circleView;
    /**
     * Pixel side of the square cover. AudioCardView also uses it as the cover load size and to
     * narrow the text.
     */
    int circleWidth;
    TextView dateView;
    TextView durationView;
    TextView offlineView;
    IUiObserver observer;
    /**
     * The id every playback callback is compared with; it stays null until the first bind.
     */
    String audioId;
    private LinearLayout container;
    TextView subtitleView;
    TextView titleView;
    /**
     * Created first in the constructor, so it exists by the time AudioCardView reads it.
     */
    XmlyOfflineListener offlineListener;

    @Override
    public final void onAudioErrorCallBack(String id, int error, int extra) {
    }

    public MusicCardView(final Context context) {
        super(context);
        // Built before any view, so the listener field is set even if later setup fails.
        this.offlineListener = new CardOfflineListener(this);
        this.circleWidth = ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_circle_view_width);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.container = new LinearLayout(getContext());
        // The cover sits on the left and the text column on the right.
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setPadding(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_padding), 0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_padding));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = dimenInt;
        layoutParams.gravity = 19;
        addView(this.container, layoutParams);
        // The cover is laid out at circleWidth by circleWidth, with a right margin separating it
        // from the text.
        this.circleView = new AudioCircleView(getContext(), 1);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(this.circleWidth, this.circleWidth);
        layoutParams3.rightMargin = dimenInt;
        this.container.addView(this.circleView, layoutParams3);
        this.circleView.touchEnabled = false;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(0, 0, dimenInt, 0);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.gravity = Gravity.CENTER_VERTICAL;
        this.container.addView(linearLayout, layoutParams4);
        // Top row: the title takes the remaining width through weight 1, and the date sits after
        // it.
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.TOP);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        linearLayout.addView(linearLayout2, layoutParams6);
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_title_textsize));
        // The title wraps to at most two lines and ends with an ellipsis; AudioCardView.bind also
        // caps its width.
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setGravity(51);
        this.titleView.setLineSpacing(0.0f, 1.1f);
        this.titleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        layoutParams7.gravity = 51;
        layoutParams7.rightMargin = dimenInt;
        linearLayout2.addView(this.titleView, layoutParams7);
        this.dateView = new TextView(getContext());
        this.dateView.setTextSize(0, ResTools.dpToPxI(10.0f));
        this.dateView.setSingleLine();
        this.dateView.setGravity(53);
        this.dateView.setEllipsize(TextUtils.TruncateAt.END);
        this.dateView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-2, -2);
        // The negative top margin lifts the date 3dp so it lines up with the title's first line.
        layoutParams9.topMargin = -ResTools.dpToPxI(3.0f);
        layoutParams9.gravity = 53;
        linearLayout2.addView(this.dateView, layoutParams9);
        // Bottom row, left to right: offline label, subtitle and duration.
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams11.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
        linearLayout.addView(linearLayout3, layoutParams11);
        this.offlineView = new TextView(getContext());
        this.offlineView.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
        // The label text is fixed here; bind only toggles whether it is visible.
        this.offlineView.setText(ResTools.getUCString(R.string.ximalaya_card_offlined));
        this.offlineView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams12.rightMargin = dimenInt;
        linearLayout3.addView(this.offlineView, layoutParams12);
        this.subtitleView = new TextView(getContext());
        this.subtitleView.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
        this.subtitleView.setSingleLine();
        this.subtitleView.setGravity(Gravity.CENTER);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams13.rightMargin = dimenInt;
        linearLayout3.addView(this.subtitleView, layoutParams13);
        // The subtitle starts hidden, though AudioCardView still caps its width on every bind.
        this.subtitleView.setVisibility(View.GONE);
        this.durationView = new TextView(getContext());
        this.durationView.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
        this.durationView.setSingleLine();
        this.durationView.setEllipsize(TextUtils.TruncateAt.END);
        this.durationView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams14.gravity = 21;
        linearLayout3.addView(this.durationView, layoutParams14);
        // Registers the card with the shared service client, so every card built receives every
        // play and seek event and filters the events by audioId itself.
        AudioServiceClient.getInstance().addPlayCallbackListener((IAudioPlayCallbackListener) this);
        AudioServiceClient.getInstance().addSeekBarListener((IAudioSeekBarCallBackListener) this);
    }

    @Override
    public final void onAudioSeekBarChangedCallBack(String id, float progress) {
        // Seek ticks for this card's audio while the service plays restore the playing look.
        if (AudioListUtil.isEqualNonEmpty(id, this.audioId) && AudioServiceClient.getInstance().isPlaying()) {
            // The cover is told to play again only from state 3, the state showIdle leaves it in.
            if (this.circleView.state == 3) {
                this.circleView.showPlaying();
            }
            showPlaying();
        }
    }

    @Override
    public final void onVpsStartCallback(String id) {
        if (AudioListUtil.isEqualNonEmpty(id, this.audioId)) {
            // This card's cover moves to state 2 when a start event arrives for its audio.
            this.circleView.setState(2);
        }
    }

    @Override
    public final void onAudioPrepareCallBack(String id) {
    }

    @Override
    public final void onAudioPlayCallBack(String id) {
        if (AudioListUtil.isEqualNonEmpty(id, this.audioId)) {
            // The title colour is changed first, then the cover moves to state 1.
            showPlaying();
            this.circleView.setState(1);
        }
    }

    @Override
    public final void onAudioPauseCallBack(String id) {
        // The id argument is ignored; the card goes idle only when the service's current audio is
        // some other one. Example: pausing this card's own audio keeps its playing look, while a
        // pause after the service moved to another id makes it idle.
        if (!AudioListUtil.isEqualNonEmpty(AudioServiceClient.getInstance().getCurrentAudioId(), this.audioId)) {
            showIdle();
        }
    }

    @Override
    public final void onAudioCompleteCallBack(String id) {
        // Finishing this card's audio returns the card to idle.
        if (AudioListUtil.isEqualNonEmpty(id, this.audioId)) {
            showIdle();
        }
    }

    @Override
    public final void onAudioBufferingUpdate(String id, int percent) {
    }

    @Override
    public final void onAudioIdChange(String id, String newId) {
        // When the current audio changes from this card's id to a non-empty new id, this card goes
        // idle; a change to an empty id leaves it as it was.
        if (!StringUtils.isEmpty(newId) && AudioListUtil.isEqualNonEmpty(id, this.audioId)) {
            showIdle();
        }
    }

    /**
     * This only recolours the title; callers set the cover state themselves.
     */
    final void showPlaying() {
        this.titleView.setTextColor(ResTools.getColor("constant_yellow"));
    }

    /**
     * This resets the cover to state 3 and sets the same title colour that onThemeChanged uses.
     */
    final void showIdle() {
        this.circleView.setState(3);
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
