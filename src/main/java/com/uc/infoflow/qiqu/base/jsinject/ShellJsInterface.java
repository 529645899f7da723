/*
 * Exposes invoke and sdkInvoke to page JavaScript through the WebView interface and forwards both
 * to one JsInvokeListener. Each returns the listener's answer, or an empty string when no listener
 * is set.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import android.webkit.JavascriptInterface;

import com.uc.annotation.InvokeType;
import com.uc.annotation.Invoker;

public class ShellJsInterface
{
  private JsInvokeListener listener;

  public ShellJsInterface(JsInvokeListener listener)
  {
    this.listener = listener;
  }

  @JavascriptInterface
  @Invoker(type=InvokeType.Reflection)
  public String invoke(String packageName, String clzName, String methodName, String[] param, String dataId)
  {
    if (this.listener != null)
      return this.listener.onInvoke(packageName, clzName, methodName, param, dataId);
    return "";
  }

  @JavascriptInterface
  @Invoker(type=InvokeType.Reflection)
  public String sdkInvoke(String methodName, String arg1, String arg2, String arg3)
  {
    // The three arguments become one array. The data id "JS-SDK", with empty package and class
    // names, marks the call as a JS SDK call for the listener.
    if (this.listener != null)
      return this.listener.onInvoke("", "", methodName, new String[] { arg1, arg2, arg3 }, "JS-SDK");
    return "";
  }

  public static abstract interface JsInvokeListener
  {
    public abstract String onInvoke(String packageName, String clzName, String methodName, String[] param, String dataId);
  }
}
