/*
 * Turns the reply to a subscribe or unsubscribe request into user feedback and a change event on
 * the SubscribeModel. Request errors and replies without a non-empty id show the same failure
 * toast. A reply with an id dispatches a SubscribeNotifyItem and shows one of two toasts, chosen
 * by the subscribe flag.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ActionResult;

import java.util.List;

final class SubscribeObserver implements Observer {
    final SubscribeModel subscribeModel;

    SubscribeObserver(SubscribeModel subscribeModel) {
        this.subscribeModel = subscribeModel;
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        ToastManager.getInstance().showWithType((byte) 5, "\u8bf7\u6c42\u5931\u8d25", 1000, ResTools.getColor("default_grayblue"));
    }

    @Override
    public final void onSuccess(Object obj, List list) {
        ActionResult actionResult = (ActionResult) obj;
        // A null result or fewer than two args ends here silently, with neither a toast nor an
        // event.
        if (actionResult != null && list.size() > 1) {
            boolean booleanValue = ((Boolean) list.get(0)).booleanValue();
            String wemediaId = (String) list.get(1);
            // A result without the id the server gave counts as failure, so no change event is sent.
            if (StringUtils.isNotEmpty(actionResult.id)) {
                // The event is dispatched before the toast, and it carries the id sent in the
                // request, not the result's id.
                this.subscribeModel.dispatchNotify(new SubscribeNotifyItem(wemediaId, booleanValue));
                if (booleanValue) {
                    ToastManager.getInstance().showWithType((byte) 5, "\u5173\u6ce8\u6210\u529f", 1000, ResTools.getColor("default_grayblue"));
                } else {
                    ToastManager.getInstance().showWithType((byte) 5, "\u5df2\u53d6\u6d88\u5173\u6ce8", 1000, ResTools.getColor("default_grayblue"));
                }
            } else {
                ToastManager.getInstance().showWithType((byte) 5, "\u8bf7\u6c42\u5931\u8d25", 1000, ResTools.getColor("default_grayblue"));
            }
        }
    }
}
