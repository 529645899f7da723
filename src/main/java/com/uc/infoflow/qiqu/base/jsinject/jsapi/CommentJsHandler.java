package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Bundle;

import com.uc.util.base.thread.ThreadManager;

import org.json.JSONObject;

public final class CommentJsHandler extends com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler implements com.uc.infoflow.qiqu.base.jsinject.JSApiManager.IJsSdkHandler {
    @Override
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String str, JSONObject jSONObject, int i, String str2) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult jSApiResult = null;
        if ("comment.notifyCommentCount".equals(str)) {
            str = jSONObject.optString("aid");
            int count = jSONObject.optInt("count");
            Bundle bundle = new Bundle();
            bundle.putString("aid", str);
            bundle.putInt("count", count);
            bundle.putInt("windowId", i);
            bundle.putString("callerUrl", str2);
            ThreadManager.post(2, new CommentCountRunnable(this, bundle));
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        }
        return jSApiResult;
    }

    @Override
    public final boolean shouldInvokeInMainThread(String str) {
        return false;
    }
}
