/*
 * Callback wrapper that saves an Integer order state found at params index 0 to DeviceStore, under
 * the key ThirdFreeFlowController.isFreeFlowEnabled reads. It then forwards the same params to the
 * wrapped callback. Null params or a non-Integer value are forwarded without saving.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.assistant.UCCallback;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.model.DeviceStore;

final class OrderStateSaver
  implements UCCallback
{
  final ThirdFreeFlowController controller;
  final UCCallback callback;
  
  OrderStateSaver(ThirdFreeFlowController controller, UCCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  @Override
  public final void handleCallback(ActionParams params)
  {
    if (params != null)
    {
      Object value = params.get(0);
      if ((value instanceof Integer)) {
        DeviceStore.setIntValue("06C0001D55B36B461FCD14AC8C513DEE", ((Integer)value).intValue());
      }
    }
    if (this.callback != null) {
      this.callback.handleCallback(params);
    }
  }
}
