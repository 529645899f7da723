/*
 * Bridge object exposed to page JavaScript on the Android core, forwarding each call to a
 * JsInvokeListener and returning its string result. Without a listener, both methods return an
 * empty string.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.JavascriptInterface;

import com.uc.annotation.InvokeType;
import com.uc.annotation.Invoker;

public class AndroidCoreShellJsInterfaceImp implements ShellJsInterface {
    private JsInvokeListener invokeListener;

    public AndroidCoreShellJsInterfaceImp(JsInvokeListener jsInvokeListener) {
        this.invokeListener = jsInvokeListener;
    }

    @Override
    @JavascriptInterface
    @Invoker(type = InvokeType.Reflection)
    public String invoke(String packageName, String clzName, String methodName, String[] param, String dataId) {
        return this.invokeListener != null ? this.invokeListener.onInvoke(packageName, clzName, methodName, param, dataId) : "";
    }

    @Override
    @JavascriptInterface
    @Invoker(type = InvokeType.Reflection)
    public String sdkInvoke(String methodName, String arg1, String arg2, String arg3) {
        if (this.invokeListener == null) {
            return "";
        }
        // Always packs exactly three arguments, nulls included, and tags the call with the JS-SDK
        // data id and empty package and class names.
        String[] params = new String[]{arg1, arg2, arg3};
        return this.invokeListener.onInvoke("", "", methodName, params, EXT_JS_SDK);
    }
}
