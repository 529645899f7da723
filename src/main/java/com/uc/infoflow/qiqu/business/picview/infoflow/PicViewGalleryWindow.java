/*
 * Shows an article's pictures in a pager, with comment, favorite and share actions. setArticleData
 * loads the list into picDataSource and restores the current page. Each page change goes through
 * refreshTabState, which switches the title bar between picture mode, showing the page
 * description, and recommend mode, which forces the bars visible. Toolbar clicks, title-bar clicks
 * and share-panel events become callback calls or uiObserver actions for currentArticle. Comment
 * counts arrive from the notification center from construction until onDetach unregisters, which
 * happens when the window reaches state 7.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.PanelManager;
import com.uc.framework.UICallBacks;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.FavoriteStat;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.HomeCommentStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.picview.IPicViewTab;
import com.uc.infoflow.qiqu.business.picview.PicViewHostWindow;
import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemFactory;

import java.util.ArrayList;
import java.util.List;

public final class PicViewGalleryWindow extends PicViewHostWindow implements INotify {
    /**
     * The article whose pictures are shown. It is null until setArticleData, and every comment,
     * favorite and share action works on it.
     */
    Article currentArticle;
    GalleryWindowCallback callback;
    /**
     * The last count passed to showCommentCount, kept so that a notification count of -1 can add
     * one to it.
     */
    private int commentCount = 0;
    /**
     * Set when the recommend page is first reached, so onRecommendTabShown fires at most once per
     * window.
     */
    boolean recommendShown = false;
    /** The tab selected when the window opens. */
    int initSelectedIndex;

    public PicViewGalleryWindow(Context context, PanelManager panelManager, UICallBacks uiCallBacks, GalleryWindowCallback callback, IUiObserver uiObserver) {
        super(context, uiCallBacks, panelManager, uiObserver);
        this.callback = callback;
        Theme theme = ThemeManager.getInstance().currentTheme;
        // Builds the toolbar and title bar now, so the next line can set the toolbar background.
        // Later methods can then use both bars without null checks until release.
        initToolbar();
        toolbar.setBackgroundColor(theme.getColor("constant_black50"));
        // Balanced by onDetach, which unregisters when the window state becomes 7.
        NotificationCenter.getInstance().register(this, NotificationIds.COMMENT_COUNT_CHANGED);
        setId(hashCode());
    }

    @Override
    public final void setArticleData(List datas, Article currentArticle) {
        this.currentArticle = currentArticle;

        // The current page is read before the data changes so it can be restored after the reload.
        int curTab = tabPager.getCurrentTab();
        if (picDataSource != null) {
            picDataSource.setItems(datas);
            picDataSource.notifyDataSetChanged();
        }
        // Page 0 is refreshed first. A saved page is restored only when it is above 0 and still
        // inside the new list: page 3 with 5 items is reselected, but page 3 with 2 items leaves
        // page 0 showing.
        refreshTabState(0);
        if (curTab > 0 && curTab < datas.size()) {
            selectTab(curTab);
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        super.notify(notificationEvent);
        if (notificationEvent.id == NotificationIds.COMMENT_COUNT_CHANGED) {
            Bundle bundle = (Bundle) notificationEvent.extObj;
            if (bundle != null && titleBar != null) {
                String articleId = bundle.getString("aid");
                int commentCount = bundle.getInt("count");

                // Events for other articles are ignored, as are events that arrive before an
                // article has been set.
                if (currentArticle != null && StringUtils.equals(currentArticle.getId(), articleId)) {
                    // a count of -1 increments the shown count
                    if (commentCount == -1) {
                        // For example, with 7 shown, a -1 event shows 8 and stores 8, so the next
                        // -1 gives 9.
                        this.commentCount++;
                        showCommentCount(this.commentCount);
                    } else {
                        showCommentCount(commentCount);
                    }
                }
            }
        }
    }

    /**
     * Writes the count into the toolbar tip and stores it. The toolbar must already exist, which
     * the constructor ensures.
     */
    private void showCommentCount(int count) {
        toolbar.setTipMessage(String.valueOf(count));
        this.commentCount = count;
    }

    @Override
    public final void onSharePanelReady(MenuPanel menuPanel) {
        // The favorite entry reflects whether the current article's id is already a favorite.
        // Nothing is set while no article is loaded.
        if (menuPanel != null && currentArticle != null) {
            ArrayList menuItems = MenuItemFactory.getShareMenuItems();
            menuPanel.setMenuItems(menuItems, MenuItemFactory.getMenuItemsFor(0, FavoriteModel.isFavoriteId(currentArticle.getId())));
        }
    }

    @Override
    public final void onShareItemClick(String eventName, Object parameter) {
        // The parent handler gets the article rather than the passed parameter. Panel 202 is the
        // one onTitleBarItemClick opens.
        super.onShareItemClick(eventName, currentArticle);
        windowHost.hidePanel(202);
        if ("favo".equalsIgnoreCase(eventName)) {
            // Action 343 with the article is the same request the favo_item toolbar button sends.
            // The params object is recycled once handleAction returns, so the handler must not
            // keep it. The second stat argument tells the two paths apart: "0" here, "1" from the
            // toolbar.
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ARTICLE, currentArticle);
            uiObserver.handleAction(343, params, null);
            params.recycle();

            FavoriteStat.getInstance().statFavorite("1", "0");
        }
    }

    @Override
    public final void itemOnClick(int from, int id, Object data) {
        // Only from 1001 carrying a MenuItemHolder is a toolbar item click; anything else is
        // ignored.
        if (from == 1001 &&
                data != null && data instanceof MenuItemHolder) {
            MenuItemHolder menuItemHolder = (MenuItemHolder) data;
            if (menuItemHolder.item != null) {
                // add_comment_item opens commenting with true and goto_comment_id with false. Each
                // toolbar action reports its own function stat: 0, 1 or 2.
                if ("add_comment_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    callback.onCommentBtnClick(currentArticle, true);
                    HomeCommentStat.InstanceHolder.getInstance().from = "2";
                    WaStatTracker.getInstance().reportFunction(1, 0);
                } else if ("goto_comment_id".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    HomeCommentStat.InstanceHolder.getInstance().from = "2";
                    callback.onCommentBtnClick(currentArticle, false);
                    WaStatTracker.getInstance().reportFunction(1, 1);
                } else if ("favo_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.ARTICLE, currentArticle);
                    uiObserver.handleAction(343, params, null);
                    params.recycle();
                    WaStatTracker.getInstance().reportFunction(1, 2);

                    FavoriteStat.getInstance().statFavorite("1", "1");
                } else if ("share_item".equals(menuItemHolder.item.jumpTarget)) {
                    // Sharing needs the current page view to be an IPicViewTab, so its bitmap can
                    // be passed along with the page's PictureInfo; on any other view nothing
                    // happens.
                    View currentView = getCurrentTabView();
                    if (currentView instanceof IPicViewTab) {
                        callback.onShareBtnClick(currentArticle, picDataSource.getTab(getCurrentTabIndex()),
                                ((IPicViewTab) currentView).getImageDrawableBitmap());
                    }
                }
            }
        }
    }

    /**
     * Uses titleBar, toolbar and bottomBar without null checks, relying on the constructor's
     * initToolbar for the first two.
     */
    void refreshTabState(int curTab) {
        if (picDataSource != null) {
            if (!picDataSource.isRecommendPage(curTab)) {
                PictureInfo pictureInfo = picDataSource.getTab(curTab);
                // Picture pages put the title bar in mode 1 and show the page's description.
                titleBar.setMode(1);
                if (pictureInfo != null) {
                    updatePageInfo(pictureInfo.description, curTab);
                }
            } else {
                // The recommend page uses mode 2 and hides the page bar. If the title bar is not
                // already visible, it slides both bars in, so the recommend page always appears
                // with the chrome shown.
                titleBar.setMode(2);
                bottomBar.setVisibility(View.GONE);
                if (getTitleBarVisibility() != View.VISIBLE) {
                    showBars();
                    toolbar.startAnimation(createAnimation(R.anim.slide_in_from_bottom, true));
                    titleBar.startAnimation(createAnimation(R.anim.slide_in_from_top, true));
                }
            }
        }
    }

    @Override
    public final void onWindowStateChange(byte curState) {
        super.onWindowStateChange(curState);
        // State 7 ends the comment-count subscription taken in the constructor.
        if (curState == 7) {
            onDetach();
        }
    }

    @Override
    public final void showToolbars(boolean isAnim) {
        // The page bar is made visible only when there is more than one page. With one page or no
        // data source, its visibility is left as it was.
        if (!(picDataSource == null || picDataSource.getTabCount() <= 1)) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        // An article with no id gets only the title bar; the bottom toolbar is not made visible.
        if (currentArticle == null || TextUtils.isEmpty(currentArticle.getId())) {
            showTitleBarOnly();
            if (isAnim) {
                bottomBar.startAnimation(createAnimation(R.anim.slide_in_from_bottom, true));
                titleBar.startAnimation(createAnimation(R.anim.slide_in_from_top, true));
            }
        } else {
            super.showBars();
            if (isAnim) {
                bottomBar.startAnimation(createAnimation(R.anim.slide_in_from_bottom, true));
                toolbar.startAnimation(createAnimation(R.anim.slide_in_from_bottom, true));
                titleBar.startAnimation(createAnimation(R.anim.slide_in_from_top, true));
            }
        }
    }

    @Override
    public final void hideToolbars(boolean isAnim) {
        // Hides the bars whatever the article; the slide-out animations start after the visibility
        // change.
        super.hideBars();
        bottomBar.setVisibility(View.GONE);
        if (isAnim) {
            bottomBar.startAnimation(createAnimation(R.anim.slide_out_to_bottom, false));
            toolbar.startAnimation(createAnimation(R.anim.slide_out_to_bottom, false));
            titleBar.startAnimation(createAnimation(R.anim.slide_out_to_top, false));
        }
    }

    /**
     * Marking the favorite as selected honors isAnim, while clearing it always animates.
     */
    public final void updateToolbarState(boolean isShow, boolean isAnim) {
        if (isShow) {
            toolbar.setFavoriteSelected(true, isAnim);
        } else {
            toolbar.setFavoriteSelected(false, true);
        }
    }

    public final void updateCommentCount(String articleId, int count) {
        // Ignored unless the id matches the shown article; currentArticle must be set before this
        // is called.
        if (StringUtils.equals(this.currentArticle.getId(), articleId)) {
            showCommentCount(count);
        }
    }

    public final void selectTab(int tab) {
        // Out-of-range pages are ignored. A valid page is set without animation and the chrome is
        // refreshed to match it.
        if (tab >= 0 && picDataSource != null && tab < picDataSource.getTabCount()) {
            tabPager.setCurrentPage(tab, false);
            refreshTabState(tab);
        }
    }

    @Override
    public final void onTabChanged(int curTab, int preTab) {
        super.onTabChanged(curTab, preTab);
        // The flag is true when moving forward or staying on the same page (2 to 3) and false when
        // going back (3 to 2).
        setPagerScrollMode(curTab >= preTab);
        refreshTabState(curTab);
        // The gallery list's recommendData goes to the callback the first time the recommend page
        // is reached.
        if (!this.recommendShown && picDataSource.isRecommendPage(curTab)) {
            this.callback.onRecommendTabShown(picDataSource.galleryList.recommendData);
            this.recommendShown = true;
        }
    }

    @Override
    public final void onCustomEdgeEffectAnimationEnd(int mode) {
        // Edge-effect mode 4 brings the chrome back with animation, but only while the window is
        // attached and visible and the title bar is not already visible.
        if (mode == 4 && getParent() != null &&
                getVisibility() == View.VISIBLE &&
                getTitleBarVisibility() != View.VISIBLE) {
            showToolbars(true);
        }
    }

    @Override
    public final void onReturnBtnClick(View view) {
        super.onReturnBtnClick(view);
        // Action 305 asks the observer to exit; PicViewWindowBase.handleAction answers 305 by
        // popping the top window.
        uiObserver.handleAction(305, null, null);
    }

    @Override
    public final void onTitleBarItemClick(int itemId, View view) {
        switch (itemId) {
            case 1:
                View currentView = getCurrentTabView();
                // Item 1 opens share panel 202 only for a picture page, never on the recommend
                // page.
                if (!picDataSource.isRecommendPage(getCurrentTabIndex()) && (currentView instanceof PicViewPictureTab)) {
                    showSharePanel(202);
                    WaStatTracker.getInstance().reportFunction(1, 9);
                }
                break;
        }
    }

    public final void onDetach() {
        // Balances the register call in the constructor.
        NotificationCenter.getInstance().unregister(this, NotificationIds.COMMENT_COUNT_CHANGED);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // onThemeChange also runs from the PicViewChromeWindow constructor, before later
        // constructors have run, so bottomBar is null-checked.
        if (bottomBar != null) {
            bottomBar.onThemeChanged();
        }
    }
}
