/*
 * Builds a window with a title bar, a tool bar and a content view on AbstractWindow's layers, and
 * routes their clicks to the window callbacks. The constructor creates them in that order because
 * the content view's layout params read the title bar and tool bar fields. In base-layer-only mode
 * all three go into the base layer's slot layout. Otherwise the tool bar goes to the top layer and
 * the content keeps clear of it with margins. Theme changes refresh the title bar, rebuild the
 * background gradient and redraw the base layer.
 */
package com.uc.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.framework.ui.widget.titlebar.ITitleBarListener;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.IToolBarListener;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.framework.ui.widget.toolbar.ToolBarItemGroup;
import com.uc.infoflow.qiqu.R;

public class AbstractWindow2 extends AbstractWindow implements IToolBarListener, ITitleBarListener {
    /**
     * Replaced by updateBackground at construction and on each theme change, so readers should
     * fetch the field again rather than keep an old instance.
     */
    public Drawable backgroundDrawable;
    /**
     * Receives the exit and go-back events raised by tool bar and title bar clicks.
     */
    private IDefaultWindowCallBacks callBacks;
    private boolean editMode = false;
    public View contentView;
    public TitleBarParams titleBar;
    /** Drawn under the title bar by the base layout while edgeGradientEnabled is set. */
    public Drawable edgeGradientDrawable;
    public boolean edgeGradientEnabled;
    public ToolBar toolBar;
    /**
     * Cleared by the first invalidateIfNeeded call, so that redraw happens once.
     */
    boolean needsInitialDraw = true;
    private boolean showToolBar = true;

    public AbstractWindow2(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks) {
        this(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
    }

    public AbstractWindow2(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, AbstractWindow.WindowLayerType windowLayerType) {
        // The create methods below add views to baseLayer and mTopLayer, so the superclass
        // constructor must have set those up. They are overridable and run before subclass field
        // initializers, so overrides cannot rely on their own fields here.
        super(context, iDefaultWindowCallBacks, windowLayerType);
        this.callBacks = iDefaultWindowCallBacks;
        this.titleBar = createTitleBar();
        this.toolBar = createToolBar();
        // Must come after the title bar and tool bar: createContentViewParams sets each margin
        // only for a bar that is already non-null.
        this.contentView = createContentView();
        updateBackground();
    }

    @Override // com.uc.framework.AbstractWindow
    public void onThemeChange() {
        super.onThemeChange();
        if (getTitleBar() != null) {
            getTitleBar().onThemeChange();
        }
        // A new gradient is built rather than recolored, and the invalidate makes the base layer
        // draw it.
        updateBackground();
        baseLayer.invalidate();
    }

    private void updateBackground() {
        // Black at alpha 19 of 255, about 7 percent opacity.
        this.backgroundDrawable = SystemUtil.createGradientDrawable(Color.argb(19, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)), 48);
    }

    /**
     * One-shot redraw: only the first call invalidates the base layer, and later calls return at
     * once because the flag stays false.
     */
    public final void invalidateIfNeeded() {
        if (this.needsInitialDraw) {
            this.needsInitialDraw = false;
            baseLayer.invalidate();
        }
    }

    @Override // com.uc.framework.AbstractWindow
    public SlotLayout createBaseView() {
        SlotLayout titleEdgeGradientView = new TitleEdgeGradientView(this, getContext());
        // A ViewGroup skips its own onDraw by default, and clearing willNotDraw lets the gradient
        // view draw.
        titleEdgeGradientView.setWillNotDraw(false);
        return titleEdgeGradientView;
    }

    /**
     * Returns -1 when there is no title bar, else the bar's current height, which
     * getEdgeGradientTop passes on.
     */
    protected final int getTitleBarHeight() {
        if (this.titleBar == null) {
            return -1;
        }
        return this.titleBar.getHeight();
    }

    /**
     * Where the edge gradient starts: the bottom of the title bar, or -1 without one.
     */
    public int getEdgeGradientTop() {
        return getTitleBarHeight();
    }

    public final TitleBarParams getTitleBar() {
        // Callers null-check the result, as setTitle and onThemeChange do.
        if (this.titleBar == null || !(this.titleBar instanceof TitleBarParams)) {
            return null;
        }
        return this.titleBar;
    }

    protected TitleBarParams createTitleBar() {
        DefaultTitleBar defaultTitleBar = new DefaultTitleBar(getContext(), this);
        defaultTitleBar.setLayoutParams(createTitleBarParams());
        // Id 4096 is the anchor createContentParams places the content below.
        defaultTitleBar.setId(4096);
        baseLayer.addView(defaultTitleBar);
        return defaultTitleBar;
    }

