package com.uc.infoflow.qiqu.business.search;

import android.view.View;

/**
 * The button beside the search input: searches the typed query while it shows "search", and
 * cancels the search while it shows "cancel".
 */
final class SearchButtonClickListener implements View.OnClickListener {
    private final SearchInputView inputView;

    SearchButtonClickListener(SearchInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View view) {
        SearchInputView input = this.inputView;
        if (input.mIUiEventHandler == null) {
            return;
        }
        if (input.buttonAction == SearchInputView.ButtonAction.SEARCH) {
            input.mIUiEventHandler.onSearch(input.query, input.sourceTag);
            input.hideKeyboard();
        } else {
            input.mIUiEventHandler.onSearchCancel(input.query, input.sourceTag);
        }
    }
}
