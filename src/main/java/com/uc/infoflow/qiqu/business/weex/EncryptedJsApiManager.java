/*
 * Extends JSApiManager with per-window maps of JS callbacks, keyed by callback id, which
 * WeexEventDispatcher reads and clears. The static helpers either encrypt or decrypt every value
 * of a JSON object. Decryption first base64-decodes, and any failure becomes an empty string.
 */
package com.uc.infoflow.qiqu.business.weex;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.util.base.endecode.EndecodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedJsApiManager
  extends JSApiManager
{
  private static String charsetName = "utf-8";
  Map pendingCallbacks = new HashMap();
  Map successCallbacks = new HashMap();
  int callbackCounter = 0;
  int windowId;
  
  public EncryptedJsApiManager(int windowId)
  {
    this.windowId = windowId;
  }
  
  /**
   * The "type" option sets the direction. A value of 1 encrypts each value with EncryptHelper. Any
   * other value decrypts through decodeValue, including a missing key, which optInt reads as 0.
   * Keys are kept unchanged and the result is returned as JSON text.
   */
  static String transformParams(JSONObject options, EncryptMethod method, JSONObject params)
    throws JSONException
  {
    JSONObject result = new JSONObject();
    Iterator keys = params.keys();
    while (keys.hasNext())
    {
      String key = (String)keys.next();
      String value = params.getString(key);
      if (options.optInt("type") == 1) {
        result.put(key, EncryptHelper.encrypt(value, method));
      } else {
        result.put(key, decodeValue(value, method));
      }
    }
    return result.toString();
  }
  
  /**
   * Returns an empty string when decryption yields null, when the charset is unsupported, or when
   * either step throws IllegalArgumentException.
   */
  static String decodeValue(String value, EncryptMethod method)
  {
    byte[] bytes = null;
    try
    {
      bytes = EncryptHelper.decrypt(EndecodeUtil.base64Decode(value), method);
      if (bytes != null) {
        return new String(bytes, charsetName);
      }
    }
    catch (UnsupportedEncodingException e)
    {
      return "";
    }
    catch (IllegalArgumentException e)
    {
      return "";
    }
    return "";
  }
}
