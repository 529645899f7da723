/*
 * Closes the image preview in ChatInputView. It hides the preview, shrinks the input container by
 * 60dp, refreshes the send button from the edit text, and reports a type-4 click as action 503 to
 * the UI observer if one is set.
 */
package com.uc.framework.ui.widget.chatinput;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CloseClickListener implements View.OnClickListener {
    final ChatInputView chatView;

    CloseClickListener(ChatInputView chatInputView) {
        this.chatView = chatInputView;
    }

    @Override
    public final void onClick(View view) {
        // 8 is View.GONE. Each click subtracts another 60dp from the input container, so its
        // height stays correct only if this runs once per shown preview.
        this.chatView.imagePreviewLayout.setVisibility(8);
        ((FrameLayout.LayoutParams) this.chatView.inputContainer.getLayoutParams()).height -= ResTools.dpToPxI(60.0F);
        this.chatView.requestLayout();
        this.chatView.updateSendButton(TextUtils.isEmpty(this.chatView.inputEditText.getText()));
        this.chatView.updateSendEnabled(!TextUtils.isEmpty(this.chatView.inputEditText.getText()));
        if (this.chatView.uiObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_CLICK_TYPE, 4);
            this.chatView.uiObserver.handleAction(503, params, null);
            // The params come from a pool through obtain and are returned right after the
            // synchronous handleAction call, so the observer must not keep them.
            params.recycle();
        }
    }
}