    protected View createContentView() {
        View view = new View(getContext());
        // Color 0 is fully transparent, so this placeholder shows whatever is behind it until a
        // subclass supplies its own view.
        view.setBackgroundColor(0);
        baseLayer.addView(view, createContentViewParams());
        return view;
    }

    public void setTitle(String title) {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    protected ToolBar createToolBar() {
        ToolBar toolBar = new ToolBar(getContext());
        // Starts with an empty item group, and the listener set here makes tool bar clicks reach
        // onToolBarItemClick.
        toolBar.setItemGroup(new ToolBarItemGroup());
        toolBar.setToolBarListener(this);
        // Id 4097 anchors the ABOVE rule in createContentParams.
        toolBar.setId(4097);
        // Base-layer-only windows place the tool bar as a bottom slot. Other layer types align it
        // to the bottom of the top layer.
        if (getWindowLayerType() == AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER) {
            baseLayer.addView(toolBar, createBottomBarParams());
        } else {
            mTopLayer.addView(toolBar, createBottomToolBarParams());
        }
        return toolBar;
    }

    public static RelativeLayout.LayoutParams createBottomToolBarParams() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        int height = (int) Theme.getDimen(R.dimen.infoflow_toolbar_height);
        // Width -1 is MATCH_PARENT, the height is the tool bar dimension, and rule 12 is
        // ALIGN_PARENT_BOTTOM.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
        layoutParams.addRule(12);
        return layoutParams;
    }

    public ViewGroup.LayoutParams createContentParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rules 3 and 2 are BELOW and ABOVE, so the content fills the space between the title bar
        // and the tool bar. In other modes the tool bar lives in the top layer, so a bottom margin
        // of its height takes the place of the ABOVE rule.
        if (AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER == getWindowLayerType()) {
            if (this.titleBar != null) {
                layoutParams.addRule(3, this.titleBar.getId());
            }
            if (this.toolBar != null) {
                layoutParams.addRule(2, this.toolBar.getId());
            }
        } else if (this.toolBar != null) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            layoutParams.bottomMargin = (int) Theme.getDimen(R.dimen.infoflow_toolbar_height);
        }
        return layoutParams;
    }

    public static SlotLayout.SlotLayoutParams createTitleBarParams() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams((int) Theme.getDimen(R.dimen.titlebar_height));
        // Slot type 2 sets the title bar apart from the tool bar's type 3 and the content's type
        // 1; the height is the title bar dimension.
        slotLayoutParams.type = 2;
        return slotLayoutParams;
    }

    public static SlotLayout.SlotLayoutParams createBottomBarParams() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams((int) Theme.getDimen(R.dimen.infoflow_toolbar_height));
        slotLayoutParams.type = 3;
        return slotLayoutParams;
    }

    public SlotLayout.SlotLayoutParams createContentViewParams() {
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        // In base-layer-only mode no margins are set. Otherwise the top margin equals the title
        // bar height and the bottom margin the tool bar height, each only when that bar exists.
        if (AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER != getWindowLayerType()) {
            if (this.titleBar != null) {
                Theme theme = ThemeManager.getInstance().currentTheme;
                slotLayoutParams.topMargin = (int) Theme.getDimen(R.dimen.titlebar_height);
            }
            if (this.toolBar != null) {
                Theme theme = ThemeManager.getInstance().currentTheme;
                slotLayoutParams.bottomMargin = (int) Theme.getDimen(R.dimen.infoflow_toolbar_height);
            }
        }
        return slotLayoutParams;
    }

    @Override // com.uc.framework.ui.widget.toolbar.IToolBarListener
    public void onToolBarShow() {
    }

    @Override // com.uc.framework.ui.widget.toolbar.IToolBarListener
    public void onToolBarHide() {
    }

    @Override // com.uc.framework.ui.widget.toolbar.IToolBarListener
    public void onToolBarItemLongClick(ToolBarItem toolBarItem) {
    }

    @Override // com.uc.framework.ui.widget.toolbar.IToolBarListener
    public void onToolBarItemClick(ToolBarItem toolBarItem) {
        // Only item id 30002 is handled, by calling onWindowExitEvent(true); every other id is
        // ignored.
        switch (toolBarItem.mId) {
            case 30002:
                this.callBacks.onWindowExitEvent(true);
                return;
            default:
                return;
        }
    }

    @Override // com.uc.framework.ui.widget.titlebar.ITitleBarListener
    public void onTitleBarActionItemClick(int itemId) {
        // Only action id 90001 reaches the callbacks, as onGoBackClicked; other ids do nothing.
        if (itemId == 90001) {
            this.callBacks.onGoBackClicked();
        }
    }

    /**
     * Overrides View.isInEditMode with the private editMode flag, which starts false and is not
     * changed in this class, so this returns false.
     */
    @Override
    public boolean isInEditMode() {
        return this.editMode;
    }
}
