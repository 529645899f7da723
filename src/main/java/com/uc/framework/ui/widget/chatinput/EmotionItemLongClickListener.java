/*
 * Handles long presses in the network emotion grid by showing the delete control on an
 * EmotionIconView when the panel is initialized.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.View;
import android.widget.AdapterView;

final class EmotionItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NetEmotionPanel panel;

    EmotionItemLongClickListener(NetEmotionPanel netEmotionPanel) {
        this.panel = netEmotionPanel;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if ((this.panel.initialized) && (view instanceof EmotionIconView)) {
            ((EmotionIconView) view).setDeleteVisible(true);
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
