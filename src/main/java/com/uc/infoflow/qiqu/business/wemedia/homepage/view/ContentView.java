/*
 * Profile homepage body: a frame that lazily builds a slot container with a tab list and a tips
 * header, plus loading and error overlays created on first request. updateContentView2 builds the
 * container on its first call and afterwards only refreshes the tips and swaps in new columns
 * while keeping the selected tab. updateSpecialColumns turns a column's articles into item data
 * and hands it to that column's tab. onTabChanged asks the observer to load a tab the first time
 * it is shown, and state records the overall progress.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.SlotLayout;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.OnTabChangedListener;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.Column;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.ColumnNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.EmptyStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageBannerData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageEmptyData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTagData;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

public final class ContentView extends FrameLayout
        implements OnTabChangedListener
{
    /**
     * Null until the first updateContentView2 with a non-null profile; the other methods skip
     * their work while it is null.
     */
    public TabListView contentAdapter;
    public EmptyView errorView;
    private HeaderStatusView tipsView;
    private HomepageWindow loadingView;
    /**
     * Starts at STATE_ORIGINAL; set to STATE_COMPLETE by updateContentView2 and to STATE_ERROR by
     * showError2.
     */
    public State state = State.STATE_ORIGINAL;

    private final IUiObserver uiObserver;
    private SlotLayout contentContainer;

    public ContentView(Context context, IUiObserver iuiobserver)
    {
        super(context);
        uiObserver = iuiobserver;
    }

    /**
     * Created once and given the same observer as this view; it is placed in the slot container by
     * updateContentView2, not here.
     */
    public final HeaderStatusView getTipsView()
    {
        if(tipsView == null)
        {
            tipsView = new HeaderStatusView(getContext());
            tipsView.observer = uiObserver;
        }
        return tipsView;
    }

    /**
     * Does nothing if the tab list is missing or no tab has the item's column id (indexOfTab
     * returns -999).
     */
    public final void updateSpecialColumns(IDataList idatalist, ColumnNotifyItem specialcolumnmsgnotifyitem)
    {
        Log.d("ArticleContentView", "onSpecialColumnMsgsChanged(IDataList<SpecialColumnMessage> specialDataSource, SpecialColumnMsgNotifyItem item)");
        if(contentAdapter == null)
            return;
        TabListView tablistview = contentAdapter;
        int tabIndex = tablistview.indexOfTab(specialcolumnmsgnotifyitem.columnId);
        if(tabIndex == -999)
            return;
        // Tab i is paired with categories[i-1], so tab 0 has no column and its items get a null
        // actionName; for example tabIndex 3 reads categories.get(2).
        int categoryIndex = tabIndex - 1;
        Column column;
        if(categoryIndex >= 0 && categoryIndex < tablistview.categories.size())
            column = (Column)tablistview.categories.get(categoryIndex);
        else
            column = null;
        TabContentView tabcontentview = (TabContentView)tablistview.tabs.get(tabIndex);
        if(tabcontentview == null)
            return;
        List list;
        // On a missing list or any state other than LOAD_SUCCESS, null is passed to the tab with
        // the notify item, leaving the tab to act on the state.
        if(idatalist != null && specialcolumnmsgnotifyitem.state == NotifyItem.State.LOAD_SUCCESS)
        {
            list = new ArrayList();
            // One separator instance is reused for every gap in the list.
            HomepageBannerData separator = new HomepageBannerData();
            int count = idatalist.getCount(specialcolumnmsgnotifyitem.sourceId, specialcolumnmsgnotifyitem.columnId);
            // For three usable articles the list becomes item, separator, item, separator, item;
            // the test uses k rather than the last item added, so a separator follows an item
            // whenever a later index exists.
            for(int k = 0; k < count; k++)
            {
                Article2 article2 = (Article2)idatalist.getItem(k, specialcolumnmsgnotifyitem.sourceId, specialcolumnmsgnotifyitem.columnId);
                if(article2 == null)
                    continue;
                String colName = column != null ? column.colName : null;
                HomepageItemData homepageitemdata;
                switch(article2.displayType)
                {
                case 100:
                    homepageitemdata = new HomepageTagData(article2.articleTitle, article2.articlePicUrl, article2.articleUrl);
                    break;

                default:
                    // Every displayType except 100 goes through the factory; a null result skips
                    // the article.
                    homepageitemdata = WemediaItemFactory.buildItem(article2.articleTitle, article2.articleSubTitle, null, article2.articlePicUrl, article2.articleUrl);
                    break;
                }
                if(homepageitemdata != null)
                {
                    homepageitemdata.itemId = article2.objectId;
                    // The article's displayType is carried on as the item's priority.
                    homepageitemdata.priority = article2.displayType;
                    homepageitemdata.actionName = colName;
                    list.add(homepageitemdata);
                    // separator between items, none after the last one
                    if(k != count - 1)
                        list.add(separator);
                }
            }
            // Appends one trailing item: EmptyStateItem for index 0, HomepageEmptyData for index
            // 1, nothing otherwise.
            switch(specialcolumnmsgnotifyitem.index)
            {
            case 0:
                list.add(new EmptyStateItem());
                break;

            case 1:
                list.add(new HomepageEmptyData());
                break;

            default:
                break;
            }
        } else
        {
            list = null;
        }
        tabcontentview.onDataChanged(list, specialcolumnmsgnotifyitem);
    }

    /**
     * A null profile returns at once and leaves state unchanged; any other profile ends with
     * STATE_COMPLETE.
     */
    public final void updateContentView2(WemediaProfile wemediaprofile)
    {
        Log.d("ArticleContentView", "==> updateContentView(IDataItem<SubscriberInfo> info);");
        if(wemediaprofile == null)
        {
            Log.d("ArticleContentView", "infoData\u4E3Anull");
            return;
        }
        logState();
        if(contentContainer == null)
        {
            Log.d("ArticleContentView", "==> initContentView(SubscriberInfo info);");
            Context context = getContext();
            contentContainer = new SlotLayout(context);
            addView(contentContainer, createMatchParams());
            context = getContext();
            List columns = wemediaprofile.columns;
            IUiObserver iuiobserver = uiObserver;
            boolean bool = wemediaprofile.isFollowed();
            // The tab list is built from the profile's columns and follow flag, and it reports tab
            // switches back to this view.
            contentAdapter = new TabListView(context, columns, iuiobserver, bool);
            contentAdapter.tabChangeListener = this;
            contentAdapter.selectTab("0");
            SlotLayout.SlotLayoutParams contentparams = new SlotLayout.SlotLayoutParams(-1);
            contentparams.type = 1;
            // The tab list takes the full-size slot, and the tips view a toolbar-height slot.
            contentContainer.addView(contentAdapter, contentparams);
            HeaderStatusView tipsview = getTipsView();
            int toolbarHeight = (int)ThemeManager.getInstance().currentTheme.getDimen(R.dimen.toolbar_height);
            SlotLayout.SlotLayoutParams tipsparams = new SlotLayout.SlotLayoutParams(toolbarHeight);
            tipsparams.type = 3;
            contentContainer.addView(tipsview, tipsparams);
            // The tips flag passed to setTags is true only for a non-default profile.
            if(isTipsVisible(wemediaprofile))
            {
                getTipsView().setVisibility(View.VISIBLE);
                HeaderStatusView headerstatusview = getTipsView();
                boolean flag = true;
                if(wemediaprofile.isDefault())
                    flag = false;
                headerstatusview.setTags(flag, wemediaprofile.buttons);
            } else
            {
                getTipsView().setVisibility(View.GONE);
            }
        } else
        {
            if(isTipsVisible(wemediaprofile))
            {
                getTipsView().setVisibility(View.VISIBLE);
                HeaderStatusView headerstatusview = getTipsView();
                boolean flag = true;
                if(wemediaprofile.isDefault())
                    flag = false;
                headerstatusview.setTags(flag, wemediaprofile.buttons);
            } else
            {
                getTipsView().setVisibility(View.GONE);
            }
            if(contentAdapter != null)
            {
                TabListView tablistview = contentAdapter;
                List columns = wemediaprofile.columns;
                boolean bool = wemediaprofile.isFollowed();
                int currentTab = tablistview.currentTab;
                // remember the selected tab so it is selected again after the columns are replaced
                String selectedId = currentTab == -999 ? null
                        : currentTab >= 0 && currentTab < tablistview.tabs.size() ? ((TabContentView)tablistview.tabs.get(currentTab)).mediaId : null;
                tablistview.setCategories(columns, bool);
                tablistview.selectTab(selectedId);
            }
        }
        state = State.STATE_COMPLETE;
    }


    /**
     * Default profile: visible only when buttons is non-null and non-empty. Other profiles:
     * visible only when followed. For example, a default profile with an empty button list returns
     * false.
     */
    private static boolean isTipsVisible(WemediaProfile wemediaprofile)
    {
        boolean flag1 = true;
        int i;
        if(wemediaprofile.buttons != null && !wemediaprofile.buttons.isEmpty())
            i = 0;
        else
            i = 1;
        boolean flag;
        if(wemediaprofile.isDefault())
        {
            if(i != 0)
                flag = false;
            else
                flag = true;
        } else
        {
            flag = flag1;
            if(!wemediaprofile.isFollowed())
                flag = false;
        }
        return flag;
    }
    private static android.widget.FrameLayout.LayoutParams createMatchParams()
    {
        return new android.widget.FrameLayout.LayoutParams(-1, -1);
    }

    /**
     * Created and added on first call, so its drawing order relative to the container depends on
     * which of the two is created first.
     */
    public final HomepageWindow getLoadingView()
    {
        if(loadingView == null)
        {
            loadingView = new HomepageWindow(getContext());
            addView(loadingView, createMatchParams());
        }
        return loadingView;
    }

    /**
     * Hides the overlay without touching state.
     */
    public final void hideLoading2()
    {
        Log.d("ArticleContentView", "==> hideLoading();");
        getLoadingView().stopLoading();
        getLoadingView().setVisibility(View.GONE);
    }

    /**
     * Created, themed and added full size on first call.
     */
    public final View getErrorView()
    {
        if(errorView == null)
        {
            errorView = new EmptyView(getContext());
            if(errorView != null)
                errorView.onThemeChange();
            addView(errorView, createMatchParams());
        }
        return errorView;
    }

    /**
     * Shows the error overlay without hiding the loading view.
     */
    public final void showError2()
    {
        Log.d("ArticleContentView", "==> showError();");
        getErrorView().setVisibility(View.VISIBLE);
        state = State.STATE_ERROR;
    }

    @Override
    public final void onTabChangeStart(int i, int j)
    {
    }

    /**
     * The tab at the first index is loaded if it is still STATE_ORIGINAL, and action 57 is sent
     * whenever the second index is non-negative; equal indices do nothing.
     */
    @Override
    public final void onTabChanged(int i, int j)
    {
        if(i == j)
            return;
        if(contentAdapter != null)
        {
            TabListView tablistview = contentAdapter;
            if(i < tablistview.tabs.size() && i >= 0)
            {
                TabContentView tabcontentview = (TabContentView)tablistview.tabs.get(i);
                // a tab that was never loaded requests its data when first shown
                if(tabcontentview.state == State.STATE_ORIGINAL)
                {
                    // The pooled params are recycled right after handleAction returns, so they are
                    // valid only during that call.
                    ActionParams actionparams = ActionParams.obtain();
                    actionparams.put(ParamKeys.KEY_COLUMN_ID, tabcontentview.mediaId);
                    actionparams.put(ParamKeys.KEY_FROM_TAB_CHANGE, true);
                    // The load request goes through the tab's own observer rather than uiObserver.
                    tabcontentview.observer.handleAction(22, actionparams, null);
                    actionparams.recycle();
                }
            }
        }
        if(j >= 0)
            uiObserver.handleAction(57, null, null);
    }

    @Override
    public final void onTabChangedByTitle(int i)
    {
    }

    public static void logDebug(String s)
    {
        Log.d("ArticleContentView", s);
    }

    /**
     * Writes the current state's name to the log; "VOID" remains only for a value no case matches.
     */
    public final void logState(){
        String s = "VOID";
        switch( state )
        {
        case STATE_COMPLETE: 
            s = "STATE_COMPLETE";
            break;

        case STATE_ERROR: 
            s = "STATE_ERROR";
            break;

        case STATE_LOADING: 
            s = "STATE_LOADING";
            break;

        case STATE_ORIGINAL: 
            s = "STATE_ORIGINAL";
            break;

        default:
            break;
        }
        Log.d("ArticleContentView", "mState: " + s);
    }
}
