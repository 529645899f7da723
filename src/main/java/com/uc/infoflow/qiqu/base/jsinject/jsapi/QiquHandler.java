/*
 * Handles the qiqu.* JavaScript calls for emoji images, article scrolling and voting. Most calls
 * repackage the params into a Message for MessageDispatcher and answer OK as soon as it is sent.
 * Saving an image calls ImageSaveManager directly. Saving a support status updates the cached
 * article's vote counts, SubscribeRecordStore and QiquArticleCache in place. The first three api
 * names must match exactly, the rest are compared ignoring case, and unknown names return null.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Bundle;
import android.os.Message;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.business.qiqu.QiquArticleCache;
import com.uc.infoflow.qiqu.webcontent.webwindow.ImageSaveManager;
import com.uc.util.base.log.Log;

import org.json.JSONObject;

/**
 * qiqu API.
 */
public final class QiquHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {
    @Override
    public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
        JSApiResult result = null;
        // Each call, with its params, is written to the debug log before dispatch.
        Log.d("devuser", "JSInvoke " + api + " args " + params);
        if ("qiqu.addToMyFavourite".equals(api)) {
            Bundle bundle = buildImageBundle(params);
            if (bundle != null) {
                Message message = Message.obtain();
                message.what = MessageIds.MSG_ADD_FAVORITE_EMOTION;
                message.setData(bundle);
                MessageDispatcher.getInstance().sendMessage(message);
                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            } else {
                result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            }
        } else if ("qiqu.saveImageToPhotoAlbum".equals(api)) {
            Bundle bundle = buildImageBundle(params);
            if (bundle != null) {
            	// The image source goes straight to ImageSaveManager on the calling thread; no
            	// message is dispatched for this api.
            	ImageSaveManager.getInstance().saveImageWithStat((String)bundle.get("imageSrc"));
                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            } else {
                result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            }
        } else if ("qiqu.sendEmojiPic".equals(api)) {
            Bundle bundle = buildImageBundle(params);
            if (bundle != null) {
                Message message = Message.obtain();
                message.what = MessageIds.commandId452;
                message.setData(bundle);
                MessageDispatcher.getInstance().sendMessage(message);
                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            } else {
                result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            }
        } else if (StringUtils.equalsIgnoreCase(api, "qiqu.addEmotionToFavo")) {
            String url = params.optString("emotionUrl");
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_ADD_FAVORITE_EMOTION;
            Bundle bundle = new Bundle();
            String id = "";
            // The id is the text after the last slash: img/abc.gif gives abc.gif. A URL with no
            // slash gives the whole URL, since lastIndexOf is -1. A URL ending in a slash gives an
            // empty id.
            if (!StringUtils.isEmpty(url)) {
                int index = url.lastIndexOf("/");
                if (index < url.length() - 1) {
                    id = url.substring(index + 1);
                }
            }
            // The message is sent even when both id and url are empty, and the reply is always OK.
            bundle.putString("imageID", id);
            bundle.putString("imageSrc", url);
            msg.setData(bundle);
            MessageDispatcher.getInstance().sendMessage(msg);
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(api, "qiqu.scrollToArticle")) {
            Message message = Message.obtain();
            message.what = MessageIds.MSG_LOCATE_ARTICLE;
            // scrollToArticle and vote pass the raw params object as msg.obj for the receiver to
            // interpret.
            message.obj = params;
            MessageDispatcher.getInstance().sendMessage(message);
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(api, "qiqu.vote")) {
            Message message = Message.obtain();
            message.what = MessageIds.commandId446;
            message.obj = params;
            MessageDispatcher.getInstance().sendMessage(message);
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(api, "qiqu.saveSupportStatusToNative")) {
            // 保存支持的状态与结果
            result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            // The result starts as UNKNOWN_ERROR and turns OK only once the article is found as an
            // Article with vote info. Null params, an unknown cid/aid or missing vote info all
            // keep the error.
            if (params != null) {
                String aid = params.optString("aid");
                long cid = params.optLong("cid");
                BaseChannelArticle baseArticle = InfoFlowChannelArticleModel.getInstance().findArticle(cid, aid);
                if(baseArticle instanceof Article) {
                    Article article = (Article)baseArticle;
                    // supportStatus 1 counts a like. Any other value counts a dislike with status
                    // 2, including a missing key, which reads as 0.
                    int opStatus = params.optInt("supportStatus");
                    GeneralData generalData = GeneralData.of(article.getId(), 2);
                    if (article.getInfo().voteInfo != null) {
                        int supportCount;
                        int opposeCount;
                        int status;
                        if (opStatus == 1) {
                            // Example: likeCnt 5 and dislikeCnt 2 with status 1 give levels (1, 6,
                            // 2). The counter on the cached article is incremented in place, so
                            // each repeated call adds one more vote.
                            supportCount = article.getInfo().voteInfo.likeCnt + 1;
                            opposeCount = article.getInfo().voteInfo.dislikeCnt;
                            article.getInfo().voteInfo.likeCnt = supportCount;
                            status = 1;
                        } else {
                            supportCount = article.getInfo().voteInfo.likeCnt;
                            opposeCount = article.getInfo().voteInfo.dislikeCnt + 1;
                            article.getInfo().voteInfo.dislikeCnt = opposeCount;
                            status = 2;
                        }
                        generalData.setLevels(status, supportCount, opposeCount);
                        // The levels are stored under the article id with type 2, the same type
                        // given to GeneralData.of.
                        SubscribeRecordStore.getInstance().putEntry(2, article.getId(), generalData);

                        // The cache receives the raw supportStatus as a string, so a value such as
                        // 3 is stored as "3" though it was counted as a dislike.
                        QiquArticleCache.getInstance().updateVoteStatus(cid, aid, String.valueOf(opStatus));
                        result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
                    }
                }
            }
        }
        return result;
    }

    /**
     * 构建images
     */
    private static Bundle buildImageBundle(final JSONObject jsonParams) {
        Bundle bundle = null;
        try{
            // optString gives an empty string for a missing key, so a bundle is produced even with
            // no image fields. Only a null jsonParams throws here. The catch turns that into a
            // null bundle, which callers report as UNKNOWN_ERROR.
            String id = jsonParams.optString("imageID");
            String urlLarge = jsonParams.optString("imageSrc");
            bundle = new Bundle();
            bundle.putString("imageID", id);
            bundle.putString("imageSrc", urlLarge);
        } catch (Exception e) {
            bundle = null;
        }
        return bundle;
    }
}
