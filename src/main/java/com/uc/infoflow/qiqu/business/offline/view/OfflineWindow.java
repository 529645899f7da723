/*
 * Window for the offline content screen. It puts three full-size views in its content layer: the
 * article list, an empty-state tip and a loading view. showArticles hides the loading view and
 * shows the tip only when the list is empty. A "more" button in the title bar opens a top menu
 * with a clear-cache entry and an auto-offline checkbox kept in DeviceStore. List clicks reach the
 * window as an IUiObserver and are passed on to the observer given at construction, which also
 * receives the clear-cache action.
 */
package com.uc.infoflow.qiqu.business.offline.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.TopMenu;
import com.uc.framework.ui.widget.titlebar.TitleBarActionItem;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.framework.ui.widget.LoadingView;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

public final class OfflineWindow extends AbstractWindow2
    implements TopMenu.IMenuPanelCallback, IUiObserver
{
    /**
     * Set to 1002 and 1001 in the constructor; the menu setup and onMenuItemClick use the same
     * values as literals.
     */
    private final int autoOfflineId;
    private final int clearCacheId;
    private EmptyTipsView emptyView;
    private IUiObserver uiObserver;
    private TopMenu topMenu;
    private OfflineContentView offlineContentView;
    private LoadingView loadingView;

    public OfflineWindow(Context context, IDefaultWindowCallBacks callBacks, IUiObserver observer)
    {
        super(context, callBacks);
        offlineContentView = null;
        loadingView = null;
        emptyView = null;
        topMenu = null;
        clearCacheId = 1001;
        autoOfflineId = 1002;
        uiObserver = observer;
        // The window passes itself as the observer, so list clicks go through handleAction below.
        offlineContentView = new OfflineContentView(getContext(), this);
        contentLayer.addView(offlineContentView, createContentViewParams());
        emptyView = new EmptyTipsView(getContext());
        emptyView.setVisibility(View.GONE);
        contentLayer.addView(emptyView, createContentViewParams());
        loadingView = new LoadingView(getContext());
        loadingView.setTips(ResTools.getUCString(R.string.load_tips));
        loadingView.setButtonTips(ResTools.getUCString(R.string.load_button_tips));
        // The loading view stays visible until showArticles hides it; nothing else in this class
        // hides it.
        contentLayer.addView(loadingView, createContentViewParams());
        setTitle(ResTools.getUCString(R.string.offline_content));
        List actionItems = new ArrayList();
        TitleBarActionItem moreItem = new TitleBarActionItem(getContext());
        moreItem.itemWidth = ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width);
        // The icon view may be absent; when it is present, its layout is made square at the item
        // width.
        if(moreItem.iconView != null)
        {
            ViewGroup.LayoutParams iconParams = moreItem.iconView.getLayoutParams();
            iconParams.width = moreItem.itemWidth;
            iconParams.height = moreItem.itemWidth;
        }
        moreItem.iconDrawable = CustomizedUiUtils.getPressStateListDrawable(ResTools.getXxhdpiDrawable("infoflow_menu_more.png"), ResTools.getXxhdpiDrawable("infoflow_menu_more_wt.png"));
        moreItem.applyIcon();
        moreItem.updateIconTheme();
        // id of the "more" action that opens the top menu
        moreItem.actionId = 90011;
        actionItems.add(moreItem);
        ((DefaultTitleBar)titleBar).setActionItems(actionItems);
        topMenu = new TopMenu(getContext());
        ArrayList menuItems = new ArrayList();
        menuItems.add(TopMenu.MenuItemData.create(ResTools.getUCString(R.string.offline_clear_cache), 1001));
        TopMenu.MenuItemData autoOfflineItem = TopMenu.MenuItemData.create(ResTools.getUCString(R.string.offline_auto_offline), 1002);
        // This entry is a checkbox whose first state is the stored flag, which reads as true when
        // nothing is stored.
        autoOfflineItem.keepOpen = true;
        autoOfflineItem.checked = DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true);
        menuItems.add(autoOfflineItem);
        topMenu.setItems(menuItems, this);
        // Called once here so the list gets its theme colours at construction.
        onThemeChange();
    }

    @Override
    public final void onThemeChange()
    {
        super.onThemeChange();
        // Only the list view's scrollbar, background, divider and selector are restyled; the tip
        // and loading views are left as they are.
        if(offlineContentView != null)
        {
            OfflineContentView view = offlineContentView;
            if(view.listView != null)
            {
                OfflineListView listView = view.listView;
                Utilities.setScrollbarVerticalThumbDrawable(listView, ResTools.getDrawable("scrollbar_thumb.9.png"));
                listView.setBackgroundColor(ResTools.getColor("default_white"));
                listView.setCacheColorHint(ResTools.getColor("constant_white_transparent"));
                listView.setDivider(new ColorDrawable(ResTools.getColor("default_gray10")));
                listView.setDividerHeight(1);
                listView.setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
            }
        }
    }

    @Override
    protected final void onWindowStateChange(byte state)
    {
        super.onWindowStateChange(state);
        switch(state)
        {
        default:
            return;

        // In states 4 and 5 the adapter is told its data changed, which redraws the visible rows
        // from its current list.
        case 4:
        case 5:
            if(offlineContentView != null)
            {
                OfflineContentView view = offlineContentView;
                if(view.adapter != null)
                    view.adapter.notifyDataSetChanged();
                return;
            }
            break;
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets)
    {
        // Every action, including 377 from list clicks, goes to the outer observer with its params
        // unchanged.
        return uiObserver.handleAction(actionId, args, rets);
    }

    @Override
    public final void onMenuItemClick(int itemId)
    {
        boolean enabled = true;
        switch(itemId)
        {
        case 1001:
            // Action 410 goes to the observer first, then the list is emptied; showArticles(null)
            // already shows the tip and hides the loading view.
            uiObserver.handleAction(410, null, null);
            showArticles(null);
            emptyView.setVisibility(View.VISIBLE);
            break;

        case 1002:
            // toggle the auto offline setting
            if(DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true))
                enabled = false;
            // The stored flag is written as its inverse: stored true or missing gives false, and
            // stored false gives true.
            DeviceStore.setBoolean("11DAEBA314E765416A80A4853FC4C0BF", enabled);
            break;

        default:
            break;
        }
    }

    @Override
    public final void onTitleBarActionItemClick(int actionId)
    {
        super.onTitleBarActionItemClick(actionId);
        if(90011 == actionId)
        {
            // With a translucent status bar, the menu's vertical offset is the status bar height;
            // otherwise it is 0.
            int offsetY = 0;
            if(Settings2.isTranslucentStatusBar())
                offsetY = 0 + SystemUtil.getStatusBarHeight(getContext());
            int offsetX = ResTools.getDimenInt(R.dimen.theme_online_preview_menu_right_margin);
            topMenu.setOffset(offsetX, offsetY);
            topMenu.show();
        }
    }

    /**
     * Replaces the adapter's list with the given one (the same object, not a copy) and refreshes.
     * A null or empty list shows the tip, any other list hides it, and the loading view is hidden
     * in both cases. Nothing happens if the content view is null.
     */
    public final void showArticles(ArrayList articles)
    {
        if(offlineContentView != null)
        {
            OfflineContentView view = offlineContentView;
            if(view.adapter != null)
            {
                OfflineListAdapter adapter = view.adapter;
                adapter.articles = articles;
                adapter.notifyDataSetChanged();
            }
            if(articles == null || articles.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }
}
