/*
 * Window for editing one account value, with a single edit row as content and a Save text button
 * added at the right of its title bar. The edit row reports text changes to afterTextChanged,
 * which keeps nickname and the Save button's enabled state in step. Tapping Save hands nickname
 * and type to the listener; type is set by the caller, for example to NICKNAME_TYPE.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.infoflow.qiqu.R;

public final class AccountMgmtEditWindow extends AbstractWindow2 implements View.OnClickListener, AccountMgmtEditItemView.ITextChangeListener {
    AccountMgmtEditListView editListView;
    IAccountMgmtEditWindowListener listener;
    int type;
    private TextView saveButton;
    private String nickname;

    public AccountMgmtEditWindow(Context context, IDefaultWindowCallBacks defaultWindowCallBacks) {
        super(context, defaultWindowCallBacks);
        TitleBarParams titleBarParams = getTitleBar();
        // Without a title bar no Save button is created, and saveButton stays null.
        if (titleBarParams != null) {
            saveButton = new TextView(getContext());
            saveButton.setText(ResTools.getUCString(R.string.account_mgmt_save));
            saveButton.setTextSize(0, ResTools.getDimenInt(R.dimen.common_text_size_18));
            saveButton.setTextColor(ResTools.getColor("default_gray50"));
            // Id 1 is how onClick recognizes the Save button.
            saveButton.setId(1);
            saveButton.setOnClickListener(this);
            // Starts disabled and gray until at least two characters are entered.
            saveButton.setEnabled(false);
            View view = this.saveButton;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL, which pin the button to
            // the bar's right edge.
            layoutParams.addRule(11);
            layoutParams.addRule(15);
            layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.common_margin_22);
            titleBarParams.addView(view, layoutParams);
        }
    }

    @Override
    public final void setTitle(String title) {
        TitleBarParams titleBarParams = getTitleBar();
        if (titleBarParams != null) {
            titleBarParams.setTitle(title);
        }
    }

    @Override
    protected final View createContentView() {
        editListView = new AccountMgmtEditListView(getContext());
        editListView.setBackgroundColor(ThemeManager.getInstance().mTheme.getColor("default_white"));
        AccountMgmtEditListView accountMgmtEditListView = editListView;
        // Hooks this window into the edit row so its text changes reach afterTextChanged; skipped
        // when the list view has no edit row.
        if (accountMgmtEditListView.editItemView != null) {
            accountMgmtEditListView.editItemView.textChangeListener = this;
        }
        mBaseLayer.addView(editListView, createContentViewParams());
        return editListView;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (editListView != null) {
            editListView.onThemeChange();
            editListView.setBackgroundColor(ThemeManager.getInstance().mTheme.getColor("default_white"));
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case 1:
                if (listener != null) {
                    // Passes the last accepted nickname together with type, which says what was
                    // edited, such as NICKNAME_TYPE.
                    listener.onSave(nickname, type);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(String text) {
        // Null, empty or one-character text disables Save and clears nickname. For example, "a"
        // keeps Save off, while "ab" is stored and turns Save on in yellow.
        if (!StringUtils.isNotEmpty(text) || text.length() < 2) {
            nickname = null;
            saveButton.setEnabled(false);
            saveButton.setTextColor(ResTools.getColor("default_gray50"));
            return;
        }
        nickname = text;
        saveButton.setEnabled(true);
        saveButton.setTextColor(ResTools.getColor("constant_yellow"));
    }

    public interface IAccountMgmtEditWindowListener {
        int NICKNAME_TYPE = 1001;

        void onSave(String editString, int editStringType);
    }
}
