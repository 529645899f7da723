/*
 * Handles the reply to the controller's notify request. It records whether the user has a
 * subscription, which sets the polling interval the controller picks next. When the reply's
 * notifyFlag is 1, it forwards action 33 with the controller's forceCheck value to the
 * controller's observer. Errors and null replies change nothing.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.UserSetting;

import java.util.List;

final class NotifyObserver implements Observer {
    final WeMediaController controller;

    NotifyObserver(WeMediaController weMediaController) {
        this.controller = weMediaController;
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
    }

    @Override
    public final void onSuccess(Object obj, List list) {
        boolean shouldNotify = true;
        UserSetting userSetting = (UserSetting) obj;
        if (userSetting != null) {
            this.controller.hasSubscription = userSetting.userType == 1;
            WeMediaController weMediaController;
            if (userSetting.notifyFlag != 1) {
                shouldNotify = false;
            }
            if (shouldNotify) {
                weMediaController = this.controller;
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.FORCE_CHECK, weMediaController.forceCheck);
                weMediaController.observer.handleAction(33, params, null);
                // The params come from ActionParams.obtain and are handed back here, so whatever
                // receives action 33 must not keep them.
                params.recycle();
            }
        }
    }
}
