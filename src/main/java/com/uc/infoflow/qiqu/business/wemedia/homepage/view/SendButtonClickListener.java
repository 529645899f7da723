/*
 * Handles taps on the chat send button: non-empty input of at most 300 characters goes to the menu
 * bar's sendButtonListener, then the box is cleared. Longer input only shows a limit toast.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;

final class SendButtonClickListener implements View.OnClickListener {
    final ChatMenuBar menuBar;

    SendButtonClickListener(ChatMenuBar chatMenuBar) {
        this.menuBar = chatMenuBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Empty input does nothing, with no toast and no callback.
        if (!StringUtils.isEmpty(this.menuBar.inputEditText.getText().toString())) {
            // Exactly 300 characters is still sent; 301 shows the toast and keeps the text in the
            // box for editing.
            if (this.menuBar.inputEditText.getText().length() > 300) {
                ToastManager.getInstance().showText(ResTools.getUCString(R.string.wemedia_private_message_input_exceed_limit), 0);
            } else if (this.menuBar.sendButtonListener != null) {
                this.menuBar.sendButtonListener.onSendButtonClick(this.menuBar.inputEditText.getText().toString());
                // Cleared only after the listener has the text; with no listener set, the text
                // stays in the box.
                this.menuBar.inputEditText.setText("");
            }
        }
    }
}
