/*
 * Callback that runs a call requested from JavaScript and returns its string result.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

public interface JsInvokeListener {
    String onInvoke(String packageName, String clzName, String methodName, String[] param, String dataId);
}
