/*
 * Builds a bottom sliding panel with two full-width stacked items, an account manager button and a
 * logout button separated by a thin divider, and routes their taps. onCreateContentView creates
 * the views. onThemeChange colors them and runs from the constructor as well as on theme switches,
 * so it relies on the buttons, divider and layout already existing when the constructor reaches
 * it. Taps go through onClick, which closes the panel and tells the listener only for logout.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.R;

public final class AccountExitPanel extends BottomSlideWindow implements View.OnClickListener {
    public interface IAccountExitListener {
        void onAccountLogoutButtonClick();
    }

    /**
     * Receiver of the logout tap; while it is null, onClick ignores both buttons and the panel
     * stays open.
     */
    IAccountExitListener listener;
    Button accountManagerButton;
    private Button logoutButton;
    private LinearLayout contentLayout;
    View divider;

    public AccountExitPanel(Context context) {
        super(context);
        onThemeChange();
    }

    @Override
    protected final View onCreateContentView() {
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = contentLayout;
        Theme theme = ThemeManager.getInstance().mTheme;
        accountManagerButton = new Button(mContext);
        // Gravity 17 is Gravity.CENTER, so the label is centered in the button; text size unit 0
        // means raw pixels.
        accountManagerButton.setGravity(17);
        accountManagerButton.setText(Theme.getString(R.string.account_manager));
        accountManagerButton.setOnClickListener(this);
        accountManagerButton.setTextSize(0, Theme.getDimen(R.dimen.account_exit_panel_item_textsize));
        View view = accountManagerButton;
        // -1 is MATCH_PARENT, so each item spans the panel width and takes its fixed height from
        // the theme.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.account_exit_panel_item_height));
        linearLayout.addView(view, layoutParams);
        linearLayout = contentLayout;
        theme = ThemeManager.getInstance().mTheme;
        divider = new View(mContext);
        view = divider;
        layoutParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.account_divider_height));
        linearLayout.addView(view, layoutParams);
        linearLayout = contentLayout;
        theme = ThemeManager.getInstance().mTheme;
        logoutButton = new Button(mContext);
        logoutButton.setTextSize(0, Theme.getDimen(R.dimen.account_exit_panel_item_textsize));
        logoutButton.setGravity(17);
        logoutButton.setText(Theme.getString(R.string.account_exit));
        logoutButton.setOnClickListener(this);
        view = logoutButton;
        layoutParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.account_exit_panel_item_height));
        linearLayout.addView(view, layoutParams);
        return contentLayout;
    }

    @Override
    public final void onThemeChange() {
        Theme theme = ThemeManager.getInstance().mTheme;
        // The logout entry is drawn in red, while the manager entry uses the gray-blue text color.
        logoutButton.setBackgroundDrawable(theme.getDrawable("account_item_bg.xml"));
        logoutButton.setTextColor(theme.getColor("constant_red"));
        accountManagerButton.setBackgroundDrawable(theme.getDrawable("account_item_bg.xml"));
        accountManagerButton.setTextColor(theme.getColor("default_grayblue"));
        divider.setBackgroundColor(theme.getColor("default_gray10"));
        contentLayout.setBackgroundColor(theme.getColor("default_white"));
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            if (view == logoutButton) {
                // Logout closes the panel and then reports to the listener; the manager button
                // below only closes it.
                dismiss();
                listener.onAccountLogoutButtonClick();
            } else if (view == accountManagerButton) {
                dismiss();
            }
        }
    }
}
