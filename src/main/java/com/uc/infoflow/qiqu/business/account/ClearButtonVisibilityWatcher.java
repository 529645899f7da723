/*
 * Shows the login view's username clear button only while the watched text is non-empty; only
 * afterTextChanged does work.
 */
package com.uc.infoflow.qiqu.business.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.uc.base.util.string.StringUtils;

/**
 * 监听EditText状态，调整清除按钮的显隐。
 */
final class ClearButtonVisibilityWatcher implements TextWatcher {
    final AccountLoginView owner;

    ClearButtonVisibilityWatcher(AccountLoginView accountLoginView) {
        owner = accountLoginView;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs after every edit, so typing the first character shows the button and deleting
        // the last one hides it; GONE also frees the button's layout space.
        if (StringUtils.isNotEmpty(editable.toString())) {
            owner.usernameClearButton.setVisibility(View.VISIBLE);
        } else {
            owner.usernameClearButton.setVisibility(View.GONE);
        }
    }
}
