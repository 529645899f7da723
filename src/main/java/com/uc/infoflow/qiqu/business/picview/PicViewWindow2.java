/*
 * Picture gallery window that shows a list of PictureInfo items in a pager, with only the title
 * bar visible at first. setItems builds the adapter, attaches it and shows the first item's
 * description. setCurrentPosition and onTabChanged keep the title in step with the current page.
 * Sharing goes through cached panel 203, and the return button also reports action 305 to the UI
 * observer.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.PanelManager;
import com.uc.framework.UICallBacks;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicPagerAdapter;
import com.uc.infoflow.qiqu.business.picview.infoflow.PictureInfo;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemFactory;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;

import java.util.List;

public final class PicViewWindow2 extends PicViewHostWindow {
    private List mItems;

    public PicViewWindow2(Context context, PanelManager panelManager, UICallBacks callBacks, IUiObserver uiObserver) {
        super(context, callBacks, panelManager, uiObserver);
        initTitleBar();
        showTitleBarOnly();
    }

    public final void setItems(List items) {
        mItems = items;
        // Each call makes a new adapter; the pager gets it only if the pager already exists, but
        // the title is updated either way.
        picDataSource = new PicPagerAdapter(getContext(), this, null);
        picDataSource.setItems(mItems);
        if (tabPager != null) {
            tabPager.setAdapter(picDataSource);
        }
        updateTitleForPosition(0);
        addTitleBarToLayout(true);
        if (toolbar != null) {
            // The regular toolbar is hidden, so this window uses only the title bar and the bottom
            // bar.
            toolbar.setVisibility(View.GONE);
        }
    }

    public final void setCurrentPosition(int position) {
        // Out-of-range positions, and calls made before setItems, are ignored.
        if (position >= 0 && picDataSource != null && position < picDataSource.getTabCount()) {
            tabPager.setCurrentItem(position, false);
            updateTitleForPosition(position);
        }
    }

    private void updateTitleForPosition(int position) {
        if (picDataSource != null) {
            PictureInfo tab = picDataSource.getTab(position);
            titleBar.setMode(1);
            // A missing item or an empty description shows as an empty title, and the position is
            // still passed on.
            updatePageInfo(tab == null || !StringUtils.isNotEmpty(tab.description) ? "" : tab.description, position);
        }
    }

    /**
     * Hides the title bar and the bottom bar, sliding them out when anim is set.
     */
    @Override
    public final void showToolbars(boolean anim){
        hideBars();
        bottomBar.setVisibility(View.GONE);
        if (anim) {
            bottomBar.startAnimation(createAnimation(R.anim.slide_out_to_bottom, false));
            titleBar.startAnimation(createAnimation(R.anim.slide_out_to_top, false));
        }
    }

    @Override
    public final void hideToolbars(boolean anim){
        // The bottom bar comes back only when there is more than one picture; with a single
        // picture it stays hidden.
        if (picDataSource != null && picDataSource.getTabCount() > 1) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        showTitleBarOnly();
        if (anim) {
            bottomBar.startAnimation(createAnimation(R.anim.slide_in_from_bottom, true));
            titleBar.startAnimation(createAnimation(R.anim.slide_in_from_top, true));
        }
    }

    @Override
    public final void onReturnBtnClick(View view) {
        super.onReturnBtnClick(view);
        uiObserver.handleAction(305, null, null);
    }

    @Override
    public final void onTitleBarItemClick(int itemIndex, View view) {
        switch (itemIndex){
        case 1:
            // Index 1 opens the share panel only when the current page is a picture tab, and it
            // reports that use.
            if (getCurrentTabView() instanceof IPicViewTab) {
                showSharePanel(203);
                WaStatTracker.getInstance().reportFunction(1, 9);
            }
            break;
        }
    }

    @Override
    public final void onSharePanelReady(MenuPanel panel) {
        if (panel != null) {
            panel.setMenuItems(MenuItemFactory.getShareMenuItems(), MenuItemFactory.getMenuItemsFor(1, false));
        }
    }

    @Override
    public final void onShareItemClick(String shareText, Object param) {
        super.onShareItemClick(shareText, param);
        // Closes the share panel after the base class has handled the choice.
        windowHost.hideCachedPanel(203);
    }

    @Override
    public final void onTabChanged(int currentTabIndex, int prevTabIndex) {
        super.onTabChanged(currentTabIndex, prevTabIndex);
        // Passes whether the move went forward or stayed in place; for example, going from 2 to 3
        // gives true.
        setPagerScrollMode(currentTabIndex >= prevTabIndex);
        updateTitleForPosition(currentTabIndex);
    }
}
