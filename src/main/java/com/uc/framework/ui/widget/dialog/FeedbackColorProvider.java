/*
 * Supplies press feedback colors for dialog views: the theme's default_gray10 while pressed and
 * fully transparent otherwise, read from ResTools on each call so theme changes apply.
 */
package com.uc.framework.ui.widget.dialog;

import android.graphics.Color;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;

final class FeedbackColorProvider extends AbstractFeedbackWrapperView.FeedbackCallback {
    final PanelDialogBuilder owner;

    FeedbackColorProvider(PanelDialogBuilder panelDialogBuilder) {
        super();
        owner = panelDialogBuilder;
    }

    @Override
    public final int getPressedColor() {
        return ResTools.getColor("default_gray10");
    }

    @Override
    public final int getNormalColor() {
        return Color.TRANSPARENT;
    }
}
