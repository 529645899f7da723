/*
 * Section header row: one left-aligned title on a gray background whose colours follow the theme.
 * It registers with NotificationCenter for THEME_CHANGED and reapplies the colours when that event
 * arrives.
 */
package com.uc.infoflow.qiqu.base.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;

public final class SectionHeaderView extends LinearLayout implements INotify {
    /**
     * The initializer runs after the superclass constructor, so getContext already returns the
     * context passed in.
     */
    private TextView titleView = new TextView(this.getContext());

    public SectionHeaderView(Context context) {
        super(context);
        // The unit is pixels; the dimension resource is already in pixels.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.pinned_header_text_size));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = layoutParams.bottomMargin =
                ResTools.getDimenInt(R.dimen.pinned_header_text_padding);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        this.addView(this.titleView, layoutParams);
        // Applies the colours once, so the view is themed before any change notification arrives.
        this.onThemeChange();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    private void onThemeChange() {
        this.setBackgroundColor(ResTools.getColor("default_background_gray"));
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
    }

    @Override
    public final void notify(NotificationEvent event) {
        // Other event ids are ignored.
        if (event.id == NotificationIds.THEME_CHANGED) {
            this.onThemeChange();
        }
    }
}
