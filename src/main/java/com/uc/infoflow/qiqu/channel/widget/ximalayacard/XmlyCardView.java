/*
 * Builds an audio card with a header row (title, offline label, more button) above a row of track
 * tiles. bind turns the audios of each ArticleData item into AudioTrack objects and trims the list
 * to a multiple of three. It then shows the first three, placing the first in primaryItem or
 * altPrimaryItem depending on its title. The full trimmed list stays in tracks until the next
 * bind, and onSwitchToPlay hands it to AudioServiceClient as the playlist. Each tile listens to
 * AudioServiceClient and updates its cover for its own track id. Tile clicks and unhandled cover
 * actions go to observer, so setUiObserver must be called before the card is used.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.audio.AudioCardPlayer;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class XmlyCardView extends LinearLayout implements IXmlyCardBaseWidget {
    private InfoFlowTextView titleView;
    /**
     * Receives tile clicks (action 419) and every cover action a tile does not consume. It stays
     * null until setUiObserver is called.
     */
    IUiObserver observer;
    /**
     * Distinct page URLs of the tracks shown since the last unbind. bind only appends to it, and
     * unbind empties it.
     */
    private List pageUrls = new ArrayList();
    /**
     * Used as the header row's side padding and as the left and right margin of every tile.
     */
    private int itemMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
    private TextView offlineLabel;
    private TextView moreButton;
    private LinearLayout itemRow;
    /**
     * Set once in the constructor and used for both tile width and the square cover size. It must
     * be computed before any tile is built.
     */
    private int itemWidth;
    private TrackItemView primaryItem;
    /**
     * Fills slot 0 like primaryItem; after a bind with tracks, exactly one of the two is visible.
     */
    private TrackItemView altPrimaryItem;
    private TrackItemView secondItem;
    private TrackItemView thirdItem;
    private LinearLayout headerRow;
    /**
     * Holds every track from the last bind after trimming, not only the three on screen.
     */
    private List tracks;

    public XmlyCardView(Context context) {
        super(context);
        this.tracks = new ArrayList();
        // Orientation 1 stacks the header row above the tile row.
        setOrientation(1);
        setPadding(0, 0, 0, ResTools.getDimenInt(R.dimen.ximalaya_card_margin_bottom));
        this.headerRow = new LinearLayout(getContext());
        this.headerRow.setPadding(this.itemMargin, 0, this.itemMargin, 0);
        this.headerRow.setOrientation(0);
        addView(this.headerRow, new LinearLayout.LayoutParams(-1, -2));
        this.titleView = new InfoFlowTextView(getContext());
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setLineSpacing(4.0f, 1.0f);
        this.titleView.setMaxLines(1);
        this.titleView.setPadding(0, ResTools.getDimenInt(R.dimen.ximalaya_card_title_padding), 0, ResTools.getDimenInt(R.dimen.ximalaya_card_title_padding));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        // Gravity 16 centers each header view vertically.
        titleParams.gravity = 16;
        this.headerRow.addView(this.titleView, titleParams);
        this.offlineLabel = new TextView(getContext());
        this.offlineLabel.setText(ResTools.getUCString(R.string.ximalaya_card_offlined));
        this.offlineLabel.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_12dp));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.gravity = 16;
        labelParams.leftMargin = ResTools.dpToPxI(4.0f);
        // Weight 1 gives the label all leftover width, which pushes the more button to the right
        // end.
        labelParams.weight = 1.0f;
        this.headerRow.addView(this.offlineLabel, labelParams);
        this.moreButton = new TextView(getContext());
        this.moreButton.setText(ResTools.getUCString(R.string.ximalaya_card_more));
        this.moreButton.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_15dp));
        // Taps on "more" are handled by CardButtonClickListener, which receives this view.
        this.moreButton.setOnClickListener(new CardButtonClickListener(this));
        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(-2, -2);
        moreParams.gravity = 16;
        this.headerRow.addView(this.moreButton, moreParams);
        this.itemRow = new LinearLayout(getContext());
        this.itemRow.setPadding(ResTools.getDimenInt(R.dimen.ximalaya_card_item_padding), 0, ResTools.getDimenInt(R.dimen.ximalaya_card_item_padding), 0);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_top_margin);
        addView(this.itemRow, rowParams);
        // Three items per row, each with a margin on both sides
        this.itemWidth = (HardwareUtil.windowWidth - ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12)*7) / 3;
        // The second argument is the slot that the tile reports as POSITION; both slot-0 tiles
        // share 0.
        this.primaryItem = new TrackItemView(getContext(), 0);
        LinearLayout.LayoutParams primaryParams = new LinearLayout.LayoutParams(this.itemWidth, -2);
        primaryParams.rightMargin = this.itemMargin;
        primaryParams.leftMargin = this.itemMargin;
        this.itemRow.addView(this.primaryItem, primaryParams);
        this.altPrimaryItem = new TrackItemView(getContext(), 0);
        LinearLayout.LayoutParams altPrimaryParams = new LinearLayout.LayoutParams(this.itemWidth, -2);
        altPrimaryParams.rightMargin = this.itemMargin;
        altPrimaryParams.leftMargin = this.itemMargin;
        this.itemRow.addView(this.altPrimaryItem, altPrimaryParams);
        // 8 is GONE, so the alternate tile takes no space until bind shows it.
        this.altPrimaryItem.setVisibility(8);
        this.secondItem = new TrackItemView(getContext(), 1);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(this.itemWidth, -2);
        secondParams.rightMargin = this.itemMargin;
        secondParams.leftMargin = this.itemMargin;
        this.itemRow.addView(this.secondItem, secondParams);
        this.thirdItem = new TrackItemView(getContext(), 2);
        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(this.itemWidth, -2);
        thirdParams.rightMargin = this.itemMargin;
        thirdParams.leftMargin = this.itemMargin;
        this.itemRow.addView(this.thirdItem, thirdParams);
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void setUiObserver(IUiObserver iUiObserver) {
        this.observer = iUiObserver;
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void onThemeChanged() {
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        this.offlineLabel.setTextColor(ResTools.getColor("constant_green"));
        this.offlineLabel.setCompoundDrawables(CustomizedUiUtils.getRectShapeDrawableWithWH(ResTools.getColor("constant_green"), ResTools.dpToPxI(2.0f), ResTools.dpToPxI(15.0f)), null, null, null);
        this.offlineLabel.setCompoundDrawablePadding(ResTools.dpToPxI(4.0f));
        this.moreButton.setTextColor(ResTools.getColor("default_gray50"));
        if (this.primaryItem != null) {
            this.primaryItem.onThemeChange();
        }
        if (this.altPrimaryItem != null) {
            this.altPrimaryItem.onThemeChange();
        }
        if (this.secondItem != null) {
            this.secondItem.onThemeChange();
        }
        if (this.thirdItem != null) {
            this.thirdItem.onThemeChange();
        }
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void bind(int position, BaseChannelArticle baseChannelArticle) {
        // Data that is not a SpecialArticle would throw here; XmlyCard checks the type before
        // calling.
        SpecialArticle specialArticle = (SpecialArticle) baseChannelArticle;
        this.titleView.setText(specialArticle.getSecondaryInfo().title);
        List items = specialArticle.getItems();
        // The list is cleared first so tracks from an earlier bind never mix with the new ones.
        this.tracks.clear();
        if (items != null && items.size() > 0) {
            for (SpecialItemData specialItemData : (List<SpecialItemData>) items) {
                // Items that are not ArticleData, or that have no audios, add nothing.
                if (specialItemData instanceof ArticleData) {
                    List audios = ((ArticleData) specialItemData).audios;
                    if (audios != null && audios.size() > 0) {
                        // Every converted track is tagged with the special's id and its fetch time
                        // as a string.
                        this.tracks.addAll(AudioItemHelper.toAudioTracks(audios, specialArticle.getId(), String.valueOf(specialArticle.getFetchTime())));
                    }
                }
            }
            // Drop trailing tracks so the count is a multiple of three
            int surplus = this.tracks.size() % 3;
            // For example, 7 tracks gives 7 % 3 = 1, so one is removed, leaving 6. With only 2
            // tracks, both are removed and the list becomes empty.
            if (surplus != 0) {
                for (int index = 0; index < surplus; index++) {
                    this.tracks.remove(this.tracks.size() - 1);
                }
            }
        }
        // A null first track means no tile is rebound below.
        AudioTrack audioTrack = this.tracks.isEmpty() ? null : (AudioTrack) this.tracks.get(0);
        if (audioTrack != null) {
            // The check on the title's text decides which slot-0 tile shows the track; the other
            // tile is hidden.
            if (audioTrack.getTitle().contains("UC")) {
                this.primaryItem.setVisibility(0);
                this.altPrimaryItem.setVisibility(8);
                this.primaryItem.bindTrack(audioTrack);
            } else {
                this.primaryItem.setVisibility(8);
                this.altPrimaryItem.setVisibility(0);
                this.altPrimaryItem.bindTrack(audioTrack);
            }
            // A page URL is added only once, even when several tracks share it.
            if (!this.pageUrls.contains(audioTrack.getPageUrl())) {
                this.pageUrls.add(audioTrack.getPageUrl());
            }
        }
        // After trimming, the list holds either 0 or at least 3 tracks, so a nonempty list always
        // binds all three tiles.
        if (this.tracks.size() > 1) {
            this.secondItem.bindTrack((AudioTrack) this.tracks.get(1));
            if (!this.pageUrls.contains(((AudioTrack) this.tracks.get(1)).getPageUrl())) {
                this.pageUrls.add(((AudioTrack) this.tracks.get(1)).getPageUrl());
            }
        }
        if (this.tracks.size() > 2) {
            this.thirdItem.bindTrack((AudioTrack) this.tracks.get(2));
            if (!this.pageUrls.contains(((AudioTrack) this.tracks.get(2)).getPageUrl())) {
                this.pageUrls.add(((AudioTrack) this.tracks.get(2)).getPageUrl());
            }
        }
        // Hidden after a bind; kept invisible so its weight still spaces the header row.
        this.offlineLabel.setVisibility(4);
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void unbind() {
        // Only pageUrls is cleared; tracks is kept, so onSwitchToPlay still has the last bound
        // list.
        this.pageUrls.clear();
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void onSwitchToPlay() {
        // Sends the whole trimmed list, not only the visible three, with index 0 as the starting
        // entry.
        AudioServiceClient.getInstance().updatePlaylist(this.tracks, 0);
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final boolean processCommand(int i, ActionParams actionParams, ActionParams actionParams2) {
        // This view never consumes commands.
        return false;
    }

    /**
     * One track tile: a square cover, a title of up to two lines and an album line. It sends its
     * clicks and cover actions upward, tagged with its slot.
     */
    private final class TrackItemView extends LinearLayout implements View.OnClickListener, IUiObserver, IAudioPlayCallbackListener {
        private AudioCardPlayer playController;
        private String trackId;
        private String albumId;
        private int state = 1;
        /**
         * Slot index 0, 1 or 2 passed to the parent as POSITION.
         */
        private int slot;
        private AudioCircleView coverView;
        private TextView titleView;
        private TextView albumTitleView;

        public TrackItemView(Context context, int slot) {
            super(context);
            this.slot = slot;
            this.state = 1;
            setOrientation(1);
            setGravity(1);
            // The cover is a square itemWidth on each side, so the outer constructor must set
            // itemWidth before building tiles.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(XmlyCardView.this.itemWidth, XmlyCardView.this.itemWidth);
            this.coverView = new AudioCircleView(getContext());
            addView(this.coverView, layoutParams);
            this.titleView = new TextView(getContext());
            this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            this.titleView.setMaxLines(2);
            // Gravity 17 centers the text both ways.
            this.titleView.setGravity(17);
            this.titleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_card_item_title_textsize));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
            titleParams.topMargin = ResTools.dpToPxI(12.0f);
            addView(this.titleView, titleParams);
            this.albumTitleView = new TextView(getContext());
            this.albumTitleView.setEllipsize(TextUtils.TruncateAt.END);
            this.albumTitleView.setMaxLines(1);
            this.albumTitleView.setGravity(17);
            this.albumTitleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_card_item_origin_textsize));
            LinearLayout.LayoutParams albumTitleParams = new LinearLayout.LayoutParams(-2, -2);
            albumTitleParams.topMargin = ResTools.dpToPxI(2.0f);
            addView(this.albumTitleView, albumTitleParams);
            setOnClickListener(this);
            // Every tile registers, including the hidden slot-0 one, so all of them react to
            // playback callbacks for their track id.
            AudioServiceClient.getInstance().addPlayCallbackListener(this);
        }

        public final void bindTrack(AudioTrack audioTrack) {
            // A null track leaves the tile showing its previous content.
            if (audioTrack != null) {
                this.trackId = audioTrack.getId();
                this.albumId = audioTrack.getAlbumId();
                // Routing the cover's actions through this tile lets it stamp its slot or report
                // statistics before passing them on.
                this.coverView.observer = this;
                // With no cover URL, no cover load is started.
                if (audioTrack.getCoverUrl() != null) {
                    this.coverView.loadCover(audioTrack.getCoverUrl(), audioTrack.getId(), XmlyCardView.this.itemWidth, XmlyCardView.this.itemWidth);
                }
                this.titleView.setText(audioTrack.getTitle());
                this.albumTitleView.setText(audioTrack.getAlbumTitle());
            }
        }

        public final void onThemeChange() {
            this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
            this.albumTitleView.setTextColor(ResTools.getColor("default_gray50"));
            if (this.playController != null) {
                this.playController.onThemeChange();
            }
            if (this.coverView != null) {
                this.coverView.onThemeChange();
            }
        }

        @Override
        public final void onClick(View view) {
            // Sends action 419 with the texts currently shown, so it reflects the last bindTrack.
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.SUBTITLE, this.albumTitleView.getText());
            params.put(ParamKeys.TITLE, this.titleView.getText());
            params.put(ParamKeys.POSITION, Integer.valueOf(this.slot));
            params.put(ParamKeys.ID, this.trackId);
            params.put(ParamKeys.ALBUM_ID, this.albumId);
            XmlyCardView.this.observer.handleAction(419, params, null);
        }

        @Override
        public final void onVpsStartCallback(String audioId) {
            // Playback callbacks are matched to this tile via isSameAudio on its trackId; this one
            // sets cover state 2.
            if (AudioItemHelper.isSameAudio(audioId, this.trackId) && this.coverView != null) {
                this.coverView.setState(2);
            }
        }

        @Override
        public final void onAudioPrepareCallBack(String audioId) {
        }

        @Override
        public final void onAudioPlayCallBack(String audioId) {
            // A matching play callback sets cover state 1.
            if (AudioItemHelper.isSameAudio(audioId, this.trackId) && this.coverView != null) {
                this.coverView.setState(1);
            }
        }

        @Override
        public final void onAudioPauseCallBack(String audioId) {
            // A matching pause callback sets cover state 3.
            if (AudioItemHelper.isSameAudio(audioId, this.trackId) && this.coverView != null) {
                this.coverView.setState(3);
            }
        }

        @Override
        public final void onAudioCompleteCallBack(String audioId) {
            AudioItemHelper.isSameAudio(audioId, this.trackId);
        }

        @Override
        public final void onAudioErrorCallBack(String audioId, int what, int extra) {
        }

        @Override
        public final void onAudioIdChange(String oldId, String newId) {
        }

        @Override
        public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
            boolean handled;
            switch (actionId) {
                case 384:
                    actionParams.put(ParamKeys.POSITION, Integer.valueOf(this.slot));
                    handled = false;
                    break;
                case 385:
                    int position = (actionParams == null || actionParams.get(ParamKeys.POSITION) == null) ? 0 : ((Integer) actionParams.get(ParamKeys.POSITION)).intValue();
                    int playState = (actionParams == null || actionParams.get(ParamKeys.STATE) == null) ? 0 : ((Integer) actionParams.get(ParamKeys.STATE)).intValue();
                    if (playState == 1) {
                        StatsReporter.getInstance().reportCardClick(0, position);
                        handled = true;
                        break;
                    } else if (playState == 3) {
                        StatsReporter.getInstance().reportCardClick(2, position);
                        handled = true;
                        break;
                    } else {
                        handled = true;
                        break;
                    }
                default:
                    handled = false;
                    break;
            }
            // Anything not consumed goes to the outer view's observer, and that result is
            // returned.
            return handled ? true : XmlyCardView.this.observer.handleAction(actionId, actionParams, actionParams2);
        }
    }
}
