/*
 * A bottom-left panel that stacks two InfoFlowMenuView rows in a white vertical layout: a share
 * menu, a divider line, then an "other" menu. The constructor builds that layout and installs it
 * as the panel's only content view, replacing any previous one. Callers then supply the item lists
 * through setMenuItems and one shared click listener through setItemClickListener. onThemeChange
 * recolors the divider and background and passes the theme change on to both menus.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractPanel;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class MenuPanel extends AbstractPanel {
    private LinearLayout menuLayout;
    private View dividerView;
    private InfoFlowMenuView shareMenuView;
    private InfoFlowMenuView otherMenuView;
    public MenuPanel(Context context) {
        super(context);

        this.menuLayout = new LinearLayout(context);
        this.menuLayout.setBackgroundColor(ResTools.getColor("default_white"));
        this.menuLayout.setOrientation(LinearLayout.VERTICAL);

        // Anchors the panel at the bottom-left of wherever the framework places it.
        this.mLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        LinearLayout.LayoutParams loutParams = new LinearLayout.LayoutParams(-1, -2);
        loutParams.gravity = Gravity.LEFT;
        loutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_share_menu_topmargin);
        this.shareMenuView = new InfoFlowMenuView(AppContextHolder.getContext());
        this.menuLayout.addView(this.shareMenuView, loutParams);

        int dvHeight = ResTools.getDimenInt(R.dimen.infoflow_menu_divider_topmargin);
        this.dividerView = new View(getContext());
        loutParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_menu_divider_height));
        loutParams.topMargin = dvHeight;
        loutParams.leftMargin = 0;
        loutParams.rightMargin = 0;
        this.dividerView.setBackgroundColor(ResTools.getColor("default_gray10"));
        this.menuLayout.addView(this.dividerView, loutParams);

        loutParams = new LinearLayout.LayoutParams(-1, -2);
        loutParams.gravity = Gravity.LEFT;
        this.otherMenuView = new InfoFlowMenuView(AppContextHolder.getContext());
        loutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_other_menu_topmargin);
        loutParams.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_other_menu_bottommargin);
        this.menuLayout.addView(this.otherMenuView, loutParams);

        View contentView = this.menuLayout;
        if (contentView != null) {
            // Detaches the layout from any earlier parent before adding it, because a View may
            // belong to only one parent.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            if (this.mContentView != null && this.mContentView.getParent() != null) {
                // removeViewInLayout takes the old content out without requesting a new layout
                // pass; addView below then triggers one.
                removeViewInLayout(this.mContentView);
            }
            this.mContentView = contentView;
            addView(contentView);
        }
    }

    /** Scrolls both menus back to their first item, so each show starts from the beginning. */
    public final void resetMenu() {
        this.shareMenuView.scrollTo(0, 0);
        this.otherMenuView.scrollTo(0, 0);
    }

    public final void setHolderBackgroundColor(int i) {
        if (this.mHolder != null) {
            this.mHolder.setBackgroundColor(i);
        }
    }

    public final void setItemClickListener(InfoFlowMenuView.OnMenuItemOnclickListener onMenuItemOnclickListener) {
        // Both menus share one listener, so a click handler must tell share items from other items
        // by the clicked view.
        this.shareMenuView.itemClickListener = onMenuItemOnclickListener;
        this.otherMenuView.itemClickListener = onMenuItemOnclickListener;
    }

    public final void setMenuItems(ArrayList shareItems, ArrayList otherItems) {
        // A null list leaves that menu's current items in place, so either menu can be updated on
        // its own.
        if (shareItems != null) {
            this.shareMenuView.setMenuItems(shareItems);
        }
        if (otherItems != null) {
            this.otherMenuView.setMenuItems(otherItems);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.dividerView.setBackgroundColor(ResTools.getColor("default_gray10"));
        this.menuLayout.setBackgroundColor(ResTools.getColor("default_white"));
        if (this.shareMenuView != null) {
            this.shareMenuView.onThemeChange();
        }
        if (this.otherMenuView != null) {
            this.otherMenuView.onThemeChange();
        }
    }
}
