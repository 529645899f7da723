package com.uc.framework.ui.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the dialog's text has been laid out, gives the dialog's title line the width of that text
 * and then stops listening.
 */
final class ButtonWidthAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RecommendDialog mDialog;
    private final View mText;

    ButtonWidthAdjuster(RecommendDialog dialog, View text) {
        mDialog = dialog;
        mText = text;
    }

    @Override
    public final void onGlobalLayout() {
        int width = mText.getWidth();
        View titleLine = mDialog.titleLine;
        if (width <= 0 || titleLine == null) {
            return;
        }
        titleLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = titleLine.getLayoutParams();
        if (params != null && params.width != width) {
            params.width = width;
            titleLine.setLayoutParams(params);
        }
    }
}
