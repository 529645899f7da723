/*
 * Account management row for a mobile number; its theme update applies the secondary text size to
 * mobileText in raw pixels and skips that step while mobileText is null.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class AccountMgmtMobileView extends AccountMgmtItemView {

    private TextView mobileText;

    public static interface IAccountMgmtMobileClickListener {
        public abstract void onAccountMgmtMobileClick();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        Theme theme = ThemeManager.getInstance().mTheme;
        if (mobileText != null) {
            mobileText.setTextSize(0, Theme.getDimen(R.dimen.account_mgmt_item_second_textsize));
        }
    }

    /**
     * Protected, so instances come from this package or from subclasses.
     */
    protected AccountMgmtMobileView(Context context) {
        super(context);
    }
}
