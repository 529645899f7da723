/*
 * Handles the single "comment.notifyCommentCount" JavaScript call. It packs the article id, count,
 * window id and caller URL into a Bundle and posts a CommentCountRunnable through ThreadManager;
 * other method names return null.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Bundle;

import com.uc.util.base.thread.ThreadManager;

import org.json.JSONObject;

public final class CommentJsHandler extends com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler implements com.uc.infoflow.qiqu.base.jsinject.JSApiManager.IJsSdkHandler {
    @Override
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String method, JSONObject args, int windowId, String callerUrl) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult result = null;
        if ("comment.notifyCommentCount".equals(method)) {
            String aid = args.optString("aid");
            int count = args.optInt("count");
            Bundle bundle = new Bundle();
            bundle.putString("aid", aid);
            bundle.putInt("count", count);
            bundle.putInt("windowId", windowId);
            bundle.putString("callerUrl", callerUrl);
            // OK is returned right after posting, before the runnable runs; a missing "count" is
            // sent as 0 because optInt defaults to it.
            ThreadManager.post(2, new CommentCountRunnable(this, bundle));
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        }
        return result;
    }

    @Override
    public final boolean shouldInvokeInMainThread(String method) {
        return false;
    }
}
