/*
 * Provides the picture-viewer chrome that subclasses share: a bottom toolbar with add-comment,
 * comment, favorite and share items, and a title bar, both added to mBaseLayer hidden. initToolbar
 * builds the toolbar and then the title bar. showBars builds both on demand and reveals them, and
 * hideBars and showTitleBarOnly change their visibility. release discards both, so the next
 * initToolbar rebuilds them. Toolbar clicks come back through itemOnClick and title-bar clicks
 * through the title-bar callback; all of these are left empty here for subclasses to fill.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.SystemHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.PanelManager;
import com.uc.framework.SlotLayout.SlotLayoutParams;
import com.uc.framework.UICallBacks;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.picview.PicViewCommentToolbarItem;
import com.uc.infoflow.qiqu.business.picview.PicViewTitleBar;
import com.uc.infoflow.qiqu.business.picview.PicViewerTitltebar;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShareToolbarItem;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.ListInfo;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.IconConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.BottomToolbar;
import com.uc.infoflow.qiqu.webcontent.webwindow.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base window that sets up a black bar layer, a bottom toolbar and a title bar. Both bars are
 * created lazily and start hidden. The bar layer is the window's base slot layout, which holds the
 * title bar in its top slot (2) and the toolbar in its bottom slot (3) over the pictures.
 */
public abstract class PicViewChromeWindow extends AbstractWindow implements PicViewerTitltebar.IPicViewerTitleBarCallback, OnItemClickListener {
    /**
     * Records how the window was left: it is empty by default, and other code sets codes such as
     * "4" and "5".
     */
    public String exitSource = "";
    public BottomToolbar toolbar = null;
    public PicViewTitleBar titleBar = null;
    /**
     * Panel host for this window; subclasses hide their share panels through it by panel id.
     */
    public PanelManager windowHost;

    public PicViewChromeWindow(Context context, UICallBacks uiCallBacks, PanelManager panelManager) {
        super(context, uiCallBacks, WindowLayerType.USE_BASE_AND_BAR_LAYER);
        this.windowHost = panelManager;
        // Runs after super so mBaseLayer exists. Subclass overrides run here too, before the
        // subclasses' own fields are assigned, so those overrides must tolerate null members.
        onThemeChange();
        setBackgroundColor(-16777216);
        setStatusBarMode(2);
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        mBaseLayer.setBackgroundColor(-16777216);
        if (titleBar != null) {
            titleBar.onThemeChange();
        }
    }

    /**
     * Safe to call repeatedly: the toolbar is built only while it is null. initTitleBar runs on
     * every call but creates the title bar only if it is missing. Subclasses may override this to
     * build different chrome.
     */
    protected void initToolbar() {
        if (this.toolbar == null) {
            this.toolbar = new BottomToolbar(getContext());
            ListInfo toolbarData = new ListInfo();
            // List order sets toolbar order: add-comment widget, comment jump, favorite, share.
            // The jumpTarget strings are what subclass itemOnClick code matches on.
            List arrayList = new ArrayList();
            IconConfig item = new IconConfig();
            item.jumpTarget = "add_comment_item";
            item.widget = new PicViewCommentToolbarItem(getContext());
            arrayList.add(item);
            item = IconConfig.createCommentJump();
            item.setIconInfo("infoflow_toolbar_comment.png", "constant_white");
            item.mAlpha = 0.5f;
            arrayList.add(item);
            item = new IconConfig();
            item.jumpTarget = "favo_item";
            item.setIconInfo("picviewer_collect.png", "constant_white");
            item.mAlpha = 0.5f;
            arrayList.add(item);
            IconConfig shareItem = new IconConfig();
            shareItem.jumpTarget = "share_item";
            shareItem.setIconInfo("share_icon_dark.png", "constant_white");
            shareItem.mAlpha = 0.5f;
            shareItem.widget = new ShareToolbarItem(getContext());
            arrayList.add(shareItem);
            toolbarData.items = arrayList;
            this.toolbar.setData(toolbarData);
            // Toolbar clicks are routed back to this window's itemOnClick.
            this.toolbar.itemClickListener = this;
            if (this.toolbar != null) {
                // The toolbar starts hidden until showBars reveals it. Slot type 3 places it at
                // the bottom of the base layer, with toolbar_height as its height.
                this.toolbar.setVisibility(View.GONE);
                ViewGroup viewGroup = mBaseLayer;
                BottomToolbar bottomToolbar = this.toolbar;
                Theme theme = ThemeManager.getInstance().currentTheme;
                int dimension = (int) Theme.getDimen(R.dimen.toolbar_height);
                SlotLayoutParams slotLayoutParams = new SlotLayoutParams(dimension);
                slotLayoutParams.type = 3;
                viewGroup.addView(bottomToolbar, slotLayoutParams);
            }
        }
        initTitleBar();
    }

    /**
     * Adds the title bar hidden in slot 2, with titlebar_height as its height; a second call does
     * nothing.
     */
    public final void initTitleBar() {
        if (titleBar == null) {
            titleBar = new PicViewTitleBar(getContext(), this);
            SlotLayoutParams slotLayoutParams = new SlotLayoutParams(ResTools.getDimenInt(R.dimen.titlebar_height));
            slotLayoutParams.type = 2;
            titleBar.setVisibility(View.GONE);
            mBaseLayer.addView(titleBar, slotLayoutParams);
        }
    }

    /**
     * Returns GONE when the title bar has not been built, so callers that compare against VISIBLE
     * treat a missing bar as hidden.
     */
    public final int getTitleBarVisibility() {
        if (titleBar != null) {
            return titleBar.getVisibility();
        }
        return View.GONE;
    }

    @Override
    public void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        switch (state) {
            case (byte) 1:
            case (byte) 2:
                SystemHelper.updateWindowState(true);
                break;
            default:
                break;
        }
    }

    public final void showBars() {
        // initToolbar runs first so the bars exist before they are made visible. In a subclass
        // whose initToolbar override never builds a bar, that bar stays null and is skipped.
        initToolbar();
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.VISIBLE);
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideBars() {
        if (this.toolbar != null) {
            // The toolbar gives up its space (GONE) while the title bar keeps its space
            // (INVISIBLE); both count as not VISIBLE for getTitleBarVisibility callers.
            this.toolbar.setVisibility(View.GONE);
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does not build the title bar, so nothing appears if it has not been initialized.
     */
    public final void showTitleBarOnly() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        // Removes every child of mBaseLayer, not only the two bars, and drops both references so a
        // later initToolbar builds fresh ones.
        mBaseLayer.removeAllViews();
        this.toolbar = null;
        titleBar = null;
    }

    /**
     * Empty hooks; subclasses override the ones they handle.
     */
    @Override
    public void onReturnBtnClick(View view) {
    }

    @Override
    public void onTitleBarItemClick(int itemId, View view) {
    }

    @Override
    public void itemOnClick(int from, int id, Object data) {
    }
}
