/*
 * The same bridge as the Android-core version, but marked with the com.uc.webview.export
 * JavascriptInterface annotation. It forwards each call to a JsInvokeListener and returns an empty
 * string when no listener is set.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.annotation.InvokeType;
import com.uc.annotation.Invoker;
import com.uc.webview.export.JavascriptInterface;

public class ShellJsInterfaceImp implements ShellJsInterface {
    private JsInvokeListener invokeListener;

    public ShellJsInterfaceImp(JsInvokeListener jsInvokeListener) {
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
        String result = "";
        if (this.invokeListener == null) {
            return result;
        }
        // The three fixed arguments travel as one array, with empty package and class names and
        // the JS-SDK data id.
        return this.invokeListener.onInvoke("", "", methodName, new String[]{arg1, arg2, arg3}, EXT_JS_SDK);
    }
}
