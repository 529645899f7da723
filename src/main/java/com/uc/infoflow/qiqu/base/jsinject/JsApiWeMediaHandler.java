/*
 * Serves the page-facing wemedia APIs: opening a media home page, opening an article, and
 * reporting follow or unfollow changes. execute matches the API name case-insensitively and hands
 * the JSON parameters to a branch or helper. That code either sends a command or message through
 * MessageDispatcher or notifies the feed model, and reports a status. Unknown names and some
 * missing inputs yield null rather than a status.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import android.os.Message;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowLoadParams;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.util.base.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsApiWeMediaHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {

    /**
     * Returns null for an unmatched name, for openHomePage with null params, and for openArticle
     * without a data object. JsApiRunnable reports a null result as UNKNOWN_ERROR.
     */
    @Override
    public final JSApiResult execute(String apiName, JSONObject params, int mode, String token) {
        JSApiResult result = null;
        if (StringUtils.equalsIgnoreCase(apiName, "wemedia.openHomePage")) {
            if (params != null) {
                // optString gives "" for a missing id, so a missing id and an empty id both get
                // INVALID_METHOD. On success the whole params object, not just the id, travels
                // with the command.
                if (StringUtils.isEmpty(params.optString("id"))) {
                    result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_METHOD, "");
                } else {
                    Log.d("JSApiWeMediaHandler  success", " = OK");
                    MessageDispatcher.getInstance().sendCommand(MessageIds.MSG_OPEN_WEMEDIA_HOMEPAGE, 0, 0, params);
                    result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
                }
            }
        } else if (StringUtils.equalsIgnoreCase(apiName, "wemedia.openArticle")) {
            // Null params is treated the same as a missing "data" object.
            result = handleOpenArticle(params != null ? params.optJSONObject("data") : null);
        } else if (StringUtils.equalsIgnoreCase(apiName, "wemedia.notifyFollowStatus")) {
            result = handleFollowStatus(params);
        }
        return result;
    }

    /**
     * Expects an action of "follow" or "unfollow" and a data field that is itself a JSON string
     * holding wm_id. Example: action "unfollow" with data "{\"wm_id\":\"a1\"}" dispatches
     * SubscribeNotifyItem("a1", false) and returns OK.
     */
    private static JSApiResult handleFollowStatus(JSONObject params) {
        JSApiResult result;
        if (params == null) {
            result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
        } else {
            String action = params.optString("action");
            String data = params.optString("data");
            try {
                // A missing data field gives "", which org.json cannot parse. That case therefore
                // ends in UNKNOWN_ERROR, not INVALID_PARAM, and the action is only checked after
                // the parse succeeds.
                params = new JSONObject(data);
                String wmId = params.optString("wm_id");
                // The action must match exactly, case included. Any other action, or an empty or
                // missing wm_id, gives INVALID_PARAM.
                if (StringUtils.isEmpty(wmId) || (!"follow".equals(action) && !"unfollow".equals(action))) {
                    result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
                } else {
                    boolean follow = "follow".equals(action);
                    WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel().dispatchNotify(new SubscribeNotifyItem(wmId, follow));
                    return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
                }
            } catch (Exception exception) {
                result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            }
        }
        return result;
    }

    /**
     * Reads wmId and the article JSON string from data, and takes article_url from the first entry
     * of the article's msgs array. It then opens that URL with an MSG_OPEN_URL message whose
     * WeMediaInfo carries the wmId.
     */
    private static JSApiResult handleOpenArticle(JSONObject data) {
        JSApiResult result = null;
        JSONArray jsonArray;
        if (data == null) {
            result = null;
        } else {
            String wmId = data.optString("wmId");
            WindowLoadParams windowparams = new WindowLoadParams();
            String article = data.optString("article");
            boolean open_article = false;
            result = null;
            // Any failure here is swallowed and leaves open_article false, which becomes
            // INVALID_METHOD below. Failures include an unparseable article, a missing msgs array
            // (a null reference) and an empty array.
            try {
                JSONObject jsonObject = new JSONObject(article);
                jsonArray = jsonObject.optJSONArray("msgs");
                windowparams.url = ((JSONObject)jsonArray.get(0)).optString("article_url");
                open_article = true;
            } catch (Exception e) {
            }
            if (!open_article || StringUtils.isEmpty(windowparams.url)) {
                result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_METHOD, "");
            } else {
                // Opens the URL in the current tab, in the foreground, marked as preloaded.
                windowparams.isNewTab = false;
                windowparams.isBackground = false;
                windowparams.isPreloaded = true;
                windowparams.loadFlags = 90;
                WeMediaInfo weMediaInfo = new WeMediaInfo();
                // wmId is not checked and may be empty, since optString returns "" for an absent
                // key.
                weMediaInfo.wmId = wmId;
                windowparams.obj = weMediaInfo;
                Message message = new Message();
                message.what = MessageIds.MSG_OPEN_URL;
                message.obj = windowparams;
                MessageDispatcher.getInstance().sendMessage(message);
                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            }
        }
        return result;
    }
}
