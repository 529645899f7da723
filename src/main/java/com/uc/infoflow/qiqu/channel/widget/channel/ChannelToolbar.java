/*
 * A toolbar that holds one "add channel" button. The constructor builds the item group once and
 * turns on press feedback, and layoutItems wraps the lone button in a scale-feedback container
 * that fills the bar. On theme changes the bar can swap its default background for plain white.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.ScaleFeedbackLayout;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.framework.ui.widget.toolbar.ToolBarItemGroup;
import com.uc.infoflow.qiqu.R;

import java.util.List;

public final class ChannelToolbar extends ToolBar {
    /** False: the bar is drawn plain white on theme changes instead of the toolbar's default background. */
    public boolean useDefaultStyle = true;

    public ChannelToolbar(Context context) {
        super(context, (byte) 0);
        setItemGroup(getButtonGroup());
        this.feedbackEnabled = true;
    }

    /**
     * Creates the group and its one enabled button only on the first call and returns the cached
     * group after that, so repeat calls never add a second button.
     */
    private ToolBarItemGroup getButtonGroup() {
        if (this.itemGroup == null) {
            this.itemGroup = new ToolBarItemGroup();

            ToolBarItem channelToolbarItem = new ChannelToolbarItem(this, getContext(), "infoflow_add_channel_icon.png", ResTools.getUCString(R.string.infoflow_add_channel_button_text));
            channelToolbarItem.setTextColor(ResTools.getColor("default_grayblue"));
            channelToolbarItem.setEnabled(true);
            this.itemGroup.addItem(channelToolbarItem);
        }
        return this.itemGroup;
    }

    public final void layoutItems() {
        ToolBarItemGroup buttonGroup = getButtonGroup();
        if (buttonGroup != null) {
            List items = buttonGroup.getItems();
            // Only a group of exactly one item is laid out, and any other count adds nothing to
            // the bar; -1 is MATCH_PARENT and weight 1 lets the wrapper fill the bar.
            if (items.size() == 1) {
                ScaleFeedbackLayout scaleFeedbackLayout = new ScaleFeedbackLayout(getContext());
                scaleFeedbackLayout.addView((View) items.get(0), new LinearLayout.LayoutParams(-1, -1));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                layoutParams.weight = 1.0f;
                addView(scaleFeedbackLayout, layoutParams);
            }
        }
    }

    public final void onThemeChange() {
        // The white background is set after the base theme change, so it is the last background
        // applied.
        super.onThemeChange();
        if (!useDefaultStyle) {
            setToolBarBackground(new ColorDrawable(ResTools.getColor("default_white")));
        }
    }
}
