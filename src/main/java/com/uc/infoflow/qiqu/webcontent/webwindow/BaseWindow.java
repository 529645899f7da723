/*
 * Builds a window whose base layer holds three children: a title bar, a bottom toolbar and a plain
 * content placeholder, placed by slot layout params of types 2, 3 and 1. The constructor creates
 * the header, then the toolbar, then the footer. That order is required because createFooter reads
 * both bars to decide its top and bottom margins. The window also keeps a package-visible address
 * bar shadow drawable and a shown flag. A theme change or hideShadow invalidates the base layer so
 * it redraws with them. Clicks from both bars come back through itemOnClick, and only the back
 * action reaches the window callbacks.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;

public class BaseWindow extends AbstractWindow implements OnItemClickListener {
    /**
     * Kept here as well as in the superclass so itemOnClick can send the back action to it.
     */
    protected IDefaultWindowCallBacks windowCallbacks;
    public BizCustomConfig config;
    public IUiObserver uiObserver;
    protected View titleBar;
    protected View toolbar;
    /**
     * Holds the empty View that createFooter adds as the content slot, and getContent returns this
     * same view.
     */
    public View contentView;
    Drawable addressBarShadow;
    /**
     * Starts true, and in this class only hideShadow clears it, so once hidden the shadow stays
     * hidden until something else sets it again.
     */
    boolean shadowShown = true;
    private boolean editMode = false;
    private boolean titleBarEnabled = true;
    private boolean toolbarEnabled = true;

    public BaseWindow(Context context, IDefaultWindowCallBacks windowCallbacks, WindowLayerType layerType, BizCustomConfig config, IUiObserver uiObserver) {
        super(context, windowCallbacks, layerType);
        this.config = config;
        // uiObserver must be assigned before createHeader runs below, because the new TitleBar
        // receives it.
        this.uiObserver = uiObserver;
        this.windowCallbacks = windowCallbacks;
        this.titleBar = createHeader();
        this.toolbar = createToolbar();
        // Runs last because createFooter checks titleBar and toolbar to reserve room for them. If
        // it ran earlier, both fields would still be null and the content would get no margins.
        this.contentView = createFooter();
        loadShadow();
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // createHeader can be overridden to return any View, so only a TitleBar is told about the
        // theme change.
        if (this.titleBar instanceof TitleBar) {
            ((TitleBar) this.titleBar).onThemeChange();
        }
        // The shadow drawable comes from the current theme, so it is fetched again and the base
        // layer is redrawn to show the new one.
        loadShadow();
        this.mBaseLayer.invalidate();
    }

    private void loadShadow() {
        this.addressBarShadow = ThemeManager.getInstance().theme.getDrawable("address_bar_shadow.png");
    }

    public final void hideShadow() {
        // Invalidates only on the change from shown to hidden, so repeated calls cause no extra
        // redraws.
        if (this.shadowShown) {
            this.shadowShown = false;
            this.mBaseLayer.invalidate();
        }
    }

    @Override
    public final SlotLayout createBaseView() {
        SlotLayout drawableOverlayView = new DrawableOverlayView(this, getContext());
        // A ViewGroup skips its own drawing by default. Turning that off lets the overlay base
        // view draw on itself.
        drawableOverlayView.setWillNotDraw(false);
        return drawableOverlayView;
    }

    protected final int getTitleBarHeight() {
        // Returns -1 when there is no title bar, and 0 if the bar has not been laid out yet, since
        // getHeight is 0 before the first layout.
        return this.titleBar == null ? -1 : this.titleBar.getHeight();
    }

    public View createHeader() {
        TitleBar titleBar = new TitleBar(getContext(), this.uiObserver);
        titleBar.setLayoutParams(createTitleBarLayoutParams());
        // Fixed view id; the toolbar gets 4097 in createToolbar.
        titleBar.setId(4096);
        // Title bar clicks arrive at itemOnClick below, the same as toolbar clicks.
        titleBar.setItemClickListener(this);
        this.mBaseLayer.addView(titleBar);
        return titleBar;
    }

    public View createFooter() {
        View view = new View(getContext());
        ViewGroup viewGroup = this.mBaseLayer;
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        // With ONLY_USE_BASE_LAYER the content fills the slot layout with no margins. Otherwise it
        // is inset by the title bar height at the top and the toolbar height at the bottom, each
        // only if that bar exists. The insets use dimension resources rather than measured heights
        // because the bars have not been laid out yet.
        if (AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER != getWindowLayerType()) {
            if (this.titleBar != null) {
                Theme theme = ThemeManager.getInstance().theme;
                slotLayoutParams.topMargin = (int) Theme.getDimen(R.dimen.titlebar_height);
            }
            if (this.toolbar != null && this.toolbarEnabled) {
                Theme theme = ThemeManager.getInstance().theme;
                slotLayoutParams.bottomMargin = (int) Theme.getDimen(R.dimen.infoflow_toolbar_height);
            }
        }
        viewGroup.addView(view, slotLayoutParams);
        return view;
    }

    /** Keeps the title bar and the tool bar above content added to the base layer after them. */
    protected final void initBaseLayer() {
        if (this.titleBar != null) {
            this.titleBar.bringToFront();
        }
        if (this.toolbar != null) {
            this.toolbar.bringToFront();
        }
    }

    public View getContent() {
        return this.contentView;
    }

    public View createToolbar() {
        Context context = getContext();
        int dimen;
        BottomToolbar bottomToolbar = new BottomToolbar(context);
        bottomToolbar.setId(4097);
        Theme theme = ThemeManager.getInstance().theme;
        // The same toolbar height resource sets the content's bottom margin in createFooter, so
        // the two stay in step.
        dimen = (int) Theme.getDimen(R.dimen.infoflow_toolbar_height);
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(dimen);
        slotLayoutParams.type = 3;
        bottomToolbar.setLayoutParams(slotLayoutParams);
        // Toolbar clicks go to itemOnClick, where only the back position and action are handled.
        bottomToolbar.itemClickListener = this;
        this.mBaseLayer.addView(bottomToolbar);
        return bottomToolbar;
    }

    public final View getToolbar() {
        return this.toolbar;
    }

    public final View getTitleBar() {
        return this.titleBar;
    }

    public RelativeLayout.LayoutParams createToolbarLayoutParams() {
        Theme theme = ThemeManager.getInstance().theme;
        int height = (int) Theme.getDimen(R.dimen.infoflow_toolbar_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, so the full-width toolbar sits at the
        // bottom of a RelativeLayout parent.
        layoutParams.addRule(12);
        return layoutParams;
    }

    /**
     * Full-width RelativeLayout params for a title bar whose height comes from the larger wemedia
     * title bar dimension. The method is static and needs no window.
     */
    public static ViewGroup.LayoutParams createBigTitleBarLayoutParams() {
        Theme theme = ThemeManager.getInstance().theme;
        int dimen = (int) Theme.getDimen(R.dimen.wemedia_big_titlebar_height);
        return new RelativeLayout.LayoutParams(-1, dimen);
    }

    public static SlotLayout.SlotLayoutParams createTitleBarLayoutParams() {
        Theme theme = ThemeManager.getInstance().theme;
        SlotLayout.SlotLayoutParams titleBarLp = new SlotLayout.SlotLayoutParams((int) Theme.getDimen(R.dimen.titlebar_height));
        // Slot type 2 is the type the title bar uses in this window's base layer. The height is
        // the standard title bar dimension, which also sets the content's top margin.
        titleBarLp.type = 2;
        return titleBarLp;
    }

    @Override
    public boolean isInEditMode() {
        return this.editMode;
    }

    @Override
    public void itemOnClick(int position, int action, Object actionData) {
        // Only position 1000 together with action 100001 is handled. Every other click from either
        // bar is ignored here.
        if (position == 1000 && action == 100001) {
            this.windowCallbacks.onGoBackClicked();
        }
    }
}
