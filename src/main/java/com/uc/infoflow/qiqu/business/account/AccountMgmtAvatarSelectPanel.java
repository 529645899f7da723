/*
 * Bottom sliding panel offering three full-width choices for a new avatar: from the album, from
 * the camera, or cancel, each followed by a thin divider. onCreateContentView builds the buttons
 * and dividers and collects the dividers in a list so onThemeChange can recolor them later.
 * onThemeChange runs from the constructor, so it depends on that list and the buttons already
 * existing. Once a listener is set, onClick closes the panel on any tap and then reports which
 * choice was made.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountMgmtAvatarSelectPanel extends BottomSlideWindow implements View.OnClickListener {
    public static interface IAccountMgmtAvatarSelectListener {
        public abstract void onAccountMgmtAvatarSelectCameraButtonClicked();

        public abstract void onAccountMgmtAvatarSelectAlbumButtonClicked();

        public abstract void onAccountMgmtAvatarSelectCancelButtonClicked();
    }

    /**
     * Receives the chosen action; while it is null, taps do nothing and the panel stays open.
     */
    IAccountMgmtAvatarSelectListener listener;
    private Button cameraButton;
    private Button albumButton;
    private Button cancelButton;
    private LinearLayout contentLayout;
    /**
     * Filled lazily by addDivider; holds the divider views in top-to-bottom order so they can be
     * themed.
     */
    private List dividers;

    public AccountMgmtAvatarSelectPanel(Context context) {
        super(context);
        onThemeChange();
    }

    @Override
    protected final View onCreateContentView() {
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = contentLayout;
        Theme theme = ThemeManager.getInstance().mTheme;
        albumButton = new Button(mContext);
        albumButton.setTextSize(0, Theme.getDimen(R.dimen.account_mgmt_avatar_select_panel_item_textsize));
        // 17 is Gravity.CENTER; text size unit 0 means raw pixels.
        albumButton.setGravity(17);
        albumButton.setText(Theme.getString(R.string.account_mgmt_avatar_select_by_album));
        albumButton.setOnClickListener(this);
        View view = albumButton;
        // -1 is MATCH_PARENT width; every item uses the same themed height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.account_mgmt_avatar_select_panel_item_height));
        linearLayout.addView(view, layoutParams);
        addDivider(contentLayout);
        linearLayout = contentLayout;
        theme = ThemeManager.getInstance().mTheme;
        cameraButton = new Button(mContext);
        cameraButton.setTextSize(0, Theme.getDimen(R.dimen.account_mgmt_avatar_select_panel_item_textsize));
        cameraButton.setGravity(17);
        cameraButton.setText(Theme.getString(R.string.account_mgmt_avatar_select_by_camera));
        cameraButton.setOnClickListener(this);
        view = cameraButton;
        layoutParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.account_mgmt_avatar_select_panel_item_height));
        linearLayout.addView(view, layoutParams);
        addDivider(contentLayout);
        linearLayout = contentLayout;
        theme = ThemeManager.getInstance().mTheme;
        cancelButton = new Button(mContext);
        cancelButton.setTextSize(0, Theme.getDimen(R.dimen.account_mgmt_avatar_select_panel_item_textsize));
        cancelButton.setGravity(17);
        cancelButton.setText(Theme.getString(R.string.account_mgmt_avatar_select_cancel));
        cancelButton.setOnClickListener(this);
        view = cancelButton;
        layoutParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.account_mgmt_avatar_select_panel_item_height));
        linearLayout.addView(view, layoutParams);
        // A divider follows the last button too, so the order is album, divider, camera, divider,
        // cancel, divider, and the list ends with three dividers.
        addDivider(contentLayout);

        return contentLayout;
    }

    /**
     * Creates the list on first use, records the new divider in it, and appends the divider to the
     * given layout at full width with the themed divider height.
     */
    private void addDivider(LinearLayout linearLayout) {
        View view;
        Theme theme = ThemeManager.getInstance().mTheme;
        view = new View(mContext);
        if (dividers == null) {
            dividers = new ArrayList();
        }
        dividers.add(view);
        linearLayout.addView(view, new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.account_mgmt_item_divider_height)));
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            // The panel is dismissed for any click once a listener exists, even from a view that
            // matches none of the three buttons.
            dismiss();
            if (view == cameraButton) {
                listener.onAccountMgmtAvatarSelectCameraButtonClicked();
            } else if (view == albumButton) {
                listener.onAccountMgmtAvatarSelectAlbumButtonClicked();
            } else if (view == cancelButton) {
                listener.onAccountMgmtAvatarSelectCancelButtonClicked();
            }
        }
    }

    @Override
    public final void onThemeChange() {
        Theme theme = ThemeManager.getInstance().mTheme;
        cameraButton.setBackgroundDrawable(theme.getDrawable("account_item_bg.xml"));
        cameraButton.setTextColor(theme.getColor("default_grayblue"));
        albumButton.setBackgroundDrawable(theme.getDrawable("account_item_bg.xml"));
        albumButton.setTextColor(theme.getColor("default_grayblue"));
        cancelButton.setBackgroundDrawable(theme.getDrawable("account_item_bg.xml"));
        // Cancel is shown in red; the other two use the gray-blue text color.
        cancelButton.setTextColor(theme.getColor("constant_red"));
        // Only dividers recorded by addDivider are recolored here, so a divider added any other
        // way would keep its old color.
        Iterator iterator = dividers.iterator();
        while (iterator.hasNext()) {
            ((View) iterator.next()).setBackgroundColor(theme.getColor("default_gray10"));
        }
        contentLayout.setBackgroundColor(theme.getColor("default_white"));
    }
}
