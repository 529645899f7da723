/*
 * Dispatches JavaScript calls in the "infoflow." namespace from article and channel pages. Most
 * branches turn the arguments into a Message, Bundle or bean, send it through MessageDispatcher
 * for other modules to act on, and return OK at once. getNewsData instead builds a JSON reply from
 * the cached article model and file content. openChannelWindow looks up the channel title and
 * throttles itself through lastCallTime. Method names are compared ignoring case, except
 * "infoflow.refreshResult" and "infoflow.onClientEvent", which must match exactly.
 */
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
    /**
     * Time in milliseconds of the last openChannelWindow call that passed the title and rate
     * checks; it starts at 0, so the first call is never throttled, and it is kept per instance.
     */
    private long lastCallTime;

    @Override
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String method, JSONObject args, int windowId, String callerUrl) {
        // Stays null, and is returned as null, when no branch sets it: an unknown method,
        // notifyFollowInfo with null args, or getNewsData yielding null.
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult result = null;
        Message message;
        Bundle bundle;
        if (StringUtils.equalsIgnoreCase(method, "infoflow.notifyFlushWebItemInfo")) {
            if (args != null) {
                JSONObject optJSONObject = args.optJSONObject("data");
                new StringBuilder("notifyFlushWebItemInfo, data:").append(optJSONObject);
                ArticleInfo articleInfo = new ArticleInfo();
                // The bean is filled from the whole args object, not from its "data" member, and
                // the window id travels in arg1 of MSG_FLUSH_WEB_ITEM_INFO.
                articleInfo.fillFromJson(args);
                Message obtain = Message.obtain();
                obtain.what = MessageIds.MSG_FLUSH_WEB_ITEM_INFO;
                obtain.obj = articleInfo;
                obtain.arg1 = windowId;
                MessageDispatcher.getInstance().sendMessage(obtain);
                // A second message carrying URL, recommendation type, channel id and window id is
                // sent only when the page supplied a non-empty recomType.
                if (!TextUtils.isEmpty(articleInfo.recomType)) {
                    message = Message.obtain();
                    message.what = MessageIds.MSG_NOTIFY_WEB_ITEM_TYPE;
                    bundle = new Bundle();
                    bundle.putString("url", callerUrl);
                    bundle.putString("type", articleInfo.recomType);
                    bundle.putLong("channel_id", articleInfo.channelId);
                    bundle.putInt("win_id", windowId);
                    message.setData(bundle);
                    MessageDispatcher.getInstance().sendMessage(message);
                }
            }
            // OK is returned even when args was null and nothing was sent.
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.openInfoFlowImageGallery")) {
            message = Message.obtain();
            message.what = MessageIds.MSG_OPEN_IMAGE_GALLERY;
            bundle = new Bundle();
            bundle.putInt("windowId", windowId);
            bundle.putString("callerUrl", callerUrl);
            message.setData(bundle);
            // Without args the gallery message still goes out with a null obj; receivers get the
            // window id and caller URL from the Bundle either way.
            if (args != null) {
                message.obj = args.optJSONObject("data");
            }
            MessageDispatcher.getInstance().sendMessage(message);
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.notifyContentPosState")) {
            new StringBuilder("notifyIflowContentScollPos, json:").append(args);
            if (args != null) {
                args.toString();
            }
            message = Message.obtain();
            message.what = MessageIds.MSG_CONTENT_POS_STATE;
            bundle = new Bundle();
            bundle.putInt("windowId", windowId);
            bundle.putString("callerUrl", callerUrl);
            message.setData(bundle);
            // Same shape as the gallery message: window id and URL in the Bundle, the optional
            // "data" object in obj.
            if (args != null) {
                message.obj = args.optJSONObject("data");
            }
            MessageDispatcher.getInstance().sendMessage(message);
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.getNewsData")) {
            result = getNewsData(args);
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.backToList")) {
            MessageDispatcher.getInstance().sendEmptyMessage(MessageIds.MSG_BACK_TO_LIST);
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.priseFinishNotify")) {
            // Shows the prize hint string as a toast with duration argument 0 and does not read
            // args.
            ToastManager.getInstance().showToast(ResTools.getUCString(R.string.account_prize_hint), 0);
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.openChannelWindow")) {
            result = openChannelWindow(args);
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.notifyFollowInfo")) {
            // With null args this branch sets no result, so execute returns null. Missing "type"
            // or "follow" become 0 through optInt, but an empty name is refused with
            // INVALID_METHOD. Type, follow and name are passed to sendMessageWithArgs in that
            // order.
            if (args != null) {
                int type = args.optInt("type");
                String name = args.optString("name");
                int follow = args.optInt("follow");
                if (StringUtils.isEmpty(name)) {
                    result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_METHOD, "");
                } else {
                    MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_NOTIFY_FOLLOW_INFO, type, follow, name);
                    result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
                }
            }
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.flushWeMediaInfo")) {
            if (args != null) {
                JSONObject media = args.optJSONObject("media");
                new StringBuilder("flushWeMediaInfo, data:").append(media);
                WeMediaInfo weMediaInfo = new WeMediaInfo();
                if (args != null) {
                    // If "media" is absent, optJSONObject returns null and the first optString
                    // throws a NullPointerException. The catch reports it, and the WeMediaInfo is
                    // still sent with its fields unset.
                    try {
                        media = args.optJSONObject("media");
                        weMediaInfo.nickname = media.optString("wm_name");
                        weMediaInfo.wmId = media.optString("wm_id");
                        weMediaInfo.avatarUrl = media.optString("avatar_url");
                        weMediaInfo.follow = media.optBoolean("is_followed");
                    } catch (Exception e) {
                        ExceptionHandler.processFatalException(e);
                    }
                }
                message = Message.obtain();
                message.what = MessageIds.MSG_FLUSH_WEMEDIA_INFO;
                message.obj = weMediaInfo;
                message.arg1 = windowId;
                MessageDispatcher.getInstance().sendMessage(message);
            }
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        } else if (StringUtils.equalsIgnoreCase(method, "infoflow.onCardClick")) {
            // A null args yields INVALID_METHOD; a present "article" object is shown verbatim as a
            // toast with duration argument 1.
            if (args == null) {
                result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_METHOD, "");
            } else {
                JSONObject article = args.optJSONObject("article");
                if (article != null) {
                    ToastManager.getInstance().showToast(article.toString(), 1);
                }
                result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
            }
        } else if ("infoflow.refreshResult".equals(method)) {
            result = refreshResult(args);
        } else if ("infoflow.onClientEvent".equals(method)) {
            // args is forwarded unchanged, even when null, as the message object.
            MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_CLIENT_EVENT, 0, 0, args);
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
        }
        return result;
    }

    /**
     * Validates channel_id and a non-empty type, resolves the channel's title from
     * InfoFlowChannelModel, and applies a one-second throttle. It then sends a single- or
     * multiple-channel window message carrying a ChannelConfig. Every failure returns JSON with
     * "result":"fail" and a "msg". Success returns
     * {"ext":{"result":"success","channel_id":...,"type":...}}.
     */
    private com.uc.infoflow.qiqu.base.jsinject.JSApiResult openChannelWindow(JSONObject args) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult result;
        if (args == null) {
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "param invalid."));
        } else {
            Long channelId = JsonHelper.getLong(args, "channel_id");
            String type = JsonHelper.getString(args, "type");
            if (channelId != null && !StringUtils.isEmpty(type)) {
                // Linear search of the channel list: the first item whose id equals channel_id
                // supplies the title. An empty name is treated like no match and returns
                // UNKNOWN_ERROR.
                Iterator iterator = InfoFlowChannelModel.getInstance().getChannelList().iterator();
                String channelTitle;
                while (true) {
                    if (!iterator.hasNext()) {
                        channelTitle = null;
                        break;
                    }
                    ChannelItem channelItem = (ChannelItem) iterator.next();
                    if (channelItem.id == channelId.longValue()) {
                        channelTitle = channelItem.name;
                        break;
                    }
                }
                if (StringUtils.isEmpty(channelTitle)) {
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", new StringBuilder("can not find channel title for id[").append(channelId).append("]").toString(), "channel_id", channelId, "type", type));
                }
                // Example: with the last accepted call at 5000 ms, a call at 5800 is refused
                // because 1000 > 800, while one at 6000 passes because the difference is not below
                // 1000.
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated calls within one second
                if (1000L > currentTimeMillis - this.lastCallTime) {
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "Too many call in 1000 ms.", "channel_id", channelId, "type", type));
                }
                // Set only after both checks pass but before the type check, so a call with an
                // unsupported type still restarts the one-second window.
                this.lastCallTime = currentTimeMillis;
                ChannelConfig channelConfig = new ChannelConfig();
                channelConfig.channelId = channelId;
                channelConfig.title = channelTitle;
                Message message;
                // "multiple" selects mode 18 and MSG_OPEN_MULTIPLE_CHANNEL_WINDOW, "single"
                // selects mode 8 and MSG_OPEN_SINGLE_CHANNEL_WINDOW, and any other type leaves
                // message null.
                if ("multiple".equals(type)) {
                    channelConfig.mode = 18;
                    message = Message.obtain();
                    message.what = MessageIds.MSG_OPEN_MULTIPLE_CHANNEL_WINDOW;
                    message.obj = channelConfig;
                } else if (!"single".equals(type) && !TextUtils.isEmpty(type)) {
                    new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", new StringBuilder("type[").append(type).append("]unsupport.").toString(), "channel_id", channelId, "type", type));
                    message = null;
                } else {
                    channelConfig.mode = 8;
                    message = Message.obtain();
                    message.what = MessageIds.MSG_OPEN_SINGLE_CHANNEL_WINDOW;
                    message.obj = channelConfig;
                }
                // A null message means the type was unsupported and falls through to the
                // INVALID_PARAM reply below. If building "ext" throws, OK is still returned with
                // an object lacking that key.
                if (message != null) {
                    MessageDispatcher.getInstance().sendMessage(message);
                    JSONObject resultObject = new JSONObject();
                    try {
                        resultObject.put("ext", JsonHelper.createJSONObject("result", "success", "channel_id", channelId, "type", type));
                    } catch (JSONException e2) {
                        ExceptionHandler.processSilentException(e2);
                    }
                    return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, resultObject);
                }
                return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "type[" + type + "]unsupport.", "channel_id", channelId, "type", type));
            }
            // Reached when JsonHelper.getLong gives null for channel_id or type is empty.
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, com.uc.base.util.temp.JsonHelper.createJSONObject("result", "fail", "msg", "channle_id or type invalid."));
        }
        return result;
    }

    /**
     * Returns the cached article as JSON for a "cid" and "news_id" pair. cid is parsed as a long
     * with -1 as default, so a result below 0 or an empty news_id yields null. Only an Article
     * found by the model produces a result; any other channel article type, or a JSONException
     * while building, also leaves it null.
     */
    private static com.uc.infoflow.qiqu.base.jsinject.JSApiResult getNewsData(JSONObject args) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult result = null;
        if (args != null) {
            new StringBuilder("notifyGetIflowNewsData, json:").append(args.toString());
            String optString = args.optString("cid");
            String newsId = args.optString("news_id");
            long channelId = StringUtils.parseLong(optString, -1L);
            if (!(channelId < 0 || StringUtils.isEmpty(newsId))) {
                BaseChannelArticle channelArticle = InfoFlowChannelArticleModel.getInstance().findArticle(channelId, newsId);
                if (channelArticle instanceof Article) {
                    Article article = (Article) channelArticle;
                    JSONObject newsData = new JSONObject();
                    try {
                        newsData.put("orig_url", article.getInfo().originalUrl);
                        newsData.put("item_type", article.getInfo().itemType);
                        newsData.put("title", article.getInfo().title);
                        // The body is read from the file named by the article id inside the
                        // configured articleCachePath, and becomes "content".
                        optString = FileUtils.readSmallFileTextContent(new StringBuilder().append(ClientConfigHolder.getInstance().config.articleCachePath).append("/").append(article.getId()).toString(), false);
                        newsData.put("content", optString);
                        newsData.put("source", article.getInfo().sourceName);
                        newsData.put("pub_time", article.getInfo().publishTime);
                        newsData.put("cmt_cnt", article.getInfo().commentCount);
                        JSONArray jSONArray = new JSONArray();
                        // Images and videos are added only when that content is non-empty and the
                        // respective list is non-empty; otherwise the keys are absent rather than
                        // empty arrays.
                        if (!(StringUtils.isEmpty(optString))) {
                            if (!(article.getInfo().images == null || article.getInfo().images.size() <= 0)) {
                                for (int index = 0; index < article.getInfo().images.size(); index++) {
                                    ArticleImageItem articleImageItem = (ArticleImageItem) article.getInfo().images.get(index);
                                    JSONObject itemJson = new JSONObject();
                                    itemJson.put("index", articleImageItem.index);
                                    itemJson.put("title", articleImageItem.title);
                                    itemJson.put("description", articleImageItem.description);
                                    itemJson.put("width", articleImageItem.width);
                                    itemJson.put("height", articleImageItem.height);
                                    itemJson.put("type", articleImageItem.type);
                                    itemJson.put("url", articleImageItem.url);
                                    // put with sequential indexes 0..n-1 fills the array in list
                                    // order.
                                    jSONArray.put(index, itemJson);
                                }
                                newsData.put("images", jSONArray);
                            }
                        }
                        // A fresh array is needed because the images array may already be stored
                        // in newsData.
                        jSONArray = new JSONArray();
                        if (!(StringUtils.isEmpty(optString))) {
                            if (!(article.getInfo().videos == null || article.getInfo().videos.size() <= 0)) {
                                for (int index = 0; index < article.getInfo().videos.size(); index++) {
                                    VideoItem videoItem = (VideoItem) article.getInfo().videos.get(index);
                                    JSONObject videoJson = new JSONObject();
                                    videoJson.put("url", videoItem.url);
                                    videoJson.put("length", videoItem.length);
                                    videoJson.put("view_cnt", videoItem.viewCount);
                                    // The poster object is nested only when the video has one.
                                    if (videoItem.poster != null) {
                                        JSONObject itemJson = new JSONObject();
                                        itemJson.put("width", videoItem.poster.width);
                                        itemJson.put("height", videoItem.poster.height);
                                        itemJson.put("type", videoItem.poster.type);
                                        itemJson.put("url", videoItem.poster.url);
                                        videoJson.put("poster", itemJson);
                                    }
                                    jSONArray.put(index, videoJson);
                                }
                                newsData.put("videos", jSONArray);
                            }
                        }
                        result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, newsData.toString());
                        new StringBuilder("notifyGetIflowNewsData, json　result:").append(newsData.toString());
                    } catch (JSONException e) {
                    }
                } else {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Forwards the page's boolean "result" as a Boolean message object. If the key is missing or
     * cannot be read as a boolean, getBoolean throws, no message is sent, and OK is still
     * returned. Only a null args gives INVALID_PARAM.
     */
    private static com.uc.infoflow.qiqu.base.jsinject.JSApiResult refreshResult(JSONObject args) {
        if (args == null) {
            return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.INVALID_PARAM, "");
        }
        try {
            MessageDispatcher.getInstance().sendMessageWithArgs(MessageIds.MSG_REFRESH_RESULT, 0, 0, Boolean.valueOf(args.getBoolean("result")));
        } catch (JSONException e) {
        }
        return new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, "");
    }
}
