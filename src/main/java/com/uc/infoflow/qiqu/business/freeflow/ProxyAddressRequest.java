/*
 * HTTP listener that decodes a response body into a proxy host map, drops unsupported hosts, and
 * passes the map at index 1 to the callback. Errors, cancels, redirects, headers and status
 * messages are ignored, so the callback hears only about a received body.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.base.util.assistant.UCCallback;
import com.uc.infoflow.qiqu.base.params.ActionParams;

import java.util.Map;

final class ProxyAddressRequest
  implements IHttpEventListener
{
  final UrlSigner signer;
  final UCCallback callback;
  
  ProxyAddressRequest(UrlSigner signer, UCCallback callback)
  {
    this.signer = signer;
    this.callback = callback;
  }
  
  @Override
  public final void onBodyReceived(byte[] data, int length)
  {
    // Decodes the whole array with the platform default charset.
    String body = new String(data);
    Map hostMap = HostMapCodec.parseProxyMap(body);
    FreeFlowLogger.log("dev_test_freeflow", "retriveServerHostList onBodyReceived: " + body + ", " + hostMap);
    // removeUnsupportedDomains does nothing when the map is null, and a null map is still
    // delivered to the callback.
    UrlSigner.removeUnsupportedDomains(hostMap);
    ActionParams params = ActionParams.obtain();
    params.put(1, hostMap);
    if (this.callback != null) {
      this.callback.handleCallback(params);
    }
    // The params are recycled as soon as the callback returns, so a callback that needs the map
    // later must keep its own reference instead of holding the params.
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
