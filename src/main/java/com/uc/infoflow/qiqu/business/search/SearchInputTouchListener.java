package com.uc.infoflow.qiqu.business.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the search input: a tap on the delete icon (iconBounds) clears the query, any other
 * tap is reported as a click on the input.
 */
final class SearchInputTouchListener implements View.OnTouchListener {
    private final SearchInputView inputView;

    SearchInputTouchListener(SearchInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        SearchInputView input = this.inputView;
        if (event.getAction() != MotionEvent.ACTION_UP || input.mIUiEventHandler == null) {
            return false;
        }
        if (input.hasQuery && input.iconBounds.contains((int) event.getX(), (int) event.getY())) {
            String query = input.query;
            input.setQuery("");
            input.mIUiEventHandler.onClickClear(query);
            return true;
        }
        input.mIUiEventHandler.onClickEditText(input.query);
        return false;
    }
}
