/*
 * Vertical container (orientation 1) for the account management screen, holding an avatar view, a
 * nickname view and divider lines. The constructor reads the item height and divider margins from
 * dimension resources. addDivider creates each divider and records it, so onThemeChange can
 * recolour every divider along with the avatar and nickname views.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.List;

public final class AccountMgmtContainerView extends LinearLayout {
    LinearLayout contentLayout;
    AccountMgmtAvatarView avatarView;
    int dividerLeftMargin = 0;
    int dividerRightMargin = 0;
    int dividerTopMargin = 0;
    /**
     * Every divider created by addDivider, kept so onThemeChange can recolour them.
     */
    private List dividers;
    int itemHeight = 0;
    AccountMgmtNicknameView nicknameView;

    public AccountMgmtContainerView(Context context) {
        super(context);
        setOrientation(1);
        this.itemHeight = ResTools.getDimenInt(R.dimen.account_mgmt_item_height);
        this.dividerTopMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_top_margin);
        this.dividerLeftMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_left_margin);
        this.dividerRightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_right_margin);
        this.dividers = new ArrayList();
    }

    /**
     * The caller picks the parent and margins. The divider is full width (-1) and as tall as the
     * divider dimension, and it has no colour until onThemeChange runs.
     */
    final void addDivider(ViewGroup parent, int topMargin, int leftMargin, int rightMargin) {
        View view = new View(getContext());
        this.dividers.add(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_height));
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        parent.addView(view, layoutParams);
    }

    public final void onThemeChange() {
        // avatarView and nicknameView are not set in this class and must be non-null before a
        // theme change arrives.
        this.avatarView.onThemeChange();
        this.nicknameView.onThemeChange();
        Theme theme = ThemeManager.getInstance().currentTheme;
        for (View divider : (List<View>) this.dividers) {
            divider.setBackgroundColor(theme.getColor("default_gray10"));
        }
    }
}
