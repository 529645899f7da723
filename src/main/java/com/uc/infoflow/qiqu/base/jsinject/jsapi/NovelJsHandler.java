/*
 * Routes three "novel." JavaScript calls to the novel module through MessageDispatcher: opening
 * the reader with page-supplied data, opening the bookshelf, and reopening the current book. Each
 * requires a non-null args and answers INVALID_PARAM otherwise; unmatched method names return
 * null.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.text.TextUtils;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;

import org.json.JSONObject;

public final class NovelJsHandler extends com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler implements com.uc.infoflow.qiqu.base.jsinject.JSApiManager.IJsSdkHandler {
    @Override
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String method, JSONObject args, int windowId, String callerUrl) {
        if (TextUtils.equals("novel.open", method)) {
            if (args == null) {
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }
            // Only type "openReader" with a "data" object proceeds, and that object, not the whole
            // args, becomes the message object. Any other type or a missing data object falls
            // through to INVALID_PARAM.
            if (TextUtils.equals(args.optString("type"), "openReader")) {
                args = args.optJSONObject("data");
                if (args != null) {
                    MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_NOVEL_OPEN_READER, 0, 0, args);
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
                }
            }
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
        } else if (TextUtils.equals("novel.openBookshelf", method)) {
            if (args == null) {
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }
            // args must be present but its content is not read; the bookshelf message carries no
            // data.
            MessageDispatcher.getInstance().sendEmptyMessage(MessageIds.MSG_NOVEL_OPEN_BOOKSHELF);
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (!TextUtils.equals("novel.openCurrentReadingBook", method)) {
            return null;
        } else {
            if (args == null) {
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }
            // As with the bookshelf branch, args must be present but is not read.
            MessageDispatcher.getInstance().sendEmptyMessage(MessageIds.MSG_NOVEL_OPEN_CURRENT_BOOK);
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        }
    }
}
