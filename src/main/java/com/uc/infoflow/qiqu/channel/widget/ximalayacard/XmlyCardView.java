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

/**
 * Shows the first three tracks of a card in one row. Slot 0 uses one of two views, depending on
 * the title of the first track.
 */
public final class XmlyCardView extends LinearLayout implements IXmlyCardBaseWidget {
    private InfoFlowTextView titleView;
    IUiObserver observer;
    /**
     * Page URLs of the bound tracks, with no duplicates. Cleared only on unbind, so URLs from
     * repeated binds without an unbind build up.
     */
    private List pageUrls = new ArrayList();
    private int itemMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
    private TextView offlineLabel;
    private TextView moreButton;
    private LinearLayout itemRow;
    private int itemWidth;
    private TrackItemView primaryItem;
    private TrackItemView altPrimaryItem;
    private TrackItemView secondItem;
    private TrackItemView thirdItem;
    private LinearLayout headerRow;
    private List tracks;

    public XmlyCardView(Context context) {
        super(context);
        this.tracks = new ArrayList();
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
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 16;
        this.headerRow.addView(this.titleView, layoutParams);
        this.offlineLabel = new TextView(getContext());
        this.offlineLabel.setText(ResTools.getUCString(R.string.ximalaya_card_offlined));
        this.offlineLabel.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_12dp));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 16;
        layoutParams2.leftMargin = ResTools.dpToPxI(4.0f);
        layoutParams2.weight = 1.0f;
        this.headerRow.addView(this.offlineLabel, layoutParams2);
        this.moreButton = new TextView(getContext());
        this.moreButton.setText(ResTools.getUCString(R.string.ximalaya_card_more));
        this.moreButton.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_15dp));
        this.moreButton.setOnClickListener(new CardButtonClickListener(this));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.gravity = 16;
        this.headerRow.addView(this.moreButton, layoutParams3);
        this.itemRow = new LinearLayout(getContext());
        this.itemRow.setPadding(ResTools.getDimenInt(R.dimen.ximalaya_card_item_padding), 0, ResTools.getDimenInt(R.dimen.ximalaya_card_item_padding), 0);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_top_margin);
        addView(this.itemRow, layoutParams4);
        // Three items per row, each with a margin on both sides
        this.itemWidth = (HardwareUtil.windowWidth - ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12)*7) / 3;
        this.primaryItem = new TrackItemView(getContext(), 0);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(this.itemWidth, -2);
        layoutParams5.rightMargin = this.itemMargin;
        layoutParams5.leftMargin = this.itemMargin;
        this.itemRow.addView(this.primaryItem, layoutParams5);
        this.altPrimaryItem = new TrackItemView(getContext(), 0);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(this.itemWidth, -2);
        layoutParams6.rightMargin = this.itemMargin;
        layoutParams6.leftMargin = this.itemMargin;
        this.itemRow.addView(this.altPrimaryItem, layoutParams6);
        // Gone by default; bind shows either this view or primaryItem, never both.
        this.altPrimaryItem.setVisibility(8);
        this.secondItem = new TrackItemView(getContext(), 1);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(this.itemWidth, -2);
        layoutParams7.rightMargin = this.itemMargin;
        layoutParams7.leftMargin = this.itemMargin;
        this.itemRow.addView(this.secondItem, layoutParams7);
        this.thirdItem = new TrackItemView(getContext(), 2);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(this.itemWidth, -2);
        layoutParams8.rightMargin = this.itemMargin;
        layoutParams8.leftMargin = this.itemMargin;
        this.itemRow.addView(this.thirdItem, layoutParams8);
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
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        SpecialArticle specialArticle = (SpecialArticle) baseChannelArticle;
        this.titleView.setText(specialArticle.getSecondaryInfo().title);
        List items = specialArticle.getItems();
        this.tracks.clear();
        if (items != null && items.size() > 0) {
            for (SpecialItemData specialItemData : (List<SpecialItemData>) items) {
                if (specialItemData instanceof ArticleData) {
                    List list = ((ArticleData) specialItemData).audios;
                    if (list != null && list.size() > 0) {
                        this.tracks.addAll(AudioItemHelper.toAudioTracks(list, specialArticle.getId(), String.valueOf(specialArticle.getFetchTime())));
                    }
                }
            }
            // Drop trailing tracks so the count is a multiple of three
            int size = this.tracks.size() % 3;
            if (size != 0) {
                for (int i2 = 0; i2 < size; i2++) {
                    this.tracks.remove(this.tracks.size() - 1);
                }
            }
        }
        // Only the first three tracks are shown; the rest are still used as the playlist by
        // onSwitchToPlay.
        AudioTrack audioTrack = this.tracks.isEmpty() ? null : (AudioTrack) this.tracks.get(0);
        if (audioTrack != null) {
            // Throws if the first track's title is null.
            if (audioTrack.getTitle().contains("UC")) {
                this.primaryItem.setVisibility(0);
                this.altPrimaryItem.setVisibility(8);
                this.primaryItem.bindTrack(audioTrack);
            } else {
                this.primaryItem.setVisibility(8);
                this.altPrimaryItem.setVisibility(0);
                this.altPrimaryItem.bindTrack(audioTrack);
            }
            if (!this.pageUrls.contains(audioTrack.getPageUrl())) {
                this.pageUrls.add(audioTrack.getPageUrl());
            }
        }
        // With fewer tracks than slots, the unused slot keeps whatever it showed from an earlier
        // bind.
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
        this.pageUrls.clear();
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void onSwitchToPlay() {
        // Playback starts from index 0 of the trimmed track list.
        AudioServiceClient.getInstance().updatePlaylist(this.tracks, 0);
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final boolean processCommand(int i, ActionParams actionParams, ActionParams actionParams2) {
        return false;
    }

    /**
     * One track slot: a circular cover, a title and an album title. It reports clicks with its
     * slot index and follows play state by track id.
     */
    private final class TrackItemView extends LinearLayout implements View.OnClickListener, IUiObserver, IAudioPlayCallbackListener {
        private AudioCardPlayer playController;
        private String trackId;
        private String albumId;
        /**
         * Not read anywhere in the shown class.
         */
        private int state = 1;
        private int slot;
        private AudioCircleView coverView;
        private TextView titleView;
        private TextView albumTitleView;

        public TrackItemView(Context context, int i) {
            super(context);
            this.slot = i;
            this.state = 1;
            setOrientation(1);
            setGravity(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(XmlyCardView.this.itemWidth, XmlyCardView.this.itemWidth);
            this.coverView = new AudioCircleView(getContext());
            addView(this.coverView, layoutParams);
            this.titleView = new TextView(getContext());
            this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            this.titleView.setMaxLines(2);
            this.titleView.setGravity(17);
            this.titleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_card_item_title_textsize));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.topMargin = ResTools.dpToPxI(12.0f);
            addView(this.titleView, layoutParams2);
            this.albumTitleView = new TextView(getContext());
            this.albumTitleView.setEllipsize(TextUtils.TruncateAt.END);
            this.albumTitleView.setMaxLines(1);
            this.albumTitleView.setGravity(17);
            this.albumTitleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_card_item_origin_textsize));
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams3.topMargin = ResTools.dpToPxI(2.0f);
            addView(this.albumTitleView, layoutParams3);
            setOnClickListener(this);
            // Registered for the life of the view; nothing shown ever removes it.
            AudioServiceClient.getInstance().addPlayCallbackListener(this);
        }

        public final void bindTrack(AudioTrack audioTrack) {
            // A null track leaves the earlier contents unchanged.
            if (audioTrack != null) {
                this.trackId = audioTrack.getId();
                this.albumId = audioTrack.getAlbumId();
                this.coverView.observer = this;
                // A null cover URL keeps the cover that was loaded before.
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
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.SUBTITLE, this.albumTitleView.getText());
            params.put(ParamKeys.TITLE, this.titleView.getText());
            params.put(ParamKeys.POSITION, Integer.valueOf(this.slot));
            params.put(ParamKeys.ID, this.trackId);
            params.put(ParamKeys.ALBUM_ID, this.albumId);
            // The action goes straight to the outer card's observer, not through this item's
            // handleAction.
            XmlyCardView.this.observer.handleAction(419, params, null);
        }

        @Override
        public final void onVpsStartCallback(String str) {
            if (AudioItemHelper.isSameAudio(str, this.trackId) && this.coverView != null) {
                // The cover state values follow the callback: 2 on start, 1 on play, 3 on pause.
                this.coverView.setState(2);
            }
        }

        @Override
        public final void onAudioPrepareCallBack(String str) {
        }

        @Override
        public final void onAudioPlayCallBack(String str) {
            if (AudioItemHelper.isSameAudio(str, this.trackId) && this.coverView != null) {
                this.coverView.setState(1);
            }
        }

        @Override
        public final void onAudioPauseCallBack(String str) {
            if (AudioItemHelper.isSameAudio(str, this.trackId) && this.coverView != null) {
                this.coverView.setState(3);
            }
        }

        @Override
        public final void onAudioCompleteCallBack(String str) {
            AudioItemHelper.isSameAudio(str, this.trackId);
        }

        @Override
        public final void onAudioErrorCallBack(String str, int i, int i2) {
        }

        @Override
        public final void onAudioIdChange(String str, String str2) {
        }

        @Override
        public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
            boolean z;
            switch (i) {
                case 384:
                    // The slot index is added so that XmlyCard can report the click position; the
                    // action still goes to the outer observer.
                    actionParams.put(ParamKeys.POSITION, Integer.valueOf(this.slot));
                    z = false;
                    break;
                case 385:
                    // A missing position or state is read as 0, so the statistics call is skipped.
                    int intValue = (actionParams == null || actionParams.get(ParamKeys.POSITION) == null) ? 0 : ((Integer) actionParams.get(ParamKeys.POSITION)).intValue();
                    int intValue2 = (actionParams == null || actionParams.get(ParamKeys.STATE) == null) ? 0 : ((Integer) actionParams.get(ParamKeys.STATE)).intValue();
                    if (intValue2 == 1) {
                        StatsReporter.getInstance().reportCardClick(0, intValue);
                        z = true;
                        break;
                    } else if (intValue2 == 3) {
                        StatsReporter.getInstance().reportCardClick(2, intValue);
                        z = true;
                        break;
                    } else {
                        // State 385 is always consumed here, even when it is not reported.
                        z = true;
                        break;
                    }
                default:
                    z = false;
                    break;
            }
            return z ? true : XmlyCardView.this.observer.handleAction(i, actionParams, actionParams2);
        }
    }
}
