/*
 * Shows pictures with only a title bar, whose page indicator follows the pager. initToolbar is
 * overridden to build the title bar in mode 3 with a PageIndicatorView instead of a bottom
 * toolbar. setArticleData, selectTab and onTabChanged keep the indicator on the current page, and
 * onTabSliding moves it during a drag. A back press, from the key or from action 292, chooses
 * between EXIT_TO_RECT and EXIT_DEFAULT based on recommendTarget and whether the picture has
 * loaded. In visit mode 4, a drag or window state 1 or 2 sends MSG_PICVIEW_INTERACTED.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.PanelManager;
import com.uc.framework.TransitionState;
import com.uc.framework.UICallBacks;
import com.uc.framework.ui.widget.PageIndicatorView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.picview.PicViewHostWindow;
import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemFactory;

import java.util.List;

public final class PicViewIndicatorWindow extends PicViewHostWindow {
    private PageIndicatorView pageIndicator;
    /**
     * Set from outside the class; its index decides the exit transition in handleBackPress.
     */
    public RecommendTarget recommendTarget;

    public PicViewIndicatorWindow(Context context, PanelManager panelManager, UICallBacks uiCallBacks, IUiObserver uiObserver) {
        super(context, uiCallBacks, panelManager, uiObserver);
    }

    public final void selectTab(int tab) {
        if (tab >= 0 && picDataSource != null && tab < picDataSource.getTabCount()) {
            tabPager.setCurrentPage(tab, false);
            updateIndicator(tab);
        }
    }

    void updateIndicator(int curTab) {
        if (picDataSource != null) {
            // The indicator is 1-based: tab 0 shows page 1 of getTabCount().
            pageIndicator.setCurrentPage(curTab + 1);
            pageIndicator.setTotalPages(picDataSource.getTabCount());
        }
    }

    @Override
    protected final void initToolbar() {
        // Keyed on titleBar so the indicator is added only once. This override creates no bottom
        // toolbar.
        if (titleBar == null) {
            initTitleBar();
            titleBar.setMode(3);
            this.pageIndicator = new PageIndicatorView(getContext());
            // WRAP_CONTENT in both directions, placed by gravity with the title-bar left margin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 19;
            layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
            titleBar.addView(this.pageIndicator, layoutParams);
        }
    }

    @Override
    public final void onSharePanelReady(MenuPanel menuPanel) {
        if (menuPanel != null) {
            // Menu items are built for source 1, with the favorite state always passed as false.
            menuPanel.setMenuItems(MenuItemFactory.getShareMenuItems(), MenuItemFactory.getMenuItemsFor(1, false));
        }
    }

    @Override
    public final void onShareItemClick(String eventName, Object parameter) {
        // Hides share panel 203, the one onTitleBarItemClick opens.
        super.onShareItemClick(eventName, currentArticle);
        windowHost.hidePanel(203);
    }

    @Override
    public final void setArticleData(List datas, Article currentArticle) {
        this.currentArticle = currentArticle;
        int curTab = tabPager.getCurrentTab();
        if (picDataSource != null) {
            picDataSource.setItems(datas);
            picDataSource.notifyDataSetChanged();
        }
        updateIndicator(0);
        // Same restore rule as the gallery window: a saved page above 0 and below the new list
        // size is reselected.
        if (curTab > 0 && curTab < datas.size()) {
            selectTab(curTab);
        }
    }

    @Override
    public final void onWindowStateChange(byte curState) {
        super.onWindowStateChange(curState);
        // MSG_PICVIEW_INTERACTED is sent only in visit mode 4.
        if ((curState == 2 || curState == 1) && visitMode == 4) {
            dispatchSwitchMessage();
        }
    }

    @Override
    public final void onBeginDragged() {
        super.onBeginDragged();
        // From the first drag on, onTabSliding moves the indicator.
        isDragging = true;
        if (visitMode == 4) {
            dispatchSwitchMessage();
        }
    }

    private static void dispatchSwitchMessage() {
        MessageDispatcher.getInstance().sendMessage(MessageIds.MSG_PICVIEW_INTERACTED);
    }

    @Override
    public final boolean handleAction(int action, ActionParams params, ActionParams results) {
        switch (action) {
            case 292:
                // Action 292 acts like back: it chooses the exit transition, requests exit with
                // 305, records "5" as the exit source and reports the action handled.
                handleBackPress();
                uiObserver.handleAction(305, null, null);
                exitSource = "5";
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void showToolbars(boolean needAnim) {
        super.showToolbars(needAnim);
        if (needAnim) {
            titleBar.startAnimation(createAnimation(R.anim.slide_in_from_top, true));
        }
    }

    @Override
    public final void hideToolbars(boolean needAnim) {
        super.hideToolbars(needAnim);
        if (needAnim) {
            titleBar.startAnimation(createAnimation(R.anim.slide_out_to_top, false));
        }
    }

    @Override
    public final void onTabChanged(int curTab, int preTab) {
        super.onTabChanged(curTab, preTab);
        updateIndicator(curTab);
    }

    private boolean isDragging;

    @Override
    public final void onTabSliding(int scrollX, int offset) {
        super.onTabSliding(scrollX, offset);
        // The offset is a fraction of the width: 540 px past scrollOffset on a 1080 px window
        // gives 0.5. It is skipped while the width is still 0 before measurement.
        int w = getMeasuredWidth();
        if (scrollX >= 0 && w != 0 && isDragging) {
            this.pageIndicator.setScrollOffset((float) (scrollX - scrollOffset) / (float) w);
        }
    }

    /**
     * Does nothing here, so the return button has no effect in this window.
     */
    @Override
    public final void onReturnBtnClick(View view) {
    }

    @Override
    public final void onTitleBarItemClick(int itemId, View view) {
        switch (itemId) {
            case 1:
                View currentView = getCurrentTabView();
                // Share panel 203 opens only when a picture page is showing.
                if (currentView instanceof PicViewPictureTab) {
                    showSharePanel(203);
                    WaStatTracker.getInstance().reportFunction(1, 9);
                }
                break;
        }
    }

    @Override
    public final void onThemeChange() {
        // Null-checked because onThemeChange also runs from the PicViewChromeWindow constructor,
        // before initToolbar creates the indicator.
        if (pageIndicator != null) {
            pageIndicator.onThemeChanged();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // On back-key release the exit transition is chosen first; the event is still passed on to
        // super.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            handleBackPress();
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    private void handleBackPress() {
        // EXIT_TO_RECT needs three things: a picture page, a current page equal to
        // recommendTarget.index, and a loaded drawable. Any other case gets EXIT_DEFAULT.
        if (getCurrentTabView() instanceof PicViewPictureTab) {
            int hasImage;
            if (((PicViewPictureTab) getCurrentTabView()).imageView.getDrawable() != null) {
                hasImage = 1;
            } else {
                hasImage = 0;
            }
            if (recommendTarget != null && tabPager.getCurrentTab() == recommendTarget.index && hasImage != 0) {
                setExitTransition(TransitionState.EXIT_TO_RECT);
                return;
            }
        }
        setExitTransition(TransitionState.EXIT_DEFAULT);
    }

    /**
     * The article handed to the share handler; set by setArticleData.
     */
    Article currentArticle;

    /**
     * Describes the target for the rect exit; index is the only field this class reads.
     */
    public static final class RecommendTarget {
        public int index;
        public Rect rect;
        public String url;
    }
}
