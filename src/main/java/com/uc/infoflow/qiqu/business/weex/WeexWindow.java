/*
 * Concrete Weex window for article-style pages; it builds its title bar, bottom toolbar and a
 * footer container in the framework's layers. It supplies a ReplaceViewCallback as the page-create
 * callback and shrinks the page height by the toolbar height. Per-page values live in pageParams.
 * WeexWindowController stores an ArticleInfo there under infoflow_info, and getArticleId reads it
 * back. Release is guarded so that its work runs only once.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.PanelManager;
import com.uc.framework.SlotLayout;
import com.uc.framework.TransitionState;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.chatinput.IChatInputWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.BarContainer;
import com.uc.infoflow.qiqu.webcontent.webwindow.BigTitleBar;
import com.uc.infoflow.qiqu.webcontent.webwindow.BottomToolbar;
import com.uc.infoflow.qiqu.webcontent.webwindow.TitleBar;
import com.uc.infoflow.qiqu.webcontent.webwindow.VideoTitleBar;
import com.uc.weex.PageConfig;

import java.util.HashMap;

public final class WeexWindow extends WeexPageWindow implements IChatInputWindow, IUiObserver {
    View placeholderView;
    private boolean destroyed;
    private Article article;
    private BarContainer contentHolder;
    /**
     * Maps a page id to a map of key to value; the controller keys its entries by getAppId(). This
     * initializer runs only after the base constructor returns.
     */
    HashMap pageParams = new HashMap();
    protected PanelManager launchParams;

    @Override
    public final View createFooter() {
        WeexContainerLayout weexContainerLayout = new WeexContainerLayout(this, getContext());
        SlotLayout.SlotLayoutParams layoutParams = new SlotLayout.SlotLayoutParams(-1);
        layoutParams.type = 1;
        this.mBaseLayer.addView(weexContainerLayout, layoutParams);
        return weexContainerLayout;
    }

    @Override
    public final View createHeader() {
        // contentHolder is shared with createToolbar, and whichever runs first creates it; this
        // one passes the window itself as the observer, while createToolbar passes uiObserver.
        if (this.contentHolder == null) {
            this.contentHolder = BarContainer.Factory.create(getContext(), this.config, this);
        }
        TitleBar actionBar = this.contentHolder.titleBar;
        // A BigTitleBar gets the big-title layout and status bar mode 1; any other non-null
        // TitleBar gets the normal layout and mode 2.
        if (actionBar instanceof BigTitleBar) {
            actionBar.setLayoutParams(createBigTitleBarLayoutParams());
            setStatusBarMode(1);
        } else if (actionBar instanceof TitleBar) {
            actionBar.setLayoutParams(createTitleBarLayoutParams());
            setStatusBarMode(2);
        }
        if (actionBar != null) {
            actionBar.setId(4096);
            actionBar.setItemClickListener(this);
            // BigTitleBar and VideoTitleBar are added to the top layer; every other title bar is
            // added to the base layer.
            if (actionBar instanceof BigTitleBar) {
                this.mTopLayer.addView(actionBar);
            } else if (actionBar instanceof VideoTitleBar) {
                this.mTopLayer.addView(actionBar);
            } else {
                this.mBaseLayer.addView(actionBar);
            }
        }
        return actionBar;
    }

    @Override
    public final View createToolbar() {
        if (this.contentHolder == null) {
            this.contentHolder = BarContainer.Factory.create(getContext(), this.config, this.uiObserver);
        }
        // The toolbar is used without a null check, so BarContainer must supply one.
        BottomToolbar toolbar = this.contentHolder.toolbar;
        toolbar.setId(4097);
        toolbar.setLayoutParams(createToolbarLayoutParams());
        toolbar.itemClickListener = this;
        this.mTopLayer.addView(toolbar);
        return toolbar;
    }

    @Override
    public final String getAppId() {
        return this.appId;
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Window window = ((Activity) getContext()).getWindow();
        // While this window is visible, the activity adjusts for the soft keyboard by resizing;
        // otherwise it is set to pan mode.
        if (visibility == View.VISIBLE) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public final void createPageCallback() {
        this.pageCreateCallback = new ReplaceViewCallback(this);
    }

    /**
     * Returns null when the page id has no map or the key is absent.
     */
    public final Object getParam(String pageId, String key) {
        HashMap hashMap = (HashMap) this.pageParams.get(pageId);
        return hashMap != null ? hashMap.get(key) : null;
    }

    @Override
    public final void release() {
        // The destroyed flag makes a second call, e.g. from state 7 after an explicit release, do
        // nothing.
        if (!this.destroyed) {
            this.destroyed = true;
            if (this.placeholderView != null) {
                ((LinearLayout) this.contentView).removeView(this.placeholderView);
            }
            super.release();
        }
    }

    @Override
    public final void configurePage(PageConfig pageConfig) {
        int dimen;
        // This runs from the base constructor and only applies if a toolbar already exists. For
        // example, a page height of 1000 with a toolbar height of 120 becomes 880.
        if (getToolbar() != null && pageConfig != null) {
            dimen = pageConfig.height;
            Theme theme = ThemeManager.getInstance().currentTheme;
            pageConfig.height = dimen - ((int) Theme.getDimen(R.dimen.infoflow_toolbar_height));
        }
    }

    @Override
    public final String getArticleId() {
        // A set Article wins; otherwise the id comes from the ArticleInfo stored under
        // infoflow_info for this app id, or is null.
        if (this.article != null) {
            return this.article.getId();
        }
        return getParam(this.appId, "infoflow_info") != null ? ((ArticleInfo) getParam(this.appId, "infoflow_info")).id : null;
    }

    public WeexWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, PanelManager panelManager, BizCustomConfig bizCustomConfig, IUiObserver iUiObserver, HashMap options, String url, String pageName, int statusBarMode) {
        // pageName is passed as the app id, so an empty pageName makes the url serve as the app
        // id.
        super(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER, bizCustomConfig, iUiObserver, pageName, options, url);
        hideShadow();
        setAnimationType(TransitionState.DEFAULT);
        // -1 leaves the status bar mode unchanged.
        if (statusBarMode != -1) {
            setStatusBarMode(statusBarMode);
        }
        this.launchParams = panelManager;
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
    public final boolean handleAction(int actionId, ActionParams args, ActionParams result) {
        return false;
    }
}
