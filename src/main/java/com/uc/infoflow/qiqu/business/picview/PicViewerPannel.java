/*
 * Pop-up menu panel for the picture viewer, holding a list of buttons whose ids 1 to 7 select
 * their label and icon. measureFullScreen pins the menu near the right edge just above the
 * toolbar, and onThemeChange restyles every button. A press to the right of the menu closes the
 * panel, and button clicks pass their id to IPicViewPanelListener. onShow and onShown bracket an
 * FPS measurement between showing and shown.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.smooth.FpsCal;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractPanel;
import com.uc.framework.DrawableLoader;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class PicViewerPannel extends AbstractPanel implements View.OnClickListener {

    private LinearLayout menuLayout;
    /**
     * Raw list that onThemeChange casts to ArrayList<Button>, so it must hold only Button
     * instances.
     */
    private ArrayList menuButtons;

    private IPicViewPanelListener panelListener;

    public static interface IPicViewPanelListener {

        public void onPicViewSubMenuButtonClicked(int buttonId);

    }

    protected PicViewerPannel() {
        super(null);
    }

    @Override
    public final void measureFullScreen() {
        super.measureFullScreen();

        if (menuLayout != null) {
            Theme theme = ThemeManager.getInstance().theme;
            int bottomHeight = (int) Theme.getDimen(R.dimen.toolbar_height);
            int marginLeft = (int) Theme.getDimen(R.dimen.picturemode_more_menu_margin_left);
            int marginBottom = (int) Theme.getDimen(R.dimen.picturemode_more_menu_margin_bottom);

            // Example: a window width of 1080, a menu width of 400 and a margin of 20 give left
            // 660, which leaves the margin as a gap at the right edge. Top is the content height
            // minus the toolbar height, the menu height and the bottom margin, so the menu sits
            // just above the toolbar.
            int left = HardwareUtil.windowWidth - menuLayout.getMeasuredWidth() - marginLeft;
            int bottom = Utilities.getWindowContentHeight(getContext()) - bottomHeight
                         - menuLayout.getMeasuredHeight() - marginBottom;
            mLayoutParams.leftMargin = left;
            mLayoutParams.topMargin = bottom;

            // Only the margins change, and setting the params again requests a new layout.
            setLayoutParams(mLayoutParams);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        Theme theme = ThemeManager.getInstance().theme;

        menuLayout.setBackgroundDrawable(theme.getDrawable("picture_viewer_panel_bg.9.png"));
        int marginVertical = (int) Theme.getDimen(R.dimen.picturemode_more_menu_margin_bottom);
        // The same dimension serves as both top and bottom padding.
        menuLayout.setPadding(0, marginVertical, 0, marginVertical);

        int iconPadding = (int) Theme.getDimen(R.dimen.picturemode_more_menu_item_icon_padding);
        int textPadding = (int) Theme.getDimen(R.dimen.picturemode_pannel_item_padding);
        for (Button button : (ArrayList<Button>) menuButtons) {
            button.setTextColorSelector("add_favourite_btn_text_color_selector.xml");

            int resId = 0;
            // Ids outside 1 to 7 leave resId at 0 and the icon null.
            switch (button.getId()) {
                case 1: {
                    resId = R.string.pic_viewer_panel_view_with;
                    break;
                }
                case 2: {
                    resId = R.string.pic_viewer_panel_details;
                    break;
                }
                case 3: {
                    resId = R.string.webview_context_start_graffiti;
                    break;
                }
                case 4: {
                    resId = R.string.webview_context_page_properties;
                    break;
                }
                case 5: {
                    resId = R.string.picview_context_saveall;
                    break;
                }
                case 6: {
                    resId = R.string.picview_download;
                    break;
                }
                case 7: {
                    resId = R.string.picview_report;
                    break;
                }
            }
            button.setText(Theme.getString(resId));

            int id = button.getId();
            button.setBackgroundSelector("add_favourite_btn_bg_selector.xml");
            // The button's own theme refresh runs after both selectors are set.
            button.onThemeChange();

            Drawable icon = null;
            switch (id) {
                case 1: {
                    icon = theme.getDrawable("picture_viewer_view_with_icon.png");
                    break;
                }
                // Ids 2 and 4 share the detail icon.
                case 2:
                case 4: {
                    icon = theme.getDrawable("picture_viewer_detail_icon.png");
                    break;
                }
                case 3: {
                    icon = theme.getDrawable("picture_viewer_graffiti_icon.png");
                    break;
                }
                case 5: {
                    icon = theme.getDrawable("picture_viewer_save_all_icon.png");
                    break;
                }
                case 6: {
                    icon = theme.getDrawable("pictrue_mode_more_download_icon.png");
                    break;
                }
                case 7: {
                    // Id 7 loads its icon through DrawableLoader rather than the theme.
                    icon = DrawableLoader.getDrawable("panel_report.png");
                    break;
                }
            }
            // The icon sits on the left at its intrinsic bounds, separated from the text by
            // iconPadding.
            button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

            button.setCompoundDrawablePadding(iconPadding);

            button.setPadding(textPadding, 0, textPadding, 0);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A press whose x lies beyond the menu's measured width closes the panel with hide(true)
        // and is consumed, so no child sees it.
        if (menuLayout != null && event.getAction() == MotionEvent.ACTION_DOWN
                && event.getX() > menuLayout.getMeasuredWidth()) {
            hide(true);
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onClick(View view) {
        if (panelListener != null) {
            // Forwards the clicked view's id, and with no listener the click is ignored.
            panelListener.onPicViewSubMenuButtonClicked(view.getId());
        }
    }

    @Override
    public final void onShow() {
        super.onShow();

        // Starts FPS sampling under the key f9 when showing begins; onShown stops the same key, so
        // the two must stay paired.
        FpsCal.startCalFPS(this, "f9");
    }

    @Override
    public final void onShown() {
        super.onShown();

        FpsCal.stopCalFPS("f9");
    }
}
