/*
 * Free-flow handler that answers a synchronous request for proxy settings and fetches the package
 * order state. handleMessageSync takes a target URL from the message data. It returns a bundle
 * with one of two proxies chosen at random and a header map that carries an MD5 token over spid,
 * secret, host, timestamp and phone number. requestPackage sends an HTTP request whose reply is
 * parsed, saved by OrderStateSaver and then forwarded to the caller's callback. isFreeFlowEnabled
 * returns false in every case.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.net.RequestTask;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.util.assistant.UCCallback;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.core.ControllerContext;
import com.uc.model.DeviceStore;

import java.util.HashMap;

public final class ThirdFreeFlowController
  extends BaseFreeFlowHandler
{
  private TokenSigner signer = new TokenSigner();
  
  public ThirdFreeFlowController(ControllerContext controllerContext)
  {
    super(controllerContext);
    this.mMessages.add(Integer.valueOf(MessageIds.MSG_GET_FREE_FLOW_PROXY));
  }
  
  @Override
  public final void handleMessage(Message message) {}
  
  @Override
  public final Object handleMessageSync(Message message)
  {
    Bundle bundle = null;
    // Returns null for any other message id, or when the message carries no data; peekData does
    // not create a bundle the way getData would.
    if ((MessageIds.MSG_GET_FREE_FLOW_PROXY != message.what) || (message.peekData() == null)) {
      return bundle;
    }
    // This literal is FreeFlowConstDef.BUNDLE_KEY_URL. An empty or missing URL also yields null.
    String url = message.peekData().getString("198B8E2C6427FDAB2F69852B8DACCD8D");
    if (StringUtils.isNotEmpty(url))
    {
      String host = URLUtil.getHostFromUrl(url);
      // The phone number is null if nothing was stored. A null phone number goes into the header
      // map as null and into the token input as the text "null", because StringBuilder.append
      // writes that for a null String.
      String phoneNumber = DeviceStore.getStringValue("DD820F0283A564854A4DF1064ECB0BCD", null);
      TokenSigner tokenSigner = this.signer;
      String[] proxies = new String[2];
      proxies[0] = "http://203.0.113.1:80";
      proxies[1] = "http://203.0.113.2:80";
      // nextInt(2) gives 0 or 1, so each call picks either proxy with equal chance.
      int i = tokenSigner.random.nextInt(2);
      String proxy = proxies[i];
      HashMap headers = new HashMap();
      // The same timestamp string goes into both the header and the token input.
      String timestamp = String.valueOf(System.currentTimeMillis());
      headers.put("spid", "YOUR_SPID");
      headers.put("host", host);
      headers.put("x-up-calling-line-id", phoneNumber);
      headers.put("timestamp", timestamp);
      // The token is the MD5 of these five strings joined in this order with no separator, so
      // reordering or changing any part changes the token.
      headers.put("token", TokenSigner.buildToken(new String[] { "YOUR_SPID", "YOUR_TOKEN_SECRET", host, timestamp, phoneNumber }));
      bundle = new Bundle();
      // The keys are TelecomConstDef.BUNDLE_KEY_PROXY and BUNDLE_KEY_PROXY_HEADER_LIST; HashMap is
      // Serializable, so it fits putSerializable.
      bundle.putString("ED5D67E947F14F22A33DCE8AF82DF717", proxy);
      bundle.putSerializable("720E5B8F442A7AEF8DA5A7DFA7E07703", headers);
    }
    return bundle;
  }
  
  public static boolean isFreeFlowEnabled()
  {
    DeviceStore.getIntValue("06C0001D55B36B461FCD14AC8C513DEE", -1);
    StringUtils.isNotEmpty(DeviceStore.getStringValue("DD820F0283A564854A4DF1064ECB0BCD", null));
    return false;
  }
  
  public final void requestPackage(UCCallback callback)
  {
    TokenSigner tokenSigner = this.signer;
    String phoneNumber = DeviceStore.getStringValue("DD820F0283A564854A4DF1064ECB0BCD", null);
    // Wrapping the caller's callback stores the parsed order state under the key isFreeFlowEnabled
    // reads before forwarding it.
    OrderStateSaver saver = new OrderStateSaver(this, callback);
    String url = "http://m.news.example/webapp/shortvideo/118110/package";
    // The phone number is sent only in encrypted form, as the mdn parameter.
    url = URLUtil.addParamsToUrl(url, "mdn", EncryptHelper.encrypt(phoneNumber));
    url = URLUtil.addParamsToUrl(url, "package_id", "135000000000000242164");
    url = URLUtil.addParamsToUrl(url, "is_count_down_num", "0");
    TelecomOrderStateListener listener = new TelecomOrderStateListener(tokenSigner, saver);
    RequestTask task = new RequestTask(listener);
    task.send(task.createRequest(url));
  }
}
