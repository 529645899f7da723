/*
 * Recommended-album row: bind copies an album into a wrapped AudioTileView, which shows the title,
 * subtitle, cover, play count and a subscribe toggle. A tap on the row requests playback with the
 * tracking source set to "reco" and reports a recommendation stat; long presses are not used. The
 * row observes both the tile and its cover, so their actions pass through handleAction, which adds
 * album details to action 384 before forwarding.
 */
package com.uc.infoflow.qiqu.business.audios.itemview.album;

import android.content.Context;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemViewType;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class AudioCardView extends AudioItemView implements View.OnClickListener, View.OnLongClickListener, IUiObserver {
    private AlbumBean audio;
    protected AudioTileView tileView;

    public AudioCardView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
    }

    @Override
    public final void initViews() {
        this.tileView = new AudioTileView(getContext());
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.tileView.setPadding(dimenInt, dimenInt, dimenInt, dimenInt);
        addView(this.tileView, layoutParams);
        // Both observers point here, so tile and cover actions, including the tile's 414, are
        // forwarded through handleAction to the row's own observer.
        this.tileView.uiObserver = this;
        this.tileView.coverView.setUiObserver(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final void bind(AudioItem audioItem) {
        boolean z = false;
        // Only an AlbumBean is bound; anything else, including null, keeps the previous album.
        if (audioItem != null && (audioItem instanceof AlbumBean)) {
            z = true;
        }
        if (z) {
            this.audio = (AlbumBean) audioItem;
            AudioTileView audioTileView = this.tileView;
            AlbumBean albumBean = this.audio;
            audioTileView.audio = albumBean;
            audioTileView.titleView.setText(audioTileView.audio.getTitle());
            // An empty parentCoverUrl clears the subtitle text.
            if (StringUtils.isNotEmpty(audioTileView.audio.parentCoverUrl)) {
                audioTileView.subtitleView.setText(audioTileView.audio.parentCoverUrl);
            } else {
                audioTileView.subtitleView.setText("");
            }
            audioTileView.coverView.bindCover(audioTileView.audio.getCoverUrl(), audioTileView.audio.getId());
            String playCount = AudioListUtil.formatPlayCount(audioTileView.audio.getPlayCount());
            // Same rule as the album list row: with no formatted count there is no count view.
            if (StringUtils.isEmpty(playCount)) {
                audioTileView.durationView.setVisibility(View.GONE);
            } else {
                audioTileView.durationView.setText(playCount);
                audioTileView.durationView.setVisibility(View.VISIBLE);
            }
            // The toggle and expanded always agree, with expanded true exactly when the album is
            // not subscribed. Example: subscribed true gives updateToggle(false) and expanded
            // false, while subscribed false gives updateToggle(true) and expanded true.
            if (albumBean != null && albumBean.subscribed) {
                audioTileView.updateToggle(false);
            } else {
                audioTileView.updateToggle(true);
            }
            // AudioTileView.onClick flips this value, so it must match the subscription state just
            // shown.
            z = albumBean == null || !albumBean.subscribed;
            audioTileView.expanded = z;
        }
    }

    @Override
    public final int getViewType() {
        return AudioItemViewType.TYPE_RECOMMEND_ALBUM;
    }

    @Override
    public final void onClick(View view) {
        if (this.audio != null && this.uiObserver != null) {
            // Tags the coming play as coming from the recommendation card; the album list row
            // clears this field instead.
            EventLogUploader.InstanceHolder.getInstance().source = "reco";
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ITEM, this.audio);
            params.put(ParamKeys.PLAY_NOW, Boolean.valueOf(true));
            // Unlike the album list row, no SOURCE_ID is sent here; params is recycled once the
            // call returns, so the handler must not keep it.
            this.uiObserver.handleAction(413, params, null);
            params.recycle();
            StatsReporter.getInstance();
            // Stat type 0 is reported for a play tap, while AudioTileView reports 1 when the album
            // gets subscribed.
            StatsReporter.reportRecommend(0, this.audio.getTitle());
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so the row's click can still fire when
        // the press is released.
        return false;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        AudioTileView audioTileView = this.tileView;
        audioTileView.coverView.onThemeChanged();
        audioTileView.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        audioTileView.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        audioTileView.durationView.setTextColor(ResTools.getColor("default_gray50"));
        audioTileView.playButton.onThemeChange();
        // The button's pressed-state background uses two theme colors and a transparent color that
        // depends on night mode. Its padding is set afterwards because setting a background
        // drawable can change a view's padding.
        audioTileView.playButton.setBackgroundDrawable(CustomizedUiUtils.getStateListDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50"), InfoFlowUtils.getTransparentColor(!ResTools.isNightMode())));
        audioTileView.playButton.setPadding(ResTools.dpToPxI(10.0f), 0, ResTools.dpToPxI(10.0f), 0);
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        // For 384 this adds the album id, action type 2 and category but no source id, and it
        // needs a bound album.
        if (i == 384) {
            actionParams.put(ParamKeys.ITEM_ID, Integer.valueOf(this.audio.getId()));
            actionParams.put(ParamKeys.ACTION_TYPE, Integer.valueOf(2));
            actionParams.put(ParamKeys.CATEGORY, Integer.valueOf(this.audio.getAlbumCategory()));
        }
        return this.uiObserver.handleAction(i, actionParams, actionParams2);
    }
}
