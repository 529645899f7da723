/*
 * Posted by PrivateMessageView.onSwitchMenuClick after the keyboard is hidden; it sends action 26
 * with empty pooled params to that view's observer and then recycles the params.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.base.params.ActionParams;

final class ChatActionRunnable implements Runnable {
    final PrivateMessageView view;

    ChatActionRunnable(PrivateMessageView chatView) {
        this.view = chatView;
    }

    @Override
    public final void run() {
        ActionParams params = ActionParams.obtain();
        this.view.observer.handleAction(26, params, null);
        params.recycle();
    }
}
