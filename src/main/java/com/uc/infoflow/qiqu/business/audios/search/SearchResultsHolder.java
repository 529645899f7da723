/*
 * Pager adapter that creates one XmlyWindowContentTab page for each TabData entry in tabItems.
 * SearchTabsHolder assigns that list directly after construction. Each page takes its tab's id as
 * a string channel id, its position as its type, the adapter's keyword, and this adapter as its
 * observer, so page actions pass through handleAction to the outer observer. updatePage rebinds a
 * recycled page to a new position, and getItemPosition maps a page back to its index by matching
 * the channel id.
 */
package com.uc.infoflow.qiqu.business.audios.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.ui.widget.RecycleViewPager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.XmlyWindowContentTab;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;

import java.util.List;

public final class SearchResultsHolder extends RecycleViewPager.RecyclePageAdapter implements IUiObserver {
    private Context mContext;
    private AbsListView.OnScrollListener scrollListener;
    List tabItems;
    private IUiObserver observer;
    private String keyword;

    public SearchResultsHolder(Context context, IUiObserver observer, String keyword) {
        this.tabItems = null;
        this.mContext = null;
        this.scrollListener = null;
        this.mContext = context;
        this.scrollListener = null;
        this.observer = observer;
        this.keyword = keyword;
    }

    @Override
    public final int getCount() {
        // Reports no pages while tabItems is still null, so the pager builds nothing until the
        // list is assigned.
        return this.tabItems == null ? 0 : this.tabItems.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        XmlyWindowContentTab xmlyWindowContentTab;
        // An out-of-range position or a null entry triggers UCAssert.fail and returns null, and
        // nothing is added to the container.
        if (this.tabItems != null && position < this.tabItems.size()) {
            ScrollableTabBar.TabData item = (ScrollableTabBar.TabData) this.tabItems.get(position);
            if (item == null) {
                UCAssert.fail("the channel view item " + position + " is null");
                xmlyWindowContentTab = null;
            } else {
                String valueOf = String.valueOf(item.tabId);
                // Passing this as the page's observer routes page actions through handleAction
                // below.
                xmlyWindowContentTab = new XmlyWindowContentTab(this.mContext, position, valueOf, this.keyword, this);
                xmlyWindowContentTab.scrollListener = this.scrollListener;
                xmlyWindowContentTab.type = position;
                container.addView(xmlyWindowContentTab);
            }
        } else {
            UCAssert.fail("the channel view list is null or empty");
            xmlyWindowContentTab = null;
        }
        return xmlyWindowContentTab;
    }

    @Override
    public final boolean updatePage(Object view, int oldPos, int newPos) {
        boolean updated = false;
        if (view instanceof XmlyWindowContentTab) {
            if (this.tabItems == null) {
                UCAssert.fail("the channel view list is null");
            } else if (newPos >= this.tabItems.size()) {
                UCAssert.fail("the newPos is out of index, newPos:" + newPos + " size:" + this.tabItems.size());
            } else {
                ScrollableTabBar.TabData item = (ScrollableTabBar.TabData) this.tabItems.get(newPos);
                if (item == null) {
                    UCAssert.fail("the channel view item " + newPos + " is null");
                } else {
                    XmlyWindowContentTab xmlyWindowContentTab = (XmlyWindowContentTab) view;
                    String valueOf = String.valueOf(item.tabId);
                    xmlyWindowContentTab.setChannelId(valueOf);
                    xmlyWindowContentTab.type = newPos;
                    // Channel id and type are updated before the keyword check, so a page with the
                    // same keyword is redrawn with its new channel in its current state.
                    xmlyWindowContentTab.refreshChannel(valueOf);
                    String keyword = this.keyword;
                    // Reload only when the tab was built with a different keyword instance
                    boolean keywordChanged = keyword != xmlyWindowContentTab.keyword;
                    xmlyWindowContentTab.keyword = keyword;
                    if (keywordChanged) {
                        xmlyWindowContentTab.setState(XmlyWindowContentTab.States.LOADING);
                    }
                    xmlyWindowContentTab.adapter.notifyDataSetChanged();
                    updated = true;
                }
            }
        }
        return updated;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        if (view instanceof XmlyWindowContentTab) {
            container.removeView((View) view);
            XmlyWindowContentTab xmlyWindowContentTab = (XmlyWindowContentTab) view;
            // The page's list and empty views are dropped after removal. Objects that are not
            // content pages are ignored.
            xmlyWindowContentTab.listView = null;
            xmlyWindowContentTab.emptyView = null;
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        if (object instanceof XmlyWindowContentTab) {
            String channelId = ((XmlyWindowContentTab) object).getChannelId();
            // For example, a page whose channel id is "199998" matches the second entry and
            // returns 1. An unmatched id, or an object that is not a page, gives POSITION_NONE.
            for (int i = 0; i < this.tabItems.size(); i++) {
                if (StringUtils.equals(String.valueOf(((ScrollableTabBar.TabData) this.tabItems.get(i)).tabId), channelId)) {
                    return i;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams replaceActionParams) {
        return this.observer.handleAction(actionId, actionParams, replaceActionParams);
    }
}
