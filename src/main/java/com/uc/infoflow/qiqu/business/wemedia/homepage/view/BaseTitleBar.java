/*
 * Abstract title bar: a frame that always holds a back button, plus an action bar that subclasses
 * may replace or suppress through createActionBar. Both hooks, onCreateContentView and
 * createActionBar, are called from the constructor, before any subclass constructor body runs, so
 * an override must not rely on subclass fields. Clicks on action items reach the listener set
 * through setTitleBarListener as item ids, and onThemeChange refreshes whichever parts exist.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.ITitleBarListener;
import com.uc.framework.ui.widget.titlebar.TitleBarActionItem;
import com.uc.framework.ui.widget.titlebar.TitleBarBackButton;
import com.uc.framework.ui.widget.titlebar.actionbar.ActionBar;
import com.uc.framework.ui.widget.titlebar.actionbar.DefaultActionBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTitleBar extends FrameLayout
        implements com.uc.framework.ui.widget.titlebar.actionbar.ActionBar.ActionBarListener
{

    private View contentView;
    /**
     * Null when a subclass's createActionBar returns null, which is why every use is null-checked.
     */
    private ActionBar actionBar;
    /**
     * Stays null until setTitleBarListener is called; action clicks are dropped until then.
     */
    protected ITitleBarListener titleBarListener;
    private TitleBarBackButton titleBar;

    public static void setDefaultBackground(View view)
    {
        int themeType = ThemeManager.getInstance().currentTheme.themeType;
        view.setBackgroundColor(ResTools.getColor("default_gray10"));
    }

    /**
     * The back button is added before the hooks run, so any view a hook adds sits above it in
     * drawing order.
     */
    public BaseTitleBar(Context context)
    {
        super(context);
        TitleBarBackButton backbutton = new TitleBarBackButton(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        layoutparams.gravity = 19;
        addView(backbutton, layoutparams);
        titleBar = backbutton;
        // The returned view is only stored; it is not added to the layout here.
        contentView = onCreateContentView();
        actionBar = createActionBar();
        if(titleBar != null)
            titleBar.setOnClickListener(new TitleBarActionClickListener(this));
    }

    public final void setActionBarVisibility(int i)
    {
        if(actionBar != null)
            actionBar.setVisibility(i);
    }

    public final void setTitleBarListener(ITitleBarListener ititlebarlistener)
    {
        titleBarListener = ititlebarlistener;
    }

    /**
     * Default action bar with a single "more" item, added to this frame before being returned;
     * subclasses return null to get a title bar with no action bar.
     */
    protected ActionBar createActionBar()
    {
        ActionBar bar = new DefaultActionBar(getContext(), this);
        List arraylist = new ArrayList();
        TitleBarActionItem item = new TitleBarActionItem(getContext());
        // Two images combined into one drawable that switches on the pressed state.
        item.iconDrawable = CustomizedUiUtils.getPressStateListDrawable(ResTools.getXxhdpiDrawable("infoflow_menu_more.png"), ResTools.getXxhdpiDrawable("infoflow_menu_more_wt.png"));
        item.updateIconTheme();
        item.applyIcon();
        // The item id is what onActionBarItemClick forwards to the listener.
        item.setId(90011);
        arraylist.add(item);
        bar.setActionItems(arraylist);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        layoutparams.gravity = 21;
        addView(bar, layoutparams);
        return bar;
    }

    protected void onThemeChange()
    {
        if(actionBar != null)
            actionBar.onThemeChange();
        if(titleBar != null)
            titleBar.initResource();
    }

    @Override
    public void onActionBarItemClick(TitleBarActionItem item)
    {
        if(titleBarListener != null)
            titleBarListener.onTitleBarActionItemClick(item.getId());
    }

    /**
     * Called once from the BaseTitleBar constructor; the result is stored in contentView.
     */
    abstract View onCreateContentView();
}
