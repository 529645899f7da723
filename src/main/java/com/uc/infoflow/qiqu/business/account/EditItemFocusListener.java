/*
 * Shows the item's arrowView and mView while the field has focus and hides both when focus leaves.
 */
package com.uc.infoflow.qiqu.business.account;

import android.view.View;

final class EditItemFocusListener implements View.OnFocusChangeListener {
    final AccountMgmtEditItemView itemView;

    EditItemFocusListener(AccountMgmtEditItemView accountMgmtEditItemView) {
        itemView = accountMgmtEditItemView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden views take no layout space.
            itemView.arrowView.setVisibility(0);
            itemView.mView.setVisibility(0);
            return;
        }
        itemView.arrowView.setVisibility(8);
        itemView.mView.setVisibility(8);
    }
}
