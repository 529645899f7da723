/*
 * Shows one tab's items as a list and switches between a loading view, an error view, an empty
 * view and the list, each built lazily and stacked in this frame. onDataChanged drives the switch
 * from load notices through the state field. The list reads its items from dataList through
 * WeMediaDataSource. Item clicks go through handleItemClick, which sends actions to the observer
 * and locks further clicks for 500 ms on a main-looper handler. requestData asks the observer for
 * data for mediaId.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.Gravity;

import com.uc.base.util.view.ListViewBuilder;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaCardFactory;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.FeedNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageCardData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

public final class TabContentView extends FrameLayout {
    private EmptyView emptyView;
    private EmptyView errorView;

    // Opens the clicked item, blocks further clicks for a short while and reports the click
    static void handleItemClick(TabContentView view, int position) {
        // While the lock is set every click is dropped, including clicks on other items.
        if (view.clickLocked) {
            return;
        }
        // position is used directly as an index into dataList.
        HomepageItemData item = (HomepageItemData) view.dataList.get(position);
        boolean handled = true;
        // Card, image-title and image items report their itemId through notifyItemSelected; text
        // items send their actionUrl with a null title via action 15.
        if (item instanceof HomepageCardData) {
            view.notifyItemSelected(item.itemId);
        } else if (item instanceof HomepageImageTitleData) {
            view.notifyItemSelected(item.itemId);
        } else if (item instanceof HomepageImageData) {
            view.notifyItemSelected(item.itemId);
        } else if (item instanceof HomepageTextData) {
            String link = ((HomepageTextData) item).actionUrl;
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_LINK_TITLE, null);
            params.put(ParamKeys.KEY_LINK_URL, link);
            view.observer.handleAction(15, params, null);
            params.recycle();
        } else {
            // Any other item type is ignored: no lock is set and no click is reported.
            handled = false;
        }
        if (handled) {
            view.clickLocked = true;
            // Posts unlockTask 500 ms later; clicks stay dropped until clickLocked goes back to
            // false, as unlockClick does.
            view.handler.postDelayed(view.unlockTask, 500L);
        }
        if (handled) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_ITEM, item);
            params.put(ParamKeys.KEY_POSITION, position);
            // Action 50 gets the item and its position after the open or link action has already
            // been sent.
            view.observer.handleAction(50, params, null);
            params.recycle();
        }
    }

    /**
     * Asks the observer, through action 22, for this view's mediaId with the refresh flag false;
     * the params are recycled right after the call, so the observer should read them within it.
     */
    static void requestData(TabContentView view) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_MEDIA_ID, view.mediaId);
        params.put(ParamKeys.KEY_REFRESH, false);
        view.observer.handleAction(22, params, null);
        params.recycle();
    }

    /**
     * Clears the click lock set by handleItemClick and always returns false.
     */
    static boolean unlockClick(TabContentView view) {
        view.clickLocked = false;
        return false;
    }

    public TabContentView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
    }

    final IUiObserver observer;
    /**
     * Starts empty and is replaced, not copied, when new data arrives; WeMediaDataSource returns
     * this field, so the list sees each replacement.
     */
    List dataList = new ArrayList();
    ListView listView;
    boolean clickLocked = false;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    NamedHandler handler = new NamedHandler("WeMediaList", Looper.getMainLooper());
    /**
     * Posted by handleItemClick 500 ms after each handled click.
     */
    Runnable unlockTask = new ArticleListLoadTask(this);
    HomepageWindow loadingView;
    String mediaId;

    private View getEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = new EmptyView(getContext());
            refreshEmptyTheme();
            // Views are added on first use, so each new one is drawn above the views added before
            // it in this frame.
            addView(this.emptyView, createMatchParams());
        }
        return this.emptyView;
    }

    /**
     * Only the empty view is refreshed; the error view is themed once, when it is created.
     */
    final void refreshEmptyTheme() {
        if (this.emptyView != null)
            this.emptyView.onThemeChange();
    }

    /**
     * Picks the view from the current state and notifyItem.state, so notifyItem must be non-null.
     * From STATE_ORIGINAL, LOADING shows the loader and sets STATE_LOADING. A later LOAD_SUCCESS
     * goes through showData, which gives STATE_COMPLETE for a non-empty list or STATE_EMPTY for an
     * empty one, and LOAD_ERROR gives STATE_ERROR. Pairs with no branch, such as LOADING while
     * already loading, change nothing.
     */
    public final void onDataChanged(List dataList, FeedNotifyItem notifyItem) {
        switch (state) {
            default:
                break;
            case STATE_LOADING:
                switch (notifyItem.state) {
                    default:
                        return;
                    case LOAD_SUCCESS:
                        showData(dataList);
                        hideLoading();
                        return;
                    case LOAD_ERROR:
                        break;
                }
                showError();
                hideLoading();
                return;

            // From the error state, a new LOADING notice swaps the error view for the loader, and
            // a success shows the data.
            case STATE_ERROR:
                switch (notifyItem.state) {
                    default:
                        return;
                    case LOAD_SUCCESS:
                        showData(dataList);
                        hideErrorView();
                        return;
                    case LOADING:
                        break;
                }
                showLoading();
                hideErrorView();
                return;

            case STATE_ORIGINAL:
                switch (notifyItem.state) {
                    default:
                        return;
                    case LOAD_SUCCESS:
                        showData(dataList);
                        return;
                    case LOADING:
                        showLoading();
                        return;
                    case LOAD_ERROR:
                        break;
                }
                showError();
                return;
            // While the list is shown, a non-empty success only swaps dataList and refreshes; an
            // empty one shows the empty view, sets STATE_EMPTY and hides the list.
            case STATE_COMPLETE:
                if (notifyItem.state == (NotifyItem.State.LOAD_SUCCESS)) {
                    if ((dataList == null) || (dataList.isEmpty())) {
                        showEmpty();
                        getListView().setVisibility(View.GONE);
                    } else {
                        this.dataList = dataList;
                        refreshListAdapter();
                    }
                }
                return;
            // From the empty state, only a non-empty success changes anything: the list comes
            // back, STATE_COMPLETE is set and the empty view is hidden.
            case STATE_EMPTY:
                if (notifyItem.state == (NotifyItem.State.LOAD_SUCCESS))
                    if ((dataList != null) && (!dataList.isEmpty())) {
                        this.dataList = dataList;
                        showList();
                        refreshListAdapter();getEmptyView().setVisibility(View.GONE);
                    }
        }
    }

    /**
     * A null or empty list shows the empty view and sets STATE_EMPTY; otherwise dataList is
     * replaced, the list is shown and the adapter is told to reload.
     */
    private void showData(List dataList) {
        if ((dataList == null) || (dataList.isEmpty())) {
            showEmpty();
        } else {
            this.dataList = dataList;
            showList();
            refreshListAdapter();
        }
    }

    private static FrameLayout.LayoutParams createMatchParams() {
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        // Match parent both ways, with top gravity.
        localLayoutParams.gravity = Gravity.TOP;
        return localLayoutParams;
    }

    private HomepageWindow getLoadingView() {
        if (this.loadingView == null) {
            this.loadingView = new HomepageWindow(getContext());
            addView(this.loadingView, createMatchParams());
        }
        return this.loadingView;
    }

    /**
     * The only place that sets STATE_LOADING.
     */
    private void showLoading() {
        getLoadingView().setVisibility(View.VISIBLE);
        getLoadingView().startLoading();
        this.state = State.STATE_LOADING;
    }

    /**
     * Leaves state unchanged; the show call made alongside it sets the next state.
     */
    private void hideLoading() {
        getLoadingView().stopLoading();
        getLoadingView().setVisibility(View.GONE);
    }

    /**
     * showEmpty, showError and showList set the state; hiding a view never does.
     */
    private void showEmpty() {
        getEmptyView().setVisibility(View.VISIBLE);
        this.state = State.STATE_EMPTY;
    }

    private EmptyView getErrorView() {
        if (this.errorView == null) {
            this.errorView = new EmptyView(getContext());
            if (this.errorView != null) {
                this.errorView.onThemeChange();
            }
            addView(this.errorView, createMatchParams());
        }
        return this.errorView;
    }

    private void hideErrorView() {
        getErrorView().setVisibility(View.GONE);
    }

    private void showError() {
        getErrorView().setVisibility(View.VISIBLE);
        this.state = State.STATE_ERROR;
    }

    private void showList() {
        getListView().setVisibility(View.VISIBLE);
        this.state = State.STATE_COMPLETE;
    }

    private ListView getListView() {
        if (this.listView == null) {
            // Built on first use with the card configs and a data source that reads dataList;
            // clicks go to ArticleItemClickListener and scrolling to ArticleListScrollListener.
            ListViewBuilder builder = ListViewBuilder.newInstance(new WeMediaDataSource(this), new ItemEnabledDelegate(this),
                    WemediaCardFactory.createHomepageCardConfig(getContext()),
                    WemediaCardFactory.createVideoConfig(getContext()),
                    WemediaCardFactory.createSectionConfig(getContext()),
                    WemediaCardFactory.createHomepageImageTitleConfig(getContext()),
                    WemediaCardFactory.createHomepageImageConfig(getContext()),
                    WemediaCardFactory.createBannerConfig(getContext()),
                    WemediaCardFactory.createHomepageTimeConfig(getContext()),
                    WemediaCardFactory.createHomepageBannerConfig(getContext()),
                    WemediaCardFactory.createNoteConfig(getContext()),
                    WemediaCardFactory.createStatusConfig(getContext()),
                    WemediaCardFactory.createListConfig(getContext()),
                    WemediaCardFactory.createHomepageCardItemConfig(getContext()),
                    WemediaCardFactory.createHomepageCardConfig(getContext()),
                    WemediaCardFactory.createHomepageHeightConfig(getContext())).useCommonConfig();
            // Rows have no dividers and use the shared press drawable as their pressed background.
            builder.setDividerHeight(0);
            builder.setSelector(WemediaItemFactory.getPressDrawable());
            this.listView = builder.build(getContext());
            this.listView.setOnItemClickListener(new ArticleItemClickListener(this));
            this.listView.setOnScrollListener(new ArticleListScrollListener(this));
            addView(this.listView, createMatchParams());
        }
        return this.listView;
    }

    private void refreshListAdapter() {
        ListAdapter localListAdapter = getListView().getAdapter();
        // Only a BaseAdapter is told to reload; any other adapter type is left alone.
        if ((localListAdapter instanceof BaseAdapter))
            ((BaseAdapter) localListAdapter).notifyDataSetChanged();
    }

    /**
     * Sends action 14 with the item id; the params are recycled once handleAction returns.
     */
    final void notifyItemSelected(String paramString) {
        ActionParams localActionParams = ActionParams.obtain();
        localActionParams.put(ParamKeys.KEY_ITEM_ID, paramString);
        this.observer.handleAction(14, localActionParams, null);
        localActionParams.recycle();
    }

    /**
     * Stays STATE_ORIGINAL until the first notice reaches onDataChanged.
     */
    State state = State.STATE_ORIGINAL;

}
