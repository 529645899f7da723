/*
 * Callback wrapper that passes an Integer order state at params index 0 to
 * FreeFlowUnicomController.setOrderState before forwarding the same params to the wrapped
 * callback. A null params object or a non-Integer value skips that step but is still forwarded.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.assistant.UCCallback;
import com.uc.infoflow.qiqu.base.params.ActionParams;

final class OrderStatusCallback
  implements UCCallback
{
  final FreeFlowUnicomController controller;
  final UCCallback callback;
  
  OrderStatusCallback(FreeFlowUnicomController controller, UCCallback callback)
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
        FreeFlowUnicomController.setOrderState(((Integer)value).intValue());
      }
    }
    if (this.callback != null) {
      this.callback.handleCallback(params);
    }
  }
}
