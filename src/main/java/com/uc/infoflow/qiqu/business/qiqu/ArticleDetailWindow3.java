/*
 * Hosts a Weex page for one article and turns taps in a share menu panel into actions sent to the
 * UI observer. showShareMenu fetches or creates panel 202, rebuilds its items from the share list
 * and the page list, and attaches a new MenuClickListener. A tap on an item whose tag is a
 * MenuItemTag posts the matching action, if its label is known, and then hides that same panel.
 * The article given at construction supplies the id for the favorite check and for getArticleId.
 * release uses the destroyed flag so that header removal and the parent release run once, and
 * configurePage shortens the Weex page by the toolbar height.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractPanel;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.PanelManager;
import com.uc.framework.SlotLayout;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.chatinput.IChatInputWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.weex.WeexContext;
import com.uc.infoflow.qiqu.business.weex.WeexPageWindow;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowMenuView;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemFactory;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemTag;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.weex.PageConfig;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleDetailWindow3 extends WeexPageWindow implements IChatInputWindow {
    /**
     * Matches the tapped item's MenuItemTag label, ignoring case, to an observer action. Every
     * share label goes to action 431 with a platform name and stat type 0, while copy, favo and
     * nightmode send 259, 256 and 300 with no params.
     */
    private final class MenuClickListener implements InfoFlowMenuView.OnMenuItemOnclickListener {
        /**
         * The byte argument is ignored; this constructor only delegates to the private no-argument
         * one so showShareMenu can create the listener.
         */
        MenuClickListener(byte b) {
            this();
        }

        private MenuClickListener() {
        }

        @Override
        public final void onMenuItemOnclick(View view) {
            // Views without a MenuItemTag return here, before the hide at the end, so the panel
            // stays open.
            if (view.getTag() == null || !(view.getTag() instanceof MenuItemTag)) {
                return;
            }
            MenuItemTag menuItemTag = (MenuItemTag) view.getTag();
            if ("copy".equalsIgnoreCase(menuItemTag.label)) {
                ArticleDetailWindow3.this.uiObserver.handleAction(259, null, null);
            } else if ("qq_share".equalsIgnoreCase(menuItemTag.label)) {
                // The params are obtained for this tap and recycled as soon as handleAction
                // returns, so the observer has to read them during the call.
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SHARE_PLATFORM, "QQ");
                params.put(ParamKeys.STAT_TYPE, 0);
                ArticleDetailWindow3.this.uiObserver.handleAction(431, params, null);
                params.recycle();
            } else if ("weibo_share".equalsIgnoreCase(menuItemTag.label)) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SHARE_PLATFORM, "SinaWeibo");
                params.put(ParamKeys.STAT_TYPE, 0);
                ArticleDetailWindow3.this.uiObserver.handleAction(431, params, null);
                params.recycle();
            } else if ("qzone_share".equalsIgnoreCase(menuItemTag.label)) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SHARE_PLATFORM, "Qzone");
                params.put(ParamKeys.STAT_TYPE, 0);
                ArticleDetailWindow3.this.uiObserver.handleAction(431, params, null);
                params.recycle();
            } else if ("wechat_share".equalsIgnoreCase(menuItemTag.label)) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SHARE_PLATFORM, "WechatFriends");
                params.put(ParamKeys.STAT_TYPE, 0);
                ArticleDetailWindow3.this.uiObserver.handleAction(431, params, null);
                params.recycle();
            } else if ("wechatlines_share".equalsIgnoreCase(menuItemTag.label)) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SHARE_PLATFORM, "WechatTimeline");
                params.put(ParamKeys.STAT_TYPE, 0);
                ArticleDetailWindow3.this.uiObserver.handleAction(431, params, null);
                params.recycle();
            } else if ("favo".equalsIgnoreCase(menuItemTag.label)) {
                ArticleDetailWindow3.this.uiObserver.handleAction(256, null, null);
            } else if ("more".equalsIgnoreCase(menuItemTag.label)) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SHARE_PLATFORM, "more_share_platform");
                params.put(ParamKeys.STAT_TYPE, 0);
                ArticleDetailWindow3.this.uiObserver.handleAction(431, params, null);
                params.recycle();
            } else if ("nightmode".equalsIgnoreCase(menuItemTag.label)) {
                ArticleDetailWindow3.this.uiObserver.handleAction(300, null, null);
            } else if ("dingding_share".equalsIgnoreCase(menuItemTag.label)) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SHARE_PLATFORM, "DingDing");
                params.put(ParamKeys.STAT_TYPE, 0);
                ArticleDetailWindow3.this.uiObserver.handleAction(431, params, null);
                params.recycle();
            }
            // Runs for any MenuItemTag, unknown labels included, so the menu closes after every
            // tagged tap.
            ArticleDetailWindow3.this.panelManager.hideCachedPanel(202);
        }
    }

    /**
     * When set, release removes it from contentView, which it casts to LinearLayout.
     */
    View headerView;
    /**
     * Set under the window's lock in release so that later release calls return early.
     */
    private boolean destroyed;
    /**
     * May be null: getArticleId then returns null, and showShareMenu checks favorites with an
     * empty id.
     */
    Article article;
    /**
     * Owns panel 202, which showShareMenu opens and MenuClickListener hides.
     */
    protected PanelManager panelManager;

    @Override
    public final String getCurrentUrl() {
        return "default";
    }

    @Override
    public final View createHeader() {
        return null;
    }

    @Override
    public final int getDaoliuType() {
        return 123456;
    }

    @Override
    public final View createToolbar() {
        return null;
    }

    @Override
    public final View createFooter() {
        // The footer is added to mBaseLayer here, before it is returned, so the caller receives a
        // view that already has a parent.
        SavelessLinearLayout savelessLinearLayout = new SavelessLinearLayout(this, getContext());
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        mBaseLayer.addView(savelessLinearLayout, slotLayoutParams);
        return savelessLinearLayout;
    }

    public ArticleDetailWindow3(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, PanelManager panelManager, BizCustomConfig bizCustomConfig, IUiObserver iUiObserver, HashMap hashMap, Article article, String weexUrl, String pageName) {
        // The panel manager and the article are stored only after super returns, so they are still
        // null while the WeexPageWindow constructor runs.
        super(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER, bizCustomConfig, iUiObserver, pageName, hashMap, weexUrl);
        hideShadow();
        this.panelManager = panelManager;
        this.article = article;
    }

    public final void setActionObserver(WeexContext.IActionObserver iActionObserver) {
        // Overwrites the observer field on the shared weexContext; the last call wins.
        this.weexContext.observer = iActionObserver;
    }

    public final void showShareMenu() {
        // Reuses the cached panel 202 when there is one and creates it otherwise; if the result is
        // not a MenuPanel, nothing is shown.
        AbstractPanel cachedPanel = this.panelManager.getCachedPanel(202);
        if (cachedPanel == null) {
            cachedPanel = this.panelManager.getOrCreatePanel(202);
        }
        if (cachedPanel != null && (cachedPanel instanceof MenuPanel)) {
            MenuPanel menuPanel = (MenuPanel) cachedPanel;
            menuPanel.resetMenu();
            // A fresh listener is attached every time the menu is shown.
            menuPanel.setItemClickListener(new MenuClickListener((byte) 0));
            if (menuPanel != null) {
                // Without an article, the favorite lookup runs with an empty id.
                String id = this.article != null ? this.article.getId() : "";
                ArrayList shareMenuItems = MenuItemFactory.getShareMenuItems();
                FavoriteModel.getInstance();
                // The page items depend on whether the id is a saved favorite, so they are rebuilt
                // each time the menu opens and reflect the current favorite state.
                menuPanel.setMenuItems(shareMenuItems, MenuItemFactory.getPageMenuItems(FavoriteModel.isFavoriteId(id)));
            }
            this.panelManager.showPanel(202);
            menuPanel.setHolderBackgroundColor(ResTools.getColor("default_50_black"));
        }
    }

    @Override
    public final void release() {
        // Only the first call releases the window.
        synchronized (this) {
            if (this.destroyed) {
                return;
            }
            this.destroyed = true;
        }
        // Header removal and super.release run outside the lock; the flag alone keeps them from
        // running twice.
        if (this.headerView != null) {
            ((LinearLayout) this.contentView).removeView(this.headerView);
        }
        super.release();
    }

    @Override
    public final void createPageCallback() {
        this.pageCreateCallback = new ViewReceiveCallback(this);
    }

    @Override
    public final void configurePage(PageConfig pageConfig) {
        // With no Weex page or no config, the page keeps its full height.
        if (this.weexPage == null || pageConfig == null) {
            return;
        }
        // Leave room for the toolbar below the page.
        Theme theme = ThemeManager.getInstance().currentTheme;
        // Example: a config height of 1920 px and a toolbar dimen of 120 px leave a page height of
        // 1800 px.
        pageConfig.height -= (int) theme.getDimen(R.dimen.infoflow_toolbar_height);
    }

    @Override
    public final String getArticleId() {
        // Returns null when there is no article, unlike showShareMenu, which falls back to an
        // empty id.
        return this.article != null ? this.article.getId() : null;
    }
}
