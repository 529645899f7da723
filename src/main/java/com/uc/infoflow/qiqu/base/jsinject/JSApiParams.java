/*
 * Bundles one call's method, parsed arguments, window, caller URL and reply routing. JSApiManager
 * attaches it as the message object for four framework-handled methods.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import org.json.JSONObject;

public final class JSApiParams
{
  public String callbackId;
  /**
   * Empty rather than null when the no-argument constructor is used, while windowId then stays -1.
   */
  private String callerUrl = "";
  public String method;
  public JSONObject methodArgs;
  public String nativeToJsMode;
  public JSONObject resultObject = new JSONObject();
  public ResultStatus resultStatus;
  public int statusCode;
  public int windowId = -1;

  public JSApiParams()
  {
  }

  public JSApiParams(String method, JSONObject methodArgs, int windowId, String callerUrl, String callbackId, String nativeToJsMode)
  {
    this.method = method;
    this.methodArgs = methodArgs;
    this.windowId = windowId;
    this.callerUrl = callerUrl;
    this.callbackId = callbackId;
    this.nativeToJsMode = nativeToJsMode;
  }

  public static enum ResultStatus
  {
    OK,
    ACCESS_DENY,
    INVALID_METHOD,
    INVALID_PARAM,
    UNKNOWN_ERROR
  }
}
