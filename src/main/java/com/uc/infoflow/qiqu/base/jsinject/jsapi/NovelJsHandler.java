package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.text.TextUtils;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;

import org.json.JSONObject;

public final class NovelJsHandler extends com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler implements com.uc.infoflow.qiqu.base.jsinject.JSApiManager.IJsSdkHandler {
    @Override
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String str, JSONObject jSONObject, int i, String str2) {
        if (TextUtils.equals("novel.open", str)) {
            if (jSONObject == null) {
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }
            if (TextUtils.equals(jSONObject.optString("type"), "openReader")) {
                jSONObject = jSONObject.optJSONObject("data");
                if (jSONObject != null) {
                    MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_NOVEL_OPEN_READER, 0, 0, jSONObject);
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
                }
            }
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
        } else if (TextUtils.equals("novel.openBookshelf", str)) {
            if (jSONObject == null) {
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }
            MessageDispatcher.getInstance().sendEmptyMessage(MessageIds.MSG_NOVEL_OPEN_BOOKSHELF);
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (!TextUtils.equals("novel.openCurrentReadingBook", str)) {
            return null;
        } else {
            if (jSONObject == null) {
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }
            MessageDispatcher.getInstance().sendEmptyMessage(MessageIds.MSG_NOVEL_OPEN_CURRENT_BOOK);
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        }
    }
}
