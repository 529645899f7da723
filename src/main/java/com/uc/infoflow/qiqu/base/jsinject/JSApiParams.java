package com.uc.infoflow.qiqu.base.jsinject;

import org.json.JSONObject;

public final class JSApiParams
{
  public String callbackId;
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

  public JSApiParams(String paramString1, JSONObject paramJSONObject, int paramInt, String paramString2, String paramString3, String paramString4)
  {
    this.method = paramString1;
    this.methodArgs = paramJSONObject;
    this.windowId = paramInt;
    this.callerUrl = paramString2;
    this.callbackId = paramString3;
    this.nativeToJsMode = paramString4;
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
