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

/**
 * Window controller that uploads the user's chosen interests and pops its window when it exits.
 */
public final class InterestManager extends BaseWindowController implements IUiObserver {
    InterestSimpleWindow interestView;
    IUiObserver uiObserver;

    public InterestManager(ControllerContext paramControllerContext, IUiObserver paramAbstractInfoFlowUiCallback) {
        super(paramControllerContext);
        this.uiObserver = paramAbstractInfoFlowUiCallback;
    }

    @Override
    public final boolean handleAction(int paramInt, ActionParams paramActionParams1, ActionParams paramActionParams2) {
        // Only action 224 with non-null params is handled. The list under INTEREST_LIST is passed
        // to the upload unchecked, so it may be null.
        if ((224 == paramInt) && (paramActionParams1 != null)) {
            ArrayList paramArrayList = (ArrayList) paramActionParams1.get(ParamKeys.INTEREST_LIST);
            InterestCardManager.getInstance().uploadInterests(paramArrayList, new InterestCardUploadListener(this));
        }
        // Always returns false, so the action is never reported as consumed, even after an upload
        // starts.
        return false;
    }

    /**
     * Shows the upload-failure text as a toast.
     */
    protected static void showUploadFailTip() {
        String str = ResTools.getUCString(R.string.infoflow_interest_upload_fail_tip);
        ToastManager.getInstance().showText(str, 0);
    }

    @Override
    public final void onWindowExitEvent(boolean paramBoolean) {
        this.windowManager.popWindow(paramBoolean);
    }
}
