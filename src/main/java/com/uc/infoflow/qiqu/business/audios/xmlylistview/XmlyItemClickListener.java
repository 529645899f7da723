/*
 * Handles a tap on an audio row. It moves the selected mark to the tapped view. If the row is
 * playable and the list was not scrolled, it sends the item, view and position to the list's
 * observer and passes the item to XmlyBaseListView.handleItemClick.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;

/**
 * 选择变换
 */
final class XmlyItemClickListener implements AdapterView.OnItemClickListener {
    final XmlyBaseListView list;

    XmlyItemClickListener(XmlyBaseListView listView) {
        this.list = listView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int pos, long l) {
        Adapter adapter = adapterView.getAdapter();

        // Taps on views that are not AudioItemView are ignored, as is a list with no adapter.
        if (adapter == null || !(view instanceof AudioItemView)) {
            return;
        }

        AudioItemView audioItemView = (AudioItemView) view;
        // Rows from PinnedHeaderAdapter wrap the AudioItem in a ListItem's bean field; other
        // adapters return the AudioItem itself.
        AudioItem item = ((adapter.getItem(pos) instanceof PinnedHeaderAdapter.ListItem) ? ((PinnedHeaderAdapter.ListItem) adapter.getItem(pos)).bean : (AudioItem) adapter.getItem(pos));

        audioItemView.onStatusChanged(true, item.getId());

        // Only one view carries the selected status: the previous one is reset with an empty id
        // unless it is the same view that was tapped.
        if (list.currentItemView != null && !list.currentItemView.equals(audioItemView)) {
            list.currentItemView.onStatusChanged(false, "");
        }

        list.currentItemView = audioItemView;

        if (audioItemView.isPlayable) {
            if (item != null && !list.scrolled) {
                ActionParams actionParams = ActionParams.obtain();
                actionParams.put(ParamKeys.AUDIO_ITEM, item);
                actionParams.put(ParamKeys.ITEM_VIEW, audioItemView);
                actionParams.put(ParamKeys.ITEM_POSITION, pos - 1);

                list.observer.handleAction(388, actionParams, null);

                // Recycled right after handleAction returns, so the observer must not keep this
                // object.
                actionParams.recycle();

                XmlyBaseListView.handleItemClick(list, item);
            }
        }
    }
}
