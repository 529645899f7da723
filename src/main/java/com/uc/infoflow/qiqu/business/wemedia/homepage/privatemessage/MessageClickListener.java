/*
 * Click listener bound to one PrivateMessage. A click hands that message to the item view's
 * observer as action 40.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;

final class MessageClickListener implements View.OnClickListener {

    final MessageItemView owner;
    final PrivateMessage message;

    MessageClickListener(MessageItemView adapter, PrivateMessage message) {
        owner = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // The params come from a pool and are recycled right after handleAction returns. The
        // observer must read the message during the call and must not keep the params.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_PRIVATE_MESSAGE, message);
        owner.observer.handleAction(40, params, null);
        params.recycle();
    }
}
