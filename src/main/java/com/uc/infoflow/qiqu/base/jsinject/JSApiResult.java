/*
 * Carries a call's status and result text together with the routing sendResult needs. The
 * two-argument constructors leave callbackId, mode and window unset for sendResultWithMode to fill
 * in. JSONObject results are stored as their toString text.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import org.json.JSONObject;

public final class JSApiResult
{
  String callbackId;
  String nativeToJsMode;
  String resultStr;
  JsResultStatus status;
  public int windowId;

  public JSApiResult(JsResultStatus status, String resultStr)
  {
    this.status = status;
    this.resultStr = resultStr;
  }

  public JSApiResult(JsResultStatus status, String resultStr, String nativeToJsMode, String callbackId, int windowId)
  {
    this.status = status;
    this.resultStr = resultStr;
    this.callbackId = callbackId;
    this.windowId = windowId;
    this.nativeToJsMode = nativeToJsMode;
  }

  public JSApiResult(JsResultStatus status, JSONObject result)
  {
    this.status = status;
    this.resultStr = result.toString();
  }

  public JSApiResult(JsResultStatus status, JSONObject result, String nativeToJsMode, String callbackId, int windowId)
  {
    this.status = status;
    this.resultStr = result.toString();
    this.callbackId = callbackId;
    this.windowId = windowId;
    this.nativeToJsMode = nativeToJsMode;
  }

  /**
   * Each constant's ordinal is the status number sent to the page, from OK as 0 to UNKNOWN_ERROR
   * as 4, so reordering changes the codes.
   */
  public static enum JsResultStatus
  {
    OK,
    ACCESS_DENY,
    INVALID_METHOD,
    INVALID_PARAM,
    UNKNOWN_ERROR
  }
}
