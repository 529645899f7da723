/*
 * Handles clicks on the emotion tab layout's send action by sending action 501 with no params to
 * its observer.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.View;

final class SendActionClickListener implements View.OnClickListener {
    final EmotionTabLayout panel;

    SendActionClickListener(EmotionTabLayout layout) {
        this.panel = layout;
    }

    @Override
    public void onClick(View view) {
        this.panel.observer.handleAction(501, null, null);
    }
}
