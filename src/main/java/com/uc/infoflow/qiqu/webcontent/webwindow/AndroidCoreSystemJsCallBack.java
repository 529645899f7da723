/*
 * Base for the Android core's JavaScript command receiver: page scripts call startRequest, and
 * subclasses implement the two callbacks that run the command. Commands that
 * JsCommonHelper.isSyncJs marks as synchronous run on the calling thread and their result is
 * returned. The rest are posted to a ThreadManager thread through a JsCallbackRunnable, and the
 * page gets null.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.JavascriptInterface;

import com.uc.annotation.InvokeType;
import com.uc.annotation.Invoker;
import com.uc.base.util.temp.JsCommonHelper;
import com.uc.util.base.thread.ThreadManager;

public abstract class AndroidCoreSystemJsCallBack implements SystemJsCallBackInterface {
    @Override
    public abstract String onSystemJsCallback(String jsCmd, String[] param);

    @Override
    public abstract String onSystemJsCallbackSync(String jsCmd, String[] param);

    @Override
    @JavascriptInterface
    @Invoker(type = InvokeType.Reflection)
    public String startRequest(String jsCmd) {
        // Missing parameters become an empty array rather than null.
        return dispatchRequest(jsCmd, new String[0]);
    }

    @Override
    @JavascriptInterface
    @Invoker(type = InvokeType.Reflection)
    public String startRequest(String jsCmd, String[] param) {
        return dispatchRequest(jsCmd, param);
    }

    private String dispatchRequest(String jsCmd, String[] param) {
        String result = null;
        if (JsCommonHelper.isSyncJs(jsCmd)) {
            result = onSystemJsCallbackSync(jsCmd, param);
        } else {
            ThreadManager.post(2, new JsCallbackRunnable(this, jsCmd, param));
        }
        return result;
    }

    @Override
    @JavascriptInterface
    @Invoker(type = InvokeType.Reflection)
    public String startRequest(String jsCmd, String[] param, String callback) {
        // Accepts only shell.page_share, in any letter case. The callback is appended as the last
        // parameter, e.g. [a, b] plus cb gives [a, b, cb], and the command then runs on the
        // calling thread.
        if (!"shell.page_share".equalsIgnoreCase(jsCmd)) {
            return null;
        }
        String[] newParam = new String[(param.length + 1)];
        System.arraycopy(param, 0, newParam, 0, param.length);
        newParam[newParam.length - 1] = callback;
        return onSystemJsCallback(jsCmd, newParam);
    }
}
