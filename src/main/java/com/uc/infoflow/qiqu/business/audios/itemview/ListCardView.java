/*
 * Album row in the list: bind copies an album's title, cover, formatted play count and badge into
 * a wrapped album item view, and the row itself handles taps. A click asks the observer to play
 * the item now, then marks the album read and clears its badge; a long click sends the item on
 * action 472. The row also acts as the content view's observer, adding item details to action 384
 * before passing every action up.
 */
package com.uc.infoflow.qiqu.business.audios.itemview;

import android.content.Context;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.channel.widget.yousheng.album.YoushengAlbumItemView;

public final class ListCardView extends AudioItemView implements View.OnClickListener, View.OnLongClickListener, IUiObserver {
    private AudioBase item;
    protected YoushengAlbumItemView contentView;

    public ListCardView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
    }

    @Override
    public final void initViews() {
        this.contentView = new YoushengAlbumItemView(getContext());
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.contentView.setPadding(dimenInt, dimenInt, dimenInt, dimenInt);
        addView(this.contentView, layoutParams);
        // The row observes its own content view, so actions raised there reach handleAction below
        // and get the item fields added.
        this.contentView.setUiObserver(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final void bind(AudioItem audioItem) {
        boolean z = false;
        if (audioItem != null && (audioItem instanceof AudioBase)) {
            z = true;
        }
        // Null or non-AudioBase input changes nothing and leaves the previously bound item in
        // place.
        if (z) {
            this.item = (AudioBase) audioItem;
            YoushengAlbumItemView youshengAlbumItemView = this.contentView;
            AudioBase audioBase = this.item;
            // Only an AlbumBean fills the content view; any other AudioBase is kept for clicks
            // while the displayed content stays as last bound.
            if (audioBase instanceof AlbumBean) {
                youshengAlbumItemView.album = (AlbumBean) audioBase;
                youshengAlbumItemView.titleView.setText(youshengAlbumItemView.album.getTitle());
                youshengAlbumItemView.coverView.bindCover(youshengAlbumItemView.album.getCoverUrl(), youshengAlbumItemView.album.getId());
                String playCount = AudioListUtil.formatPlayCount(youshengAlbumItemView.album.getPlayCount());
                // An empty formatted play count hides the view rather than showing blank text.
                if (StringUtils.isEmpty(playCount)) {
                    youshengAlbumItemView.durationView.setVisibility(View.GONE);
                } else {
                    youshengAlbumItemView.durationView.setText(playCount);
                    youshengAlbumItemView.durationView.setVisibility(View.VISIBLE);
                }
                // lastPercent is passed as the badge count; onClick later resets it to 0.
                youshengAlbumItemView.setBadgeCount(youshengAlbumItemView.album.lastPercent);
            }
        }
    }

    @Override
    public final int getViewType() {
        return AudioItemViewType.TYPE_LIST_CARD;
    }

    @Override
    public final void onClick(View view) {
        if (this.item != null && this.uiObserver != null) {
            // Clears the tracking source, which the recommended-album card sets to "reco", so a
            // value left there does not carry over to this play.
            EventLogUploader.InstanceHolder.getInstance().source = null;
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ITEM, this.item);
            params.put(ParamKeys.PLAY_NOW, Boolean.valueOf(true));
            params.put(ParamKeys.SOURCE_ID, Integer.valueOf(this.sourceId));
            // params is recycled right after this call returns, so the handler must not keep a
            // reference to it.
            this.uiObserver.handleAction(413, params, null);
            params.recycle();
            // Runs after the play request; marking the album read and zeroing the badge keep the
            // model and the row in step without a rebind.
            AudioModelManager.Holder.getInstance().subscriptionModel.markAlbumRead(this.item.getId());
            this.contentView.setBadgeCount(0);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.item != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ITEM, this.item);
            this.uiObserver.handleAction(472, params, null);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
        return false;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Also runs once from the base constructor, after initViews has created contentView.
        this.contentView.onThemeChanged();
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        // Only action 384 is enriched with the item id, action type 2, album category and source
        // id, and it needs an item to have been bound first. Every action, enriched or not, goes
        // to the outer observer, and that observer's result is returned.
        if (i == 384) {
            actionParams.put(ParamKeys.ITEM_ID, Integer.valueOf(this.item.getId()));
            actionParams.put(ParamKeys.ACTION_TYPE, Integer.valueOf(2));
            actionParams.put(ParamKeys.CATEGORY, Integer.valueOf(this.item.getAlbumCategory()));
            actionParams.put(ParamKeys.SOURCE_ID, Integer.valueOf(this.sourceId));
        }
        return this.uiObserver.handleAction(i, actionParams, actionParams2);
    }
}
