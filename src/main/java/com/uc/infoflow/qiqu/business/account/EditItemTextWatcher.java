/*
 * Passes an AccountMgmtEditItemView's new text to its textChangeListener after each edit. Only
 * afterTextChanged acts, and only while the view's editText has focus, so text changed while it is
 * unfocused is not reported. A missing listener or a null Editable is skipped.
 */
package com.uc.infoflow.qiqu.business.account;

import android.text.Editable;
import android.text.TextWatcher;

final class EditItemTextWatcher implements TextWatcher {
    final AccountMgmtEditItemView itemView;

    EditItemTextWatcher(AccountMgmtEditItemView accountMgmtEditItemView) {
        this.itemView = accountMgmtEditItemView;
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void afterTextChanged(Editable editable) {
        if (this.itemView.editText.hasFocus() && this.itemView.textChangeListener != null && editable != null) {
            this.itemView.textChangeListener.afterTextChanged(editable.toString());
        }
    }
}
