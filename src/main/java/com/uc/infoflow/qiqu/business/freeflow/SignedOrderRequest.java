/*
 * HTTP listener that decodes a response body into an int order state with HostMapCodec.parseState.
 * It logs the body and passes the state at index 0 to the callback. Every other event is ignored,
 * so errors or cancels never reach the callback.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.base.util.assistant.UCCallback;
import com.uc.infoflow.qiqu.base.params.ActionParams;

final class SignedOrderRequest
  implements IHttpEventListener
{
  final UrlSigner signer;
  final UCCallback callback;
  
  SignedOrderRequest(UrlSigner signer, UCCallback callback)
  {
    this.signer = signer;
    this.callback = callback;
  }
  
  @Override
  public final void onBodyReceived(byte[] data, int length)
  {
    // Decodes the whole array with the platform default charset.
    String body = new String(data);
    int state = HostMapCodec.parseState(body);
    FreeFlowLogger.log("dev_test_freeflow", "retriveOrderState onBodyReceived: " + body + "(" + state + ")");
    ActionParams params = ActionParams.obtain();
    params.put(0, Integer.valueOf(state));
    if (this.callback != null) {
      this.callback.handleCallback(params);
    }
    // Recycled right after the callback returns, so the callback must read the state during the
    // call and not keep the params.
    params.recycle();
  }
  
  @Override
  public final boolean onRedirect(String url)
  {
    return false;
  }
  
  @Override
  public final void onRequestCancel() {}
  
  @Override
  public final void onError(int errorCode, String message) {}
  
  @Override
  public final void onHeaderReceived(Headers headers) {}
  
  @Override
  public final void onMetrics(IHttpConnectionMetrics metrics) {}
  
  @Override
  public final void onStatusMessage(String message, int statusCode, String reason) {}
}
