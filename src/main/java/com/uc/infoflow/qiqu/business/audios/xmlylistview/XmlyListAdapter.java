/*
 * Adapter for audio lists whose rows come from AudioModelManager, with the source chosen by
 * channel id. Every notifyDataSetChanged first reloads the rows from the model. Only the
 * subscription channel at the no-more-data state builds its rows here instead, adding a title row
 * and recommended albums. Row types choose which AudioItemView the factory builds.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioTitleItem;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemViewFactory;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemViewType;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

public class XmlyListAdapter extends XmlyBaseAdapter {

    /**
     * Cleared and refilled in place by reloadItems and onStateChanged.
     */
    public ArrayList items;
    public IUiObserver observer;

    public XmlyListAdapter(IUiObserver iUiObserver) {
        super();
        items = new ArrayList();
        observer = iUiObserver;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return (AudioItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 根据不同数据返回不同的item view类型
     */
    @Override
    public int getItemViewType(int position) {
        // The tests run in order and the first match wins, so an object that passes several tests
        // gets the earliest type. An AlbumBean gets TYPE_RECOMMEND only while its recommended flag
        // is set.
        if (getItem(position) instanceof AudioItem2) {
            return AudioItemViewType.TYPE_NORMAL;
        } else if (getItem(position) instanceof AlbumBean && ((AlbumBean) getItem(position)).recommended) {
            return AudioItemViewType.TYPE_RECOMMEND;
        } else if (getItem(position) instanceof AudioBase) {
            return AudioItemViewType.TYPE_BASE;
        } else if (getItem(position) instanceof AudioTitleItem) {
            return AudioItemViewType.TYPE_TITLE;
        }
        // 其余按默认类型
        return AudioItemViewType.TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie below this count for view
        // recycling to work.
        return AudioItemViewType.getCount();
    }

    /**
     * 创建个指定view显示
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioItem item = (AudioItem) items.get(position);
        int type = getItemViewType(position);
        AudioItemView audioItemView;
        // A recycled view is reused only if it was built for the same type; otherwise the factory
        // builds a fresh view for this row's type.
        if (convertView == null || ((AudioItemView) convertView).getViewType() != type) {
            audioItemView = AudioItemViewFactory.create(type, observer, AppContextHolder.getContext());
        }
        else {
            audioItemView = (AudioItemView) convertView;
        }

        audioItemView.bind(item);
        audioItemView.setSourceId(position);

        return audioItemView;
    }

    @Override
    public final void onStateChanged(NotifyItem.State state) {
        // Only the subscription channel at NO_MORE takes the else branch; every other case reloads
        // rows from the model. Example: 3 subscriptions and 2 pending albums give 6 rows: the 3
        // subscriptions, one title row, then the 2 albums marked recommended.
        if (state != NotifyItem.State.NO_MORE || !StringUtils.equals(channelId, "199999"))
            notifyDataSetChanged();
        else {
            // 没有更多数据时，在后面追加推荐订阅
            List elements = AudioModelManager.Holder.getInstance().subscriptionModel.copySubscribeList();

            List<AlbumBean> recElements = AudioModelManager.Holder.getInstance().subscriptionModel.getPendingItems();

            // With no pending albums, the method returns without touching the rows or notifying.
            if (recElements == null || recElements.isEmpty())
                return;

            // 推荐订阅
            for (AlbumBean element : recElements)
                element.recommended = true;

            com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioTitleItem audioTitleItem
                    = new com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioTitleItem();

            audioTitleItem.setTitle(ResTools.getUCString(R.string.audio_subcribe_recommend_title));

            elements.add(audioTitleItem);

            elements.addAll(recElements);

            this.items.clear();
            if (elements != null && !elements.isEmpty()) {
                items.addAll(elements);
                // Goes through the base class to BaseAdapter.notifyDataSetChanged, which skips
                // reloadItems here, so the appended rows are not overwritten. The next
                // notifyDataSetChanged call reloads the plain subscriptions.
                super.onStateChanged(state);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        reloadItems();
        super.notifyDataSetChanged();
    }

    /**
     * 对于各个频道获取对应该频道的数据
     */
    public void reloadItems() {
        List<? extends AudioItem> elements = null;

        // Any channel id other than the three fixed ones is looked up as an album channel through
        // subscribeModel.
        if (StringUtils.equals(channelId, "199997")) {
            elements = AudioModelManager.Holder.getInstance().searchModel.getAlbums();
        } else if (StringUtils.equals(channelId, "199998")) {
            elements = AudioModelManager.Holder.getInstance().searchModel.getAudios();
        }
        else if (StringUtils.equals(channelId, "199999")) {
            elements = AudioModelManager.Holder.getInstance().subscriptionModel.copySubscribeList();
        }
        else {
            elements = AudioModelManager.Holder.getInstance().subscribeModel.getAlbumItems(channelId);
        }

        // Null or empty results leave the adapter with zero rows rather than the previous ones.
        this.items.clear();
        if (elements != null && !elements.isEmpty()) {
            items.addAll(elements);
        }
    }
}
