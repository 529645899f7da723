package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.JsonHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.channel.controller.ChannelConfig;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InfoFlowJsHandler extends com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler implements com.uc.infoflow.qiqu.base.jsinject.JSApiManager.IJsSdkHandler {
    private long lastCallTime;

    @Override
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String str, JSONObject jSONObject, int i, String str2) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult jSApiResult = null;
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus jsResultStatus;
        String str3;
        Message message;
        Bundle bundle;
        if (StringUtils.equalsIgnoreCase(str, "infoflow.notifyFlushWebItemInfo")) {
            if (jSONObject != null) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                new StringBuilder("notifyFlushWebItemInfo, data:").append(optJSONObject);
                ArticleInfo articleInfo = new ArticleInfo();
                articleInfo.fillFromJson(jSONObject);
                Message obtain = Message.obtain();
                obtain.what = MessageIds.MSG_FLUSH_WEB_ITEM_INFO;
                obtain.obj = articleInfo;
                obtain.arg1 = i;
                MessageDispatcher.getInstance().sendMessage(obtain);
                if (!TextUtils.isEmpty(articleInfo.recomType)) {
                    message = Message.obtain();
                    message.what = MessageIds.MSG_NOTIFY_WEB_ITEM_TYPE;
                    bundle = new Bundle();
                    bundle.putString("url", str2);
                    bundle.putString("type", articleInfo.recomType);
                    bundle.putLong("channel_id", articleInfo.channelId);
                    bundle.putInt("win_id", i);
                    message.setData(bundle);
                    MessageDispatcher.getInstance().sendMessage(message);
                }
            }
            jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
            str3 = "";
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.openInfoFlowImageGallery")) {
            message = Message.obtain();
            message.what = MessageIds.MSG_OPEN_IMAGE_GALLERY;
            bundle = new Bundle();
            bundle.putInt("windowId", i);
            bundle.putString("callerUrl", str2);
            message.setData(bundle);
            if (jSONObject != null) {
                message.obj = jSONObject.optJSONObject("data");
            }
            MessageDispatcher.getInstance().sendMessage(message);
            jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
            str3 = "";
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.notifyContentPosState")) {
            new StringBuilder("notifyIflowContentScollPos, json:").append(jSONObject);
            if (jSONObject != null) {
                jSONObject.toString();
            }
            message = Message.obtain();
            message.what = MessageIds.MSG_CONTENT_POS_STATE;
            bundle = new Bundle();
            bundle.putInt("windowId", i);
            bundle.putString("callerUrl", str2);
            message.setData(bundle);
            if (jSONObject != null) {
                message.obj = jSONObject.optJSONObject("data");
            }
            MessageDispatcher.getInstance().sendMessage(message);
            jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
            str3 = "";
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.getNewsData")) {
            jSApiResult = getNewsData(jSONObject);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.backToList")) {
            MessageDispatcher.getInstance().sendEmptyMessage(MessageIds.MSG_BACK_TO_LIST);
            jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
            str3 = "";
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.priseFinishNotify")) {
            ToastManager.getInstance().showToast(ResTools.getUCString(R.string.account_prize_hint), 0);
            jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
            str3 = "";
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.openChannelWindow")) {
            jSApiResult = openChannelWindow(jSONObject);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.notifyFollowInfo")) {
            if (jSONObject != null) {
                int type = jSONObject.optInt("type");
                String optString3 = jSONObject.optString("name");
                int optInt = jSONObject.optInt("follow");
                if (StringUtils.isEmpty(optString3)) {
                    jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_METHOD, "");
                } else {
                    MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_NOTIFY_FOLLOW_INFO, type, optInt, optString3);
                    jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
                    str3 = "";
                    jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
                }
            }
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.flushWeMediaInfo")) {
            if (jSONObject != null) {
                JSONObject optJSONObject2 = jSONObject.optJSONObject("media");
                new StringBuilder("flushWeMediaInfo, data:").append(optJSONObject2);
                WeMediaInfo weMediaInfo = new WeMediaInfo();
                if (jSONObject != null) {
                    try {
                        optJSONObject2 = jSONObject.optJSONObject("media");
                        weMediaInfo.nickname = optJSONObject2.optString("wm_name");
                        weMediaInfo.wmId = optJSONObject2.optString("wm_id");
                        weMediaInfo.avatarUrl = optJSONObject2.optString("avatar_url");
                        weMediaInfo.follow = optJSONObject2.optBoolean("is_followed");
                    } catch (Exception e3) {
                        ExceptionHandler.processFatalException(e3);
                    }
                }
                message = Message.obtain();
                message.what = MessageIds.MSG_FLUSH_WEMEDIA_INFO;
                message.obj = weMediaInfo;
                message.arg1 = i;
                MessageDispatcher.getInstance().sendMessage(message);
            }
            jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
            str3 = "";
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
        } else if (StringUtils.equalsIgnoreCase(str, "infoflow.onCardClick")) {
            if (jSONObject == null) {
                jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_METHOD, "");
            } else {
                JSONObject optJSONObject3 = jSONObject.optJSONObject("article");
                if (optJSONObject3 != null) {
                    ToastManager.getInstance().showToast(optJSONObject3.toString(), 1);
                }
                jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
                str3 = "";
                jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
            }
        } else if ("infoflow.refreshResult".equals(str)) {
            jSApiResult = refreshResult(jSONObject);
        } else if ("infoflow.onClientEvent".equals(str)) {
            MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_CLIENT_EVENT, 0, 0, jSONObject);
            jsResultStatus = com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK;
            str3 = "";
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(jsResultStatus, str3);
        }
        return jSApiResult;
    }

    private com.uc.infoflow.qiqu.base.jsinject.JSApiResult openChannelWindow(JSONObject jSONObject) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult jSApiResult;
        if (jSONObject == null) {
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "param invalid."));
        } else {
            Long l = JsonHelper.getLong(jSONObject, "channel_id");
            String string = JsonHelper.getString(jSONObject, "type");
            if (l != null && !StringUtils.isEmpty(string)) {
                Iterator iterator = InfoFlowChannelModel.getInstance().getChannelList().iterator();
                String str3;
                while (true) {
                    if (!iterator.hasNext()) {
                        str3 = null;
                        break;
                    }
                    ChannelItem channelItem = (ChannelItem) iterator.next();
                    if (channelItem.id == l.longValue()) {
                        str3 = channelItem.name;
                        break;
                    }
                }
                if (StringUtils.isEmpty(str3)) {
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", new StringBuilder("can not find channel title for id[").append(l).append("]").toString(), "channel_id", l, "type", string));
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated calls within one second
                if (1000L > currentTimeMillis - this.lastCallTime) {
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "Too many call in 1000 ms.", "channel_id", l, "type", string));
                }
                this.lastCallTime = currentTimeMillis;
                ChannelConfig channelConfig = new ChannelConfig();
                channelConfig.channelId = l;
                channelConfig.title = str3;
                Message message;
                if ("multiple".equals(string)) {
                    channelConfig.mode = 18;
                    message = Message.obtain();
                    message.what = MessageIds.MSG_OPEN_MULTIPLE_CHANNEL_WINDOW;
                    message.obj = channelConfig;
                } else if (!"single".equals(string) && !TextUtils.isEmpty(string)) {
                    new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", new StringBuilder("type[").append(string).append("]unsupport.").toString(), "channel_id", l, "type", string));
                    message = null;
                } else {
                    channelConfig.mode = 8;
                    message = Message.obtain();
                    message.what = MessageIds.MSG_OPEN_SINGLE_CHANNEL_WINDOW;
                    message.obj = channelConfig;
                }
                if (message != null) {
                    MessageDispatcher.getInstance().sendMessage(message);
                    JSONObject resultObject = new JSONObject();
                    try {
                        resultObject.put("ext", JsonHelper.createJSONObject("result", "success", "channel_id", l, "type", string));
                    } catch (JSONException e2) {
                        ExceptionHandler.processSilentException(e2);
                    }
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, resultObject);
                }
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "type[" + string + "]unsupport.", "channel_id", l, "type", string));
            }
            jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "channle_id or type invalid."));
        }
        return jSApiResult;
    }

    private static com.uc.infoflow.qiqu.base.jsinject.JSApiResult getNewsData(JSONObject jSONObject) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult jSApiResult = null;
        if (jSONObject != null) {
            new StringBuilder("notifyGetIflowNewsData, json:").append(jSONObject.toString());
            String optString = jSONObject.optString("cid");
            String optString2 = jSONObject.optString("news_id");
            long parseLong = StringUtils.parseLong(optString, -1L);
            if (!(parseLong < 0 || StringUtils.isEmpty(optString2))) {
                BaseChannelArticle channelArticle = InfoFlowChannelArticleModel.getInstance().findArticle(parseLong, optString2);
                if (channelArticle instanceof Article) {
                    Article article = (Article) channelArticle;
                    JSONObject jSONObject2 = new JSONObject();
                    try {
                        jSONObject2.put("orig_url", article.getInfo().originalUrl);
                        jSONObject2.put("item_type", article.getInfo().itemType);
                        jSONObject2.put("title", article.getInfo().title);
                        optString = FileUtils.readSmallFileTextContent(new StringBuilder().append(ClientConfigHolder.getInstance().config.articleCachePath).append("/").append(article.getId()).toString(), false);
                        jSONObject2.put("content", optString);
                        jSONObject2.put("source", article.getInfo().sourceName);
                        jSONObject2.put("pub_time", article.getInfo().publishTime);
                        jSONObject2.put("cmt_cnt", article.getInfo().commentCount);
                        JSONArray jSONArray = new JSONArray();
                        if (!(StringUtils.isEmpty(optString))) {
                            if (!(article.getInfo().images == null || article.getInfo().images.size() <= 0)) {
                                for (int i2 = 0; i2 < article.getInfo().images.size(); i2++) {
                                    ArticleImageItem articleImageItem = (ArticleImageItem) article.getInfo().images.get(i2);
                                    JSONObject jSONObject3 = new JSONObject();
                                    jSONObject3.put("index", articleImageItem.index);
                                    jSONObject3.put("title", articleImageItem.title);
                                    jSONObject3.put("description", articleImageItem.description);
                                    jSONObject3.put("width", articleImageItem.width);
                                    jSONObject3.put("height", articleImageItem.height);
                                    jSONObject3.put("type", articleImageItem.type);
                                    jSONObject3.put("url", articleImageItem.url);
                                    jSONArray.put(i2, jSONObject3);
                                }
                                jSONObject2.put("images", jSONArray);
                            }
                        }
                        jSONArray = new JSONArray();
                        if (!(StringUtils.isEmpty(optString))) {
                            if (!(article.getInfo().videos == null || article.getInfo().videos.size() <= 0)) {
                                for (int i2 = 0; i2 < article.getInfo().videos.size(); i2++) {
                                    VideoItem videoItem = (VideoItem) article.getInfo().videos.get(i2);
                                    JSONObject jSONObject4 = new JSONObject();
                                    jSONObject4.put("url", videoItem.url);
                                    jSONObject4.put("length", videoItem.length);
                                    jSONObject4.put("view_cnt", videoItem.viewCount);
                                    if (videoItem.poster != null) {
                                        JSONObject jSONObject3 = new JSONObject();
                                        jSONObject3.put("width", videoItem.poster.width);
                                        jSONObject3.put("height", videoItem.poster.height);
                                        jSONObject3.put("type", videoItem.poster.type);
                                        jSONObject3.put("url", videoItem.poster.url);
                                        jSONObject4.put("poster", jSONObject3);
                                    }
                                    jSONArray.put(i2, jSONObject4);
                                }
                                jSONObject2.put("videos", jSONArray);
                            }
                        }
                        jSApiResult = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, jSONObject2.toString());
                        new StringBuilder("notifyGetIflowNewsData, json　result:").append(jSONObject2.toString());
                    } catch (JSONException e) {
                    }
                } else {
                    jSApiResult = null;
                }
            }
        }
        return jSApiResult;
    }

    private static com.uc.infoflow.qiqu.base.jsinject.JSApiResult refreshResult(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
        }
        try {
            MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_REFRESH_RESULT, 0, 0, Boolean.valueOf(jSONObject.getBoolean("result")));
        } catch (JSONException e4) {
        }
        return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
    }
}
