/*
 * Turns a list of ChannelItem objects into pages of a RecycleViewPager, with one
 * InfoFlowChannelContentTab per channel. instantiateItem builds a page, updatePage rebinds an
 * existing page to another position, and destroyItem tears a page down. getItemPosition maps a
 * live page back to its index by channel id. setItems swaps the list and rebuilds one
 * ChannelRefProxy per channel inside a model transaction. Tabs report actions to this adapter, and
 * handleAction passes them on to the observer given at construction. The public items, inEditMode
 * and mFrom fields are read each time a page is built or rebound.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.proxy.ChannelRefProxy;
import com.uc.base.util.assistant.UCAssert;
import com.uc.framework.ui.widget.RecycleViewPager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.util.base.log.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ChannelContentAdapter extends RecycleViewPager.RecyclePageAdapter implements IUiObserver {
    /**
     * Holds ChannelItem entries. The count and lookup methods treat null as empty. setItems is the
     * path that keeps proxies in step with this list.
     */
    public List items = null;
    public boolean inEditMode;
    private AbsListView.OnScrollListener scrollListener = null;
    private Context mContext = null;
    private IUiObserver observer;
    /**
     * Maps a Long channel id to the ChannelRefProxy made for it. setItems releases and rebuilds
     * the whole map, and a later duplicate id overwrites the earlier entry.
     */
    private HashMap proxies = new HashMap();
    private int tabType;
    /**
     * Passed to every new tab as its origin value; stays -1 unless a caller sets it.
     */
    public int mFrom = -1;

    public ChannelContentAdapter(Context context, AbsListView.OnScrollListener onScrollListener, IUiObserver iUiObserver, int tabType) {
        this.mContext = context;
        this.scrollListener = onScrollListener;
        this.observer = iUiObserver;
        this.tabType = tabType;
    }

    /**
     * Returns the item's effective id, or -1 when the list is null or the position is out of
     * range. For example, position 3 in a 3-item list gives -1.
     */
    public final long getItemKey(int position) {
        return (this.items == null || position < 0 || position >= this.items.size()) ? -1 : ((ChannelItem) this.items.get(position)).getEffectiveId();
    }

    /**
     * Uses the same bounds check as getItemKey but returns the raw id field instead of the
     * effective id.
     */
    public final long getItemId(int position) {
        return (this.items == null || position < 0 || position >= this.items.size()) ? -1 : ((ChannelItem) this.items.get(position)).id;
    }

    /**
     * Scans linearly and returns the first index whose item accepts the id through matches,
     * skipping null entries. An empty or null list, or no match, gives -1.
     */
    public final int findPositionById(long channelId) {
        if (this.items == null || this.items.size() <= 0) {
            return -1;
        }
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            ChannelItem channelItem = (ChannelItem) this.items.get(i);
            if (channelItem != null && channelItem.matches(channelId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ChannelItem channelItem;
        InfoFlowChannelContentTab tab;
        Log.d("InfoFlowChannelContentAdapter instantiateItem position = ", String.valueOf(position));
        if (this.items == null || position >= this.items.size()) {
            UCAssert.fail("the channel view list is null or empty");
            return null;
        } else {
            channelItem = (ChannelItem) this.items.get(position);
        }
        if (channelItem == null) {
            UCAssert.fail("the channel view item " + position + " is null");
            tab = null;
        } else {
            tab = new InfoFlowChannelContentTab(this.mContext, position, channelItem, "", this.tabType, this, this.mFrom);
            // Lets list scrolling inside the tab reach the listener the adapter was built with.
            tab.externalScrollListener = this.scrollListener;
            tab.tabIndex = position;
            tab.setEditMode(this.inEditMode);
            ((RecycleViewPager) container).addScrollableChild(tab);
            container.addView(tab);
        }
        return tab;
    }

    @Override
    public final boolean updatePage(Object page, int oldPosition, int newPosition) {
        Log.d("InfoFlowChannelContentAdapter updateItem oldPos = ", oldPosition + " newPos =" + newPosition);
        if (!(page instanceof InfoFlowChannelContentTab)) {
            return false;
        }
        if (this.items == null) {
            UCAssert.fail("the channel view list is null");
            return false;
        } else if (newPosition >= this.items.size()) {
            UCAssert.fail("the newPos is out of index, newPos:" + newPosition + " size:" + this.items.size());
            return false;
        } else if (oldPosition < 0 || oldPosition >= this.items.size()) {
            UCAssert.fail("the oldPos is out of index, oldPos:" + oldPosition + " size:" + this.items.size());
            return false;
        } else {
            ChannelItem oldItem = (ChannelItem) this.items.get(oldPosition);
            ChannelItem newItem = (ChannelItem) this.items.get(newPosition);
            if (newItem == null) {
                UCAssert.fail("the channel view item " + newPosition + " is null");
                return false;
            } else if (oldItem == null) {
                UCAssert.fail("the channel view item " + oldPosition + " is null");
                return false;
            } else {
                long newKey = newItem.getEffectiveId();
                InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) page;
                if (newItem != null) {
                    tab.channelItem = newItem;
                    tab.resetTabStates();
                    tab.bindChannel(newItem.getEffectiveId());
                }
                ((InfoFlowChannelContentTab) page).tabIndex = newPosition;
                ((InfoFlowChannelContentTab) page).bindChannel(newKey);
                ((InfoFlowChannelContentTab) page).setEditMode(this.inEditMode);
                if (this.observer != null) {
                    // The params object comes from a pool and is recycled as soon as the
                    // synchronous handleAction call returns.
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.CHANNEL_KEY, oldItem.getEffectiveId());
                    this.observer.handleAction(460, params, null);
                    params.recycle();
                }
                return true;
            }
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object page) {
        if (page instanceof InfoFlowChannelContentTab) {
            container.removeView((View) page);
            ((RecycleViewPager) container).removeScrollableChild((TabPager.ScrollableChildView) page);
            ((InfoFlowChannelContentTab) page).destroy();
        }
    }

    @Override
    public final int getItemPosition(Object page) {
        int position = POSITION_NONE;
        if (page instanceof InfoFlowChannelContentTab && this.items != null) {
            long channelId = ((InfoFlowChannelContentTab) page).getCurrentChannelId();
            for (int index = 0; index < this.items.size(); index++) {
                if (((ChannelItem) this.items.get(index)).id == channelId) {
                    position = index;
                    break;
                }
            }
        }
        return position;
    }

    public final void setItems(List channels) {
        // Stores the caller's list as is. inTransaction is set before the old proxies are
        // released, and endTransaction runs on both branches, so the release and the rebuild
        // happen within one transaction.
        this.items = channels;
        InfoFlowChannelArticleModel.getInstance().inTransaction = true;
        for (ChannelRefProxy channelRefProxy : (Collection<ChannelRefProxy>) this.proxies.values()) {
            channelRefProxy.release();
        }
        this.proxies.clear();
        if (this.items == null || this.items.size() <= 0) {
            InfoFlowChannelArticleModel.getInstance().endTransaction();
        } else {
            for (ChannelItem channelItem : (List<ChannelItem>) this.items) {
                this.proxies.put(Long.valueOf(channelItem.id), new ChannelRefProxy(channelItem.id, false));
            }
            InfoFlowChannelArticleModel.getInstance().endTransaction();
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        return this.observer.handleAction(actionId, actionParams, actionParams2);
    }

    /**
     * Updates the first item with the same id in place through updateFrom. An item with no match
     * is not added.
     */
    public final void updateChannelItem(ChannelItem channelItem) {
        if (channelItem == null || this.items == null || this.items.isEmpty()) {
            return;
        }
        for (ChannelItem existing : (List<ChannelItem>) this.items) {
            if (existing.id == channelItem.id) {
                existing.updateFrom(channelItem);
                return;
            }
        }
    }
}
