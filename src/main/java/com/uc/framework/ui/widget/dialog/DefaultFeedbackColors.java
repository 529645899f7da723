/*
 * Feedback colours for panel buttons: no tint when idle, since colour int 0 is fully transparent,
 * and the theme's default_gray10 while pressed.
 */
package com.uc.framework.ui.widget.dialog;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;

final class DefaultFeedbackColors extends AbstractFeedbackWrapperView.FeedbackCallback {
    final PanelDialogBuilder owner;

    DefaultFeedbackColors(PanelDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final int getNormalColor() {
        return 0;
    }

    @Override
    public final int getPressedColor() {
        return ResTools.getColor("default_gray10");
    }
}
