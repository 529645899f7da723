/*
 * A menu entry view with an icon above a caption, both centred horizontally inside an inner
 * container, which is itself centred horizontally in this layout. It registers for THEME_CHANGED
 * when built. On that event it reapplies the stored icon drawable to the icon view, so the icon
 * field must be set before a theme change has any effect.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class MenuItemView extends RelativeLayout implements INotify {
    Drawable icon;
    private final int iconId = 1001;
    ImageView iconView;
    private RelativeLayout container;
    private final int titleId = 1002;
    TextView titleView;

    public MenuItemView(Context context) {
        super(context);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        this.container = new RelativeLayout(getContext());
        this.iconView = new ImageView(getContext());
        // This literal id must match the anchor used by the caption's BELOW rule below.
        this.iconView.setId(1001);
        this.titleView = new TextView(getContext());
        this.titleView.setId(1002);
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        // The unit is pixels, which matches the pixel dimension read from resources.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_textsize));
        LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_menu_item_imagesize), ResTools.getDimenInt(R.dimen.infoflow_menu_item_imagesize));
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL.
        layoutParams2.addRule(14);
        this.container.addView(this.iconView, layoutParams2);
        // -2 is WRAP_CONTENT for both width and height.
        layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(14);
        // Rule 3 is BELOW, anchored to the icon's id 1001, so the caption sits under the icon with
        // the resource top margin.
        layoutParams2.addRule(3, 1001);
        layoutParams2.topMargin = ResTools.getDimenInt(R.dimen.infoflow_menu_texttoimage);
        this.container.addView(this.titleView, layoutParams2);
        layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(14);
        addView(this.container, layoutParams2);
        // Only horizontal padding is set; top and bottom stay zero.
        setPadding(ResTools.getDimenInt(R.dimen.infoflow_menu_left_padding), 0, ResTools.getDimenInt(R.dimen.infoflow_menu_right_padding), 0);
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // Ignores other events, and does nothing while no icon is stored or no icon view exists.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED && this.icon != null && this.iconView != null) {
            ResTools.setImageViewDrawable(this.iconView, this.icon);
        }
    }
}
