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

/**
 * Offline articles window. The list, empty tip and loading view share the content layer. A "more"
 * title button opens a menu to clear the cache or toggle auto offline.
 */
public final class OfflineWindow extends AbstractWindow2
    implements TopMenu.IMenuPanelCallback, IUiObserver
{
    private final int autoOfflineId;
    private final int clearCacheId;
    private EmptyTipsView emptyView;
    private IUiObserver uiObserver;
    private TopMenu topMenu;
    private OfflineContentView contentView4;
    private LoadingView loadingView;

    public OfflineWindow(Context context, IDefaultWindowCallBacks idefaultwindowcallbacks, IUiObserver iuiobserver)
    {
        super(context, idefaultwindowcallbacks);
        contentView4 = null;
        loadingView = null;
        emptyView = null;
        topMenu = null;
        // These values match the menu item ids and the literal cases in onMenuItemClick.
        clearCacheId = 1001;
        autoOfflineId = 1002;
        uiObserver = iuiobserver;
        contentView4 = new OfflineContentView(getContext(), this);
        contentLayer.addView(contentView4, createContentViewParams());
        emptyView = new EmptyTipsView(getContext());
        // The empty tip starts hidden (8 is GONE). showArticles reveals it and hides the loading
        // view.
        emptyView.setVisibility(View.GONE);
        contentLayer.addView(emptyView, createContentViewParams());
        loadingView = new LoadingView(getContext());
        loadingView.setTips(ResTools.getUCString(R.string.load_tips));
        loadingView.setButtonTips(ResTools.getUCString(R.string.load_button_tips));
        contentLayer.addView(loadingView, createContentViewParams());
        setTitle(ResTools.getUCString(R.string.offline_content));
        List arraylist = new ArrayList();
        TitleBarActionItem actionitem = new TitleBarActionItem(getContext());
        actionitem.itemWidth = ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width);
        // With no iconView, only itemWidth is set. Otherwise the icon is made a square of that
        // width.
        if(actionitem.iconView != null)
        {
            ViewGroup.LayoutParams layoutparams = actionitem.iconView.getLayoutParams();
            layoutparams.width = actionitem.itemWidth;
            layoutparams.height = actionitem.itemWidth;
        }
        actionitem.iconDrawable = CustomizedUiUtils.getPressStateListDrawable(ResTools.getXxhdpiDrawable("infoflow_menu_more.png"), ResTools.getXxhdpiDrawable("infoflow_menu_more_wt.png"));
        actionitem.applyIcon();
        actionitem.updateIconTheme();
        // id of the "more" action that opens the top menu
        actionitem.actionId = 90011;
        arraylist.add(actionitem);
        ((DefaultTitleBar)titleBar).setActionItems(arraylist);
        topMenu = new TopMenu(getContext());
        ArrayList arraylist1 = new ArrayList();
        arraylist1.add(TopMenu.MenuItemData.create(ResTools.getUCString(R.string.offline_clear_cache), 1001));
        TopMenu.MenuItemData menuitemdata = TopMenu.MenuItemData.create(ResTools.getUCString(R.string.offline_auto_offline), 1002);
        menuitemdata.keepOpen = true;
        // The check state comes from the stored flag, which defaults to true when unset.
        menuitemdata.checked = DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true);
        arraylist1.add(menuitemdata);
        topMenu.setItems(arraylist1, this);
        // Styles the list once at construction; later theme changes restyle it.
        onThemeChange();
    }

    @Override
    public final void onThemeChange()
    {
        super.onThemeChange();
        if(contentView4 != null)
        {
            OfflineContentView offlinecontentview = contentView4;
            if(offlinecontentview.listView != null)
            {
                OfflineListView offlinelistview = offlinecontentview.listView;
                Utilities.setScrollbarVerticalThumbDrawable(offlinelistview, ResTools.getDrawable("scrollbar_thumb.9.png"));
                offlinelistview.setBackgroundColor(ResTools.getColor("default_white"));
                offlinelistview.setCacheColorHint(ResTools.getColor("constant_white_transparent"));
                offlinelistview.setDivider(new ColorDrawable(ResTools.getColor("default_gray10")));
                offlinelistview.setDividerHeight(1);
                // The selector is transparent at rest (0) and gray when pressed.
                offlinelistview.setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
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

        // States 4 and 5 redraw the list from the adapter's current data. Other states do nothing
        // more.
        case 4:
        case 5:
            if(contentView4 != null)
            {
                OfflineContentView offlinecontentview = contentView4;
                if(offlinecontentview.adapter != null)
                    offlinecontentview.adapter.notifyDataSetChanged();
                return;
            }
            break;
        }
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionparams, ActionParams actionparams1)
    {
        // Every action is forwarded unchanged to the observer given at construction.
        return uiObserver.handleAction(i, actionparams, actionparams1);
    }

    @Override
    public final void onMenuItemClick(int i)
    {
        boolean enabled = true;
        switch(i)
        {
        case 1001:
            // Action 410 goes to the observer. The list is then emptied and the tip shown at once,
            // without waiting for any result.
            uiObserver.handleAction(410, null, null);
            showArticles(null);
            emptyView.setVisibility(View.VISIBLE);
            break;

        case 1002:
            // toggle the auto offline setting
            if(DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true))
                enabled = false;
            DeviceStore.setBoolean("11DAEBA314E765416A80A4853FC4C0BF", enabled);
            break;

        default:
            break;
        }
    }

    @Override
    public final void onTitleBarActionItemClick(int i)
    {
        super.onTitleBarActionItemClick(i);
        if(90011 == i)
        {
            int j = 0;
            // The menu is shifted down by the status bar height only when the status bar is
            // translucent.
            if(Settings2.isTranslucentStatusBar())
                j = 0 + SystemUtil.getStatusBarHeight(getContext());
            int k = ResTools.getDimenInt(R.dimen.theme_online_preview_menu_right_margin);
            topMenu.setOffset(k, j);
            topMenu.show();
        }
    }

    /**
     * A null or empty list shows the empty tip. The loading view is hidden in every case.
     */
    public final void showArticles(ArrayList arraylist)
    {
        if(contentView4 != null)
        {
            OfflineContentView offlinecontentview = contentView4;
            if(offlinecontentview.adapter != null)
            {
                OfflineListAdapter offlinelistadapter = offlinecontentview.adapter;
                // The adapter keeps the caller's list itself, so later changes to it appear on the
                // next redraw.
                offlinelistadapter.articles = arraylist;
                offlinelistadapter.notifyDataSetChanged();
            }
            if(arraylist == null || arraylist.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }
}
