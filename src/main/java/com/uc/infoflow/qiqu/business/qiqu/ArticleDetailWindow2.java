/*
 * Shows one article's detail page. The title bar and bottom toolbar come from one BarContainer,
 * which is built by whichever of createHeader or createToolbar runs first. createFooter adds the
 * PageWidget content and a hidden loading view. Clicks from both bars arrive at itemOnClick, which
 * either turns them into uiObserver action ids or opens menu panel 202; the panel's
 * MenuItemClickListener turns menu labels into further actions and then hides the panel.
 * onThemeChange, onFontSizeChange and scrollToSection use bottomBar without a null check, so
 * createFooter must run before them; updateFavoriteView likewise needs the container to exist.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractPanel;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.PanelManager;
import com.uc.framework.SlotLayout;
import com.uc.framework.html.IFontSizeChange;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.ui.widget.chatinput.IChatInputWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.qiqu.page.PageWidget;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.BarContainer;
import com.uc.infoflow.qiqu.webcontent.webwindow.BaseWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.BottomToolbar;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowMenuView;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemTag;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemFactory;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.infoflow.qiqu.webcontent.webwindow.TitleBar;
import com.uc.infoflow.qiqu.webcontent.webwindow.ToolbarView;
import com.uc.infoflow.qiqu.webcontent.webwindow.VideoTitleBar;

import java.util.ArrayList;

public final class ArticleDetailWindow2 extends BaseWindow implements IFontSizeChange, IChatInputWindow, IUiObserver {
    /**
     * Starts as GONE in createFooter and is made VISIBLE only by window state event 6.
     */
    ToolbarView loadingView;
    /**
     * May be null; every use in this window checks for null first (favorite lookup, stat id, menu
     * article id, getArticleId).
     */
    Article article;
    protected PanelManager panelManager;

    private BarContainer webContentSet;
    PageWidget bottomBar;
    ArticleState htmlFontHelper;

    @Override
    public final View createToolbar() {
        // Header and toolbar share this one container, so the null check lets either creation
        // order build it exactly once.
        if (this.webContentSet == null) {
            this.webContentSet = BarContainer.Factory.create(getContext(), this.config, this);
        }
        BottomToolbar bottomToolbar = this.webContentSet.toolbar;
        bottomToolbar.setId(4097);
        bottomToolbar.setLayoutParams(createToolbarLayoutParams());
        // Routes toolbar clicks to this window's itemOnClick.
        bottomToolbar.itemClickListener = this;
        this.mTopLayer.addView(bottomToolbar);
        return bottomToolbar;
    }

    public ArticleDetailWindow2(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, PanelManager panelManager, BizCustomConfig bizConfig, IUiObserver uiObserver) {
        super(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER, bizConfig, uiObserver);
        hideShadow();
        this.panelManager = panelManager;
    }

    @Override
    public final View createFooter() {
        // Content and loading view are both created with this window as observer, so their actions
        // pass through handleAction below.
        this.bottomBar = new PageWidget(getContext(), this);
        // The bottom margin from createContentLayoutParams keeps the content clear of the
        // toolbar's height.
        this.baseLayer.addView(this.bottomBar, createContentLayoutParams());
        this.loadingView = new ToolbarView(getContext(), this);
        this.loadingView.setTips(ResTools.getUCString(R.string.load_tips));
        this.loadingView.setButtonTips(ResTools.getUCString(R.string.load_button_tips));
        // 8 is View.GONE; the view stays hidden until state event 6.
        this.loadingView.setVisibility(8);
        this.baseLayer.addView(this.loadingView, createContentLayoutParams());
        return this.loadingView;
    }

    private static SlotLayout.SlotLayoutParams createContentLayoutParams() {
        // A new params object is built per call because each added view needs its own instance.
        SlotLayout.SlotLayoutParams toolbarlayoutParams = new SlotLayout.SlotLayoutParams(-1);
        toolbarlayoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_height);
        toolbarlayoutParams.type = 1;
        return toolbarlayoutParams;
    }

    @Override
    public final View createHeader() {
        if (this.webContentSet == null) {
            this.webContentSet = BarContainer.Factory.create(getContext(), this.config, this);
        }
        TitleBar titleBar = this.webContentSet.titleBar;
        titleBar.setId(4096);
        titleBar.setLayoutParams(createTitleBarLayoutParams());
        titleBar.setItemClickListener(this);
        // A VideoTitleBar goes on the top layer, like the toolbar; any other title bar goes on the
        // base layer with the content.
        if (titleBar instanceof VideoTitleBar) {
            this.mTopLayer.addView(titleBar);
        } else {
            this.baseLayer.addView(titleBar);
        }
        return titleBar;
    }

    @Override
    protected final void onWindowStateChange(byte event) {
        super.onWindowStateChange(event);
        switch (event) {
            case (byte) 1:
            case (byte) 2:
                // Events 1 and 2 re-read the favorite state so the toolbar reflects changes made
                // elsewhere; with no article nothing is refreshed.
                if (this.article != null) {
                    FavoriteModel.getInstance();
                    // Trace: for a favorited article this calls updateFavoriteView(false, true),
                    // which becomes setFavoriteSelected(true, false).
                    updateFavoriteView(false, FavoriteModel.isFavorite(this.article.getId()));
                    return;
                }
                return;
            case (byte) 6:
                // 0 is View.VISIBLE.
                this.loadingView.setVisibility(0);
                return;
            case (byte) 7:
                long aid;
                // With no article the stat report uses -1 as the id.
                if (this.article != null) {
                    aid = this.article.id;
                } else {
                    aid = -1;
                }
                WaStatTracker.getInstance().reportChannelEnter(aid);
                return;
            default:
                return;
        }
    }

    @Override
    public final void itemOnClick(int code, int state, Object obj) {
        super.itemOnClick(code, state, obj);
        // Nothing below runs without an observer, including the menu panel branch, which does not
        // itself call the observer.
        if (this.uiObserver == null) {
            return;
        }
        if (code == 1001 && obj != null && (obj instanceof MenuItemHolder)) {
            MenuItemHolder menuItemHolder = (MenuItemHolder) obj;
            if (menuItemHolder.item != null) {
                // Jump targets are matched case-insensitively; a holder with no item, or an
                // unknown target, does nothing.
                if ("add_comment_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    this.uiObserver.handleAction(250, null, null);
                } else if ("goto_comment_id".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    // Scrolls the content to its comment section instead of sending an action.
                    scrollToSection("article_comment");
                } else if ("share_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    this.uiObserver.handleAction(299, null, null);
                } else if ("favo_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    this.uiObserver.handleAction(256, null, null);
                } else if ("add_comment_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) {
                    this.uiObserver.handleAction(250, null, null);
                }
            }
        } else if (code == 1000) {
            if (state == 100002) {
                // The panel is reused from the cache when present and created only on a miss; a
                // null or non-MenuPanel result leaves the click unhandled.
                AbstractPanel panel = this.panelManager.getCachedPanel(202);
                if (panel == null) {
                    panel = this.panelManager.getOrCreatePanel(202);
                }
                if (panel != null && (panel instanceof MenuPanel)) {
                    MenuPanel menuPanel = (MenuPanel) panel;
                    // The menu is reset and given a fresh listener on every open, so items and
                    // click handling never carry over from a previous article.
                    menuPanel.resetMenu();
                    menuPanel.setItemClickListener(new MenuItemClickListener());
                    if (menuPanel != null) {
                        // With no article, "" is used as the id, so the favorite lookup runs on an
                        // empty id.
                        String articleId = this.article != null ? this.article.getId() : "";
                        ArrayList defaultItems = MenuItemFactory.getShareMenuItems();
                        FavoriteModel.getInstance();
                        menuPanel.setMenuItems(defaultItems, MenuItemFactory.getPageMenuItems(FavoriteModel.isFavoriteId(articleId)));
                    }
                    this.panelManager.showPanel(202);
                    // The background colour is set after showPanel, on each open.
                    menuPanel.setHolderBackgroundColor(ResTools.getColor("constant_black50"));
                    return;
                }
                return;
            } else if (state == 100003) {
                this.uiObserver.handleAction(291, null, null);
                return;
            }
        }
    }

    @Override
    public final String getArticleId() {
        // Returns null, not "", when no article is set.
        return this.article != null ? this.article.getId() : null;
    }

    @Override
    public final int getDaoliuType() {
        return 123456;
    }

    @Override
    public final String getCurrentUrl() {
        return "default";
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Depends on createFooter having run; the shared bar container is null-checked and skipped
        // if absent.
        this.bottomBar.onThemeChange();
        if (this.webContentSet != null) {
            this.webContentSet.onThemeChange();
        }
    }

    public final void updateFavoriteView(boolean refresh, boolean anima) {
        // The arguments reach setFavoriteSelected in the reverse order of this method's
        // parameters: anima first, refresh second.
        this.webContentSet.toolbar.setFavoriteSelected(anima, refresh);
    }

    @Override
    public final void onFontSizeChange() {
        this.bottomBar.onFontSizeChange();
    }

    /**
     * Maps the tag label of a tapped menu view to an observer action, then closes panel 202.
     */
    private final class MenuItemClickListener implements InfoFlowMenuView.OnMenuItemOnclickListener {
        private MenuItemClickListener() {
        }

        @Override
        public final void onMenuItemOnclick(View view) {
            // Views without a MenuItemTag are ignored and leave the panel open.
            if (view.getTag() != null && (view.getTag() instanceof MenuItemTag)) {
                MenuItemTag menuItemTag = (MenuItemTag) view.getTag();
                ActionParams params;
                if ("copy".equalsIgnoreCase(menuItemTag.label)) {
                    ArticleDetailWindow2.this.uiObserver.handleAction(259, null, null);
                } else if ("qq_share".equalsIgnoreCase(menuItemTag.label)) {
                    // Share labels all dispatch action 431 with a platform name and share type 0
                    // in a pooled ActionParams, which is recycled right after handleAction
                    // returns, so a handler must not keep the params object.
                    params = ActionParams.obtain();
                    params.put(ParamKeys.SHARE_PLATFORM, "QQ");
                    params.put(ParamKeys.SHARE_TYPE, 0);
                    ArticleDetailWindow2.this.uiObserver.handleAction(431, params, null);
                    params.recycle();
                } else if ("weibo_share".equalsIgnoreCase(menuItemTag.label)) {
                    params = ActionParams.obtain();
                    params.put(ParamKeys.SHARE_PLATFORM, "SinaWeibo");
                    params.put(ParamKeys.SHARE_TYPE, 0);
                    ArticleDetailWindow2.this.uiObserver.handleAction(431, params, null);
                    params.recycle();
                } else if ("qzone_share".equalsIgnoreCase(menuItemTag.label)) {
                    params = ActionParams.obtain();
                    params.put(ParamKeys.SHARE_PLATFORM, "Qzone");
                    params.put(ParamKeys.SHARE_TYPE, 0);
                    ArticleDetailWindow2.this.uiObserver.handleAction(431, params, null);
                    params.recycle();
                } else if ("wechat_share".equalsIgnoreCase(menuItemTag.label)) {
                    params = ActionParams.obtain();
                    params.put(ParamKeys.SHARE_PLATFORM, "WechatFriends");
                    params.put(ParamKeys.SHARE_TYPE, 0);
                    ArticleDetailWindow2.this.uiObserver.handleAction(431, params, null);
                    params.recycle();
                } else if ("wechatlines_share".equalsIgnoreCase(menuItemTag.label)) {
                    params = ActionParams.obtain();
                    params.put(ParamKeys.SHARE_PLATFORM, "WechatTimeline");
                    params.put(ParamKeys.SHARE_TYPE, 0);
                    ArticleDetailWindow2.this.uiObserver.handleAction(431, params, null);
                    params.recycle();
                } else if ("favo".equalsIgnoreCase(menuItemTag.label)) {
                    ArticleDetailWindow2.this.uiObserver.handleAction(256, null, null);
                } else if ("more".equalsIgnoreCase(menuItemTag.label)) {
                    params = ActionParams.obtain();
                    params.put(ParamKeys.SHARE_PLATFORM, "more_share_platform");
                    params.put(ParamKeys.SHARE_TYPE, 0);
                    ArticleDetailWindow2.this.uiObserver.handleAction(431, params, null);
                    params.recycle();
                } else if ("nightmode".equalsIgnoreCase(menuItemTag.label)) {
                    ArticleDetailWindow2.this.uiObserver.handleAction(300, null, null);
                } else if ("dingding_share".equalsIgnoreCase(menuItemTag.label)) {
                    params = ActionParams.obtain();
                    params.put(ParamKeys.SHARE_PLATFORM, "DingDing");
                    params.put(ParamKeys.SHARE_TYPE, 0);
                    ArticleDetailWindow2.this.uiObserver.handleAction(431, params, null);
                    params.recycle();
                }
                // Runs for every tagged view, even when the label matched no branch.
                ArticleDetailWindow2.this.panelManager.hideCachedPanel(202);
            }
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams rets) {
        // Forwards every action unchanged to the observer given at construction; this is how the
        // content widgets built with this window as observer reach it.
        return this.uiObserver.handleAction(actionId, actionParams, rets);
    }

    public final void scrollToSection(String sectionId) {
        // Depends on createFooter having created bottomBar.
        this.bottomBar.scrollToSection(sectionId);
    }

    public final void setHtmlHelper(ArticleState content) {
        // Ignored when called before createFooter, so the comment state is only passed on once the
        // content widget exists.
        if (this.bottomBar != null) {
            this.bottomBar.setCommentPage(content);
        }
    }
}
