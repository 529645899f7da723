/*
 * Connects the grid's selection callbacks to ChannelGridAdapter. A tap on a fixed or selected cell
 * pushes that channel's id on the adapter's stack, makes it the only current channel among fixed
 * and selected items, and forwards it to the adapter's listener.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.infoflow.qiqu.channel.widget.channeledit.dragview.OnSelectionListener;

import java.util.List;

final class GridSelectionListener implements OnSelectionListener {
    final ChannelGridAdapter adapter;

    GridSelectionListener(ChannelGridAdapter channelGridAdapter) {
        this.adapter = channelGridAdapter;
    }

    /**
     * Index i counts within fixedItems; unselected items keep their flags.
     */
    public final void onFixedClick(int i) {
        ChannelItem channelItem = (ChannelItem) this.adapter.fixedItems.get(i);
        this.adapter.idStack.push(Long.valueOf(channelItem.id));
        for (Object next : this.adapter.fixedItems) {
            ((ChannelItem) next).isCurrent = channelItem == next;
        }
        for (Object next2 : this.adapter.selectedItems) {
            ((ChannelItem) next2).isCurrent = channelItem == next2;
        }
        channelItem.isCurrent = true;
        this.adapter.listener.onChannelItemClick(channelItem);
    }

    public final void onSelectedClick(int i) {
        ChannelItem channelItem = (ChannelItem) this.adapter.selectedItems.get(i);
        this.adapter.idStack.push(Long.valueOf(channelItem.id));
        for (Object next : this.adapter.fixedItems) {
            ((ChannelItem) next).isCurrent = channelItem == next;
        }
        for (Object next2 : this.adapter.selectedItems) {
            ((ChannelItem) next2).isCurrent = channelItem == next2;
        }
        channelItem.isCurrent = true;
        this.adapter.listener.onChannelItemClick(channelItem);
    }

    public final void onSelectionChanged(List list, List list2) {
        // Flags a rebuild before notifying, so a getCurrentList call made from the listener
        // already sees the new order.
        this.adapter.needsRebuild = true;
        this.adapter.listener.onSelectionChanged(list, list2);
    }
}
