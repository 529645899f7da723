/*
 * Hosts a ListView of wemedia homepage rows built from `items`, which DataListSource feeds to the
 * list alongside the card configs. Item clicks go to ItemClickListener. handleItemClick maps each
 * item type to an observer action, then blocks further clicks for 500 ms through the handler and
 * resetRunnable, and reports the click as action 50. Card-style clicks carry the nearest
 * conversation header found above the clicked row. The list's scroll state is saved when the view
 * is detached and restored when it is reattached.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.content.Context;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.base.util.view.ListViewBuilder;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaCardFactory;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageCardData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HotArticlesItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeListView extends FrameLayout {
    /**
     * Click lock: true while a handled click is still inside its 500 ms window, during which
     * handleItemClick ignores clicks.
     */
    boolean scrollPending;
    NamedHandler handler;
    private final int topThreshold;
    IUiObserver uiObserver;
    boolean touchHandled;
    /** Set by the tab window when the list should be refreshed on its next show. */
    boolean refreshOnShow;
    /**
     * Rows shown by the list, each a HomepageItemData subtype; handleItemClick and
     * findPreviousConversation index straight into it.
     */
    List items;
    Runnable resetRunnable;
    /**
     * List state captured on detach, restored on the next attach.
     */
    private Parcelable savedState;
    ListView listView;

    /**
     * Routes a click by item type: the three card kinds go through reportCardClick (action 14),
     * text items open their actionUrl (action 15), subscription details send their conversation
     * (action 3), the hot-articles item sends action 60 with entry source "3", and the
     * subscription card sends action 2. Unknown types do nothing and take no lock.
     */
    static void handleItemClick(SubscribeListView view, int position) {
        boolean reportClick = false;
        if (!view.scrollPending) {
            HomepageItemData item = (HomepageItemData) view.items.get(position);
            boolean handled;
            if (item instanceof HomepageCardData) {
                view.reportCardClick(item.itemId, position);
                reportClick = true;
                handled = true;
            } else if (item instanceof HomepageImageTitleData) {
                view.reportCardClick(item.itemId, position);
                reportClick = true;
                handled = true;
            } else if (item instanceof HomepageImageData) {
                view.reportCardClick(item.itemId, position);
                reportClick = true;
                handled = true;
            } else if (item instanceof HomepageTextData) {
                String url = ((HomepageTextData) item).actionUrl;
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.LINK_TITLE, null);
                params.put(ParamKeys.LINK_URL, url);
                Conversation convData = view.findPreviousConversation(position);
                params.put(ParamKeys.CONVERSATION, convData);
                view.uiObserver.handleAction(15, params, null);
                params.recycle();
                reportClick = true;
                handled = true;
            } else if (item instanceof SubscriptionDetailData) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.CONVERSATION, ((SubscriptionDetailData) item).item);
                view.uiObserver.handleAction(3, params, null);
                params.recycle();
                reportClick = true;
                handled = true;
            } else if (item instanceof HotArticlesItem) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.ENTRY_SOURCE, "3");
                view.uiObserver.handleAction(60, params, null);
                params.recycle();
                reportClick = true;
                handled = true;
            } else if (item instanceof SubscriptionCardData) {
                // Only this branch checks uiObserver for null, yet it still reaches the action-50
                // report below.
                if (view.uiObserver != null) {
                    view.uiObserver.handleAction(2, null, null);
                }
                reportClick = true;
                handled = true;
            } else {
                handled = false;
            }
            if (handled) {
                // Ignore further clicks until resetRunnable releases the lock.
                view.scrollPending = true;
                // resetRunnable runs on the main looper after 500 ms; until then scrollPending
                // stays true.
                view.handler.postDelayed(view.resetRunnable, 500L);
            }
            // Every handled type also sends action 50 with the item and its position.
            if (reportClick) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.ITEM_DATA, item);
                params.put(ParamKeys.ITEM_POSITION, position);
                view.uiObserver.handleAction(50, params, null);
                params.recycle();
            }
        }
    }

    /**
     * Clears the click lock set in handleItemClick; always returns false.
     */
    static boolean releaseClickLock(SubscribeListView view) {
        view.scrollPending = false;
        return false;
    }

    public SubscribeListView(Context context, IUiObserver observer) {
        super(context);
        this.topThreshold = 10;
        this.items = new ArrayList();
        this.scrollPending = false;
        // Bound to the main looper, so the delayed reset runs on the UI thread.
        this.handler = new NamedHandler("SubscribeList", Looper.getMainLooper());
        this.resetRunnable = new RefreshRunnable(this);
        this.uiObserver = observer;

        ListViewBuilder builder = ListViewBuilder.newInstance(
                new DataListSource(this),
                new GridItemEnabledDelegate(this),
                WemediaCardFactory.createHomepageCardConfig(getContext()),
                WemediaCardFactory.createSectionConfig(getContext()),
                WemediaCardFactory.createHomepageImageTitleConfig(getContext()),
                WemediaCardFactory.createHomepageImageConfig(getContext()),
                WemediaCardFactory.createBannerConfig(getContext()),
                WemediaCardFactory.createHomepageBannerConfig(getContext()),
                WemediaCardFactory.createListConfig(getContext()),
                WemediaCardFactory.createNoteConfig(getContext()),
                WemediaCardFactory.createHomepageHeightConfig(getContext()),
                WemediaCardFactory.createSubscriptionDetailConfig(getContext()),
                WemediaCardFactory.createSubscriptionCardConfig(getContext())
        ).useCommonConfig();
        builder.setDividerHeight(0);
        builder.setSelector(WemediaItemFactory.getPressDrawable());

        this.listView = builder.build(getContext());
        addView(this.listView);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.listView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * Sends action 14 with the card id, the conversation above the row and entry source 74; the
     * params are recycled after the synchronous handleAction call.
     */
    final void reportCardClick(String cardId, int position) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CARD_ID, cardId);
        Conversation convData = findPreviousConversation(position);
        params.put(ParamKeys.CONVERSATION, convData);
        params.put(ParamKeys.ENTRY_SOURCE, 74);
        this.uiObserver.handleAction(14, params, null);
        params.recycle();
    }

    /**
     * Walks backwards from the row just above position and returns the first
     * SubscriptionDetailData's conversation. Example: items [Detail A, Card, Card] with position 2
     * checks index 1 (a card), then index 0, and returns A. A position equal to size is allowed
     * and starts at the last row.
     */
    final Conversation findPreviousConversation(int position) {
        if (this.items == null || this.items.size() < position) {
            return null;
        }
        for (int i = position - 1; i >= 0; i--) {
            HomepageItemData item = (HomepageItemData) this.items.get(i);
            if (item instanceof SubscriptionDetailData) {
                return ((SubscriptionDetailData) item).item;
            }
        }
        return null;
    }

    public final void scrollToTop() {
        // When far down, jumps to row 10 first so the smooth scroll covers at most ten rows; e.g.
        // first visible 40 jumps to 10, then animates to 0.
        if (this.listView.getFirstVisiblePosition() > 10) {
            this.listView.setSelection(10);
        }
        this.listView.smoothScrollToPosition(0);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restoring after super keeps the saved position once the list is attached again.
        requestLayout();
        if (this.savedState != null) {
            this.listView.onRestoreInstanceState(this.savedState);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        this.savedState = this.listView.onSaveInstanceState();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Action 0 is ACTION_DOWN: each new gesture starts with touchHandled cleared.
            case 0:
                this.touchHandled = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
