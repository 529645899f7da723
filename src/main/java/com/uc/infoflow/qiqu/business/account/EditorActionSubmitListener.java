/*
 * Submits the login form from the keyboard's done action or from Enter.
 */
package com.uc.infoflow.qiqu.business.account;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 监听键盘完成操作。
 */
final class EditorActionSubmitListener implements TextView.OnEditorActionListener {
    final AccountLoginView owner;

    EditorActionSubmitListener(AccountLoginView accountLoginView) {
        owner = accountLoginView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED, which a hardware Enter
        // reports. Both are consumed; any other action returns false and gets default handling.
        if (i == 6 || i == 0) {
            // A null event comes from the soft keyboard. With a real key event, only ACTION_DOWN
            // submits, so the matching ACTION_UP does not log in a second time.
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                owner.submitLogin();
            }
            return true;
        }
        return false;
    }
}
