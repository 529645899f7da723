/*
 * Horizontally scrolling strip of share and page-action buttons. setMenuItems rebuilds the strip
 * from a list of MenuItemTag entries. Each entry becomes a MenuItemView whose label is picked from
 * the tag's label key, whose icon comes from the tag, and whose clicks go to a
 * MenuItemClickListener built with this view. The background color is set in the constructor and
 * set again in onThemeChange.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

import java.util.ArrayList;

public final class InfoFlowMenuView extends HorizontalScrollView {
    OnMenuItemOnclickListener itemClickListener;
    private ArrayList menuItems;
    private LinearLayout menuLayout;

    public InfoFlowMenuView(Context context) {
        super(context);
        this.menuLayout = new LinearLayout(context);
        this.menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The inner row fills the scroll view, and buttons are appended to it in list order.
        addView(this.menuLayout, new LinearLayout.LayoutParams(-1, -1));
        setBackgroundColor(ResTools.getColor("default_white"));
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Replaces all buttons; a null list stores null and leaves the current buttons in place.
     */
    public final void setMenuItems(ArrayList items) {
        this.menuItems = items;
        if (this.menuItems != null) {
            this.menuLayout.removeAllViews();
            // Scrolls back to the start so that a new list shows from its first item.
            scrollTo(0, 0);
            for (int i = 0; i < this.menuItems.size(); i++) {
                // A square spacer sized by infoflow_menu_right_padding goes before the first item
                // only, e.g. three tags give a spacer plus three buttons.
                if (i == 0) {
                    View view = new View(getContext());
                    this.menuLayout.addView(view, new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_menu_right_padding), ResTools.getDimenInt(R.dimen.infoflow_menu_right_padding)));
                }
                MenuItemView menuItemView = new MenuItemView(getContext());
                MenuItemTag menuItemTag = (MenuItemTag) this.menuItems.get(i);
                // A null entry still adds a bare MenuItemView, with no label, icon, tag or click
                // listener.
                if (menuItemTag != null) {
                    int textId = 0;
                    // Keys are compared ignoring case.
                    if ("wechat_share".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_wechat;
                    } else if ("wechatlines_share".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_wechatlines;
                    } else if ("qq_share".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_qq;
                    } else if ("weibo_share".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_weibo;
                    } else if ("qzone_share".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_qzone;
                    } else if ("copy".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_copy;
                    } else if ("more".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_more;
                    } else if ("favo".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_favo;
                    } else if ("nightmode".equalsIgnoreCase(menuItemTag.label)) {
                        // The night-mode button names the mode it switches to, so in night mode it
                        // shows the day-mode label.
                        if (ResTools.isNightMode()) {
                            textId = R.string.infoflow_menu_daymode;
                        } else {
                            textId = R.string.infoflow_menu_nightmode;
                        }
                    } else if ("save_pic".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_image_popupwindow_save_image;
                    } else if ("nointereset".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_no_interest;
                    } else if ("dingding_share".equalsIgnoreCase(menuItemTag.label)) {
                        textId = R.string.infoflow_menu_dingding;
                    } else if ("gif_danmu".equalsIgnoreCase(menuItemTag.label)) {
                        // Reads a stored boolean that defaults to true: a set value shows the
                        // close label, a cleared one shows the open label.
                        if (DeviceStore.getBoolean("E281D1972AFB8A1617E0704885BAE79F", true)) {
                            textId = R.string.close_gif_danmu;
                        } else {
                            textId = R.string.open_gif_danmu;
                        }
                    }
                    // Unknown types get no label text.
                    if (textId != 0) {
                        String title = ResTools.getUCString(textId);
                        // An empty resource string leaves the view's default title untouched.
                        if (!(menuItemView.titleView == null || StringUtils.isEmpty(title))) {
                            menuItemView.titleView.setText(title);
                        }
                    }
                    Drawable drawable = menuItemTag.icon;
                    // The icon is kept on the view and also drawn as the icon view's background.
                    if (!(menuItemView.iconView == null || drawable == null)) {
                        menuItemView.icon = drawable;
                        menuItemView.iconView.setBackgroundDrawable(drawable);
                    }
                    // The tag is attached to the view, so click handling can read the entry back
                    // from the View it receives.
                    menuItemView.setTag(menuItemTag);
                    menuItemView.setOnClickListener(new MenuItemClickListener(this));
                }
                this.menuLayout.addView(menuItemView);
            }
        }
    }

    /**
     * Only the background color follows the theme here. Existing labels are not recomputed, so the
     * night-mode label changes only when setMenuItems runs again.
     */
    public final void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    public interface OnMenuItemOnclickListener {
        void onMenuItemOnclick(View view);
    }
}
