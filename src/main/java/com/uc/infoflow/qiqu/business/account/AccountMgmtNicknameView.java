/*
 * A settings row that shows the current nickname in a single-line, right-aligned text view, placed
 * between two siblings of the parent item layout. The constructor creates that text view, adds it
 * with createMiddleViewLayoutParams, applies theme size and color, and installs a click listener
 * built around this row. setNickname only replaces the displayed text.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * 个人头像昵称管理页的昵称项
 */
public final class AccountMgmtNicknameView extends AccountMgmtItemView {

    public AccountMgmtNicknameView(Context context) {
        super(context);
        Theme theme = ThemeManager.getInstance().currentTheme;
        setLeftText(Theme.getString(R.string.account_mgmt_change_nickname));

        if (nicknameEdit == null) {
            nicknameEdit = new TextView(getContext());
            nicknameEdit.setHint(ResTools.getUCString(R.string.acocunt_mgmt_nickname_edittext_hint));
            nicknameEdit.setHintTextColor(ResTools.getColor("default_gray50"));
            // A nickname longer than the 20-em width is cut with an ellipsis at the end instead of
            // wrapping.
            nicknameEdit.setSingleLine();
            nicknameEdit.setEms(20);
            nicknameEdit.setEllipsize(TextUtils.TruncateAt.END);
            nicknameEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Removes the text view's own background so the row's background shows through.
            nicknameEdit.setBackgroundDrawable(null);
        }
        addView(nicknameEdit, createMiddleViewLayoutParams());
        // Runs after addView so that nicknameEdit exists when the override sets its text size and
        // color.
        onThemeChange();
        setOnClickListener(new AccountMgmtNicknameClickListener(this));
    }

    @Override
    protected final RelativeLayout.LayoutParams createMiddleViewLayoutParams() {
        // 自适应宽高，垂直居中
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the view between the siblings whose ids are 2 (to its left) and 3 (to its
        // right).
        lp.addRule(RelativeLayout.LEFT_OF, 3);
        lp.addRule(RelativeLayout.RIGHT_OF, 2);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_middle_view_right_margin);
        return lp;
    }

    public final void setNickname(String str) {
        nicknameEdit.setText(str);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        Theme theme = ThemeManager.getInstance().currentTheme;
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied in raw pixels.
        nicknameEdit.setTextSize(0, Theme.getDimen(R.dimen.account_mgmt_item_second_textsize));
        nicknameEdit.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_grayblue"));
    }

    /**
     * 昵称点击监听器
     */
    public interface IAccountMgmtNickNameClickListener {
        void onAccountMgmtNickNameClick();
    }

    IAccountMgmtNickNameClickListener clickListener;
    private TextView nicknameEdit;
}
