/*
 * Window controller that, on action 224, uploads the chosen interest list through
 * InterestCardManager, with InterestCardUploadListener getting this instance. It returns false for
 * every action, and the static tip method shows a toast when an upload fails.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.BaseWindowController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestSimpleWindow;

import java.util.ArrayList;

public final class InterestManager extends BaseWindowController implements IUiObserver {
    InterestSimpleWindow interestView;
    IUiObserver uiObserver;

    public InterestManager(ControllerContext controllerContext, IUiObserver observer) {
        super(controllerContext);
        this.uiObserver = observer;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        // Params must hold an ArrayList under the interest-list key; without params nothing is
        // uploaded.
        if ((224 == actionId) && (actionParams != null)) {
            ArrayList interests = (ArrayList) actionParams.get(ParamKeys.INTEREST_LIST);
            InterestCardManager.getInstance().uploadInterests(interests, new InterestCardUploadListener(this));
        }
        // False even after starting an upload, so callers treat every action as not consumed.
        return false;
    }

    protected static void showUploadFailTip() {
        String tip = ResTools.getUCString(R.string.infoflow_interest_upload_fail_tip);
        // Duration 0 is passed straight to the toast manager.
        ToastManager.getInstance().showText(tip, 0);
    }

    @Override
    public final void onWindowExitEvent(boolean animated) {
        // Pops the top window whenever an exit event arrives, without checking which window it is.
        this.windowManager.popWindow(animated);
    }
}
