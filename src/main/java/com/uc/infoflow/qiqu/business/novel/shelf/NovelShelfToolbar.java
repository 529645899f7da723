/*
 * A bottom bar for the novel shelf that holds exactly one delete item. The constructor builds the
 * item group once through createDeleteToolbar, which later calls get back unchanged. layoutItems
 * then wraps that lone item in a ScaleFeedbackLayout that fills the bar, and onThemeChange swaps
 * in the shelf's nine-patch background after the parent's own theme refresh.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.ScaleFeedbackLayout;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.framework.ui.widget.toolbar.ToolBarItemGroup;
import com.uc.infoflow.qiqu.R;

import java.util.List;

public final class NovelShelfToolbar
extends ToolBar {
    /** The bar lays out its own single delete button instead of the default item row. */
    boolean customStyle;

    public NovelShelfToolbar(Context context) {
        super(context);
        // The group is built and installed before customStyle is set to true.
        this.setItemGroup(this.createDeleteToolbar());
        this.customStyle = true;
    }

    /**
     * Builds the group only while itemGroup is null, so each later call, including the two in
     * layoutItems, returns the same group without adding a second button.
     */
    private ToolBarItemGroup createDeleteToolbar() {
        if (this.itemGroup == null) {
            this.itemGroup = new ToolBarItemGroup();
            ToolBarItem toolBarItem = new DeleteToolbarButton(this, this.getContext(), "novel_toolbar_delete.png", ResTools.getUCString(R.string.delete));
            toolBarItem.setTextColor(ResTools.getColor("default_dark"));
            toolBarItem.setEnabled(true);
            // The two views get new layout rules only when both exist, because the label's rules
            // are placed relative to the icon's id.
            if (toolBarItem.textView != null && toolBarItem.iconView != null) {
                // -2 is WRAP_CONTENT, so the icon keeps its own size.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                toolBarItem.iconView.setLayoutParams(layoutParams);
                // label spans the width of view 150536192 and sits below it
                layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(7, 150536192);
                layoutParams.addRule(5, 150536192);
                layoutParams.addRule(3, 150536192);
                toolBarItem.textView.setLayoutParams(layoutParams);
            }
            // The size is applied with unit 0, which is raw pixels, matching a dimension already
            // resolved by ResTools.
            float textSize = ResTools.getDimen(R.dimen.channel_buttombar_text_size);
            if (toolBarItem.textView != null) {
                toolBarItem.textView.setTextSize(0, textSize);
            }
            this.itemGroup.addItem(toolBarItem);
        }
        return this.itemGroup;
    }

    /**
     * The delete button is placed only when the group holds exactly one item; with any other count
     * nothing is added. The -1 sizes with weight 1 make the feedback wrapper, and the item inside
     * it, stretch across the whole bar.
     */
    @Override
    public final void layoutItems() {
        if (this.createDeleteToolbar() != null) {
            List<ToolBarItem> list = this.createDeleteToolbar().getItems();
            if (list.size() == 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                layoutParams.weight = 1.0f;
                ScaleFeedbackLayout scaleFeedbackLayout = new ScaleFeedbackLayout(this.getContext());
                scaleFeedbackLayout.addView((View)list.get(0), new LinearLayout.LayoutParams(-1, -1));
                this.addView(scaleFeedbackLayout, layoutParams);
            }
        }
    }

    /**
     * The parent refreshes first, so the shelf background set afterwards is the one left in place.
     */
    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.setToolBarBackground(ResTools.getDrawable("novel_shelf_toolbar_bg.9.png"));
    }
}
