/*
 * Finishes an order check started by FreeFlowController. It decides success for the provider type
 * it was created with and stores that type as the selected provider on success. It then reports a
 * state code to an optional caller callback.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.assistant.UCCallback;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.model.DeviceStore;

final class OrderResultCallback implements UCCallback {
    final FreeFlowController controller;
    final UCCallback callback;
    final int type;

    OrderResultCallback(FreeFlowController freeFlowController, int i, UCCallback uCCallback) {
        this.controller = freeFlowController;
        this.type = i;
        this.callback = uCCallback;
    }

    @Override // com.uc.base.util.assistant.UCCallback
    public final void handleCallback(ActionParams ucParams) {
        // The incoming params are not read; success is judged from the current stored state.
        boolean z;
        // Stays -1 for type 3 and unknown types; only type 2 reports getFreeFlowState.
        int i = -1;
        if (2 == this.type) {
            boolean isOrderActive = FreeFlowUnicomController.isOrderActive();
            i = this.controller.unicomController.getFreeFlowState();
            z = isOrderActive;
        } else if (3 == this.type) {
            z = ThirdFreeFlowController.isFreeFlowEnabled();
            ThirdFreeFlowController thirdFreeFlowController = this.controller.thirdController;
            ThirdFreeFlowController.isFreeFlowEnabled();
        } else {
            z = false;
        }
        if (z) {
            DeviceStore.setIntValue("3D0E0CF9DC73726B6F11988B05066D39", this.type);
        }
        if (this.callback != null) {
            // The state goes under key 0, and the params are recycled right after the call, so the
            // callback must not keep them.
            ActionParams obtain = ActionParams.obtain();
            obtain.put(0, Integer.valueOf(i));
            this.callback.handleCallback(obtain);
            obtain.recycle();
        }
    }
}
