package com.uc.framework.ui.widget;

import android.view.View;

/**
 * A tap on the dimmed area around the menu dismisses it.
 */
final class PopMenuBackgroundClickListener implements View.OnClickListener {
    final PopMenu popMenu;

    PopMenuBackgroundClickListener(PopMenu popMenu) {
        this.popMenu = popMenu;
    }

    @Override
    public final void onClick(View view) {
        this.popMenu.dismiss();
    }
}
