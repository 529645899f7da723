package com.uc.infoflow.qiqu.base.jsinject;

import android.webkit.JavascriptInterface;

import com.uc.annotation.InvokeType;
import com.uc.annotation.Invoker;

public class ShellJsInterface
{
  private JsInvokeListener listener;

  @JavascriptInterface
  @Invoker(type=InvokeType.Reflection)
  public String invoke(String paramString1, String paramString2, String paramString3, String[] paramArrayOfString, String paramString4)
  {
    if (this.listener != null)
      return this.listener.onInvoke(paramString1, paramString2, paramString3, paramArrayOfString, paramString4);
    return "";
  }

  @JavascriptInterface
  @Invoker(type=InvokeType.Reflection)
  public String sdkInvoke(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    if (this.listener != null)
      return this.listener.onInvoke("", "", paramString1, new String[] { paramString2, paramString3, paramString4 }, "JS-SDK");
    return "";
  }

  public static abstract interface JsInvokeListener
  {
    public abstract String onInvoke(String paramString1, String paramString2, String paramString3, String[] paramArrayOfString, String paramString4);
  }
}
