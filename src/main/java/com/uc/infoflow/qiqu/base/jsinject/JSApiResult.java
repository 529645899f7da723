package com.uc.infoflow.qiqu.base.jsinject;

import org.json.JSONObject;

public final class JSApiResult
{
  String callbackId;
  String nativeToJsMode;
  String resultStr;
  JsResultStatus status;
  public int windowId;

  public JSApiResult(JsResultStatus paramJsResultStatus, String paramString)
  {
    this.status = paramJsResultStatus;
    this.resultStr = paramString;
  }

  public JSApiResult(JsResultStatus paramJsResultStatus, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    this.status = paramJsResultStatus;
    this.resultStr = paramString1;
    this.callbackId = paramString3;
    this.windowId = paramInt;
    this.nativeToJsMode = paramString2;
  }

  public JSApiResult(JsResultStatus paramJsResultStatus, JSONObject paramJSONObject)
  {
    this.status = paramJsResultStatus;
    this.resultStr = paramJSONObject.toString();
  }

  public JSApiResult(JsResultStatus paramJsResultStatus, JSONObject paramJSONObject, String paramString1, String paramString2, int paramInt)
  {
    this.status = paramJsResultStatus;
    this.resultStr = paramJSONObject.toString();
    this.callbackId = paramString2;
    this.windowId = paramInt;
    this.nativeToJsMode = paramString1;
  }

  public static enum JsResultStatus
  {
    OK,
    ACCESS_DENY,
    INVALID_METHOD,
    INVALID_PARAM,
    UNKNOWN_ERROR
  }
}
