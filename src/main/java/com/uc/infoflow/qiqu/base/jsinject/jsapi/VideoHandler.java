/*
 * Answers video.play by building an Article from the page's params and sending it as commandId270.
 * The Article holds one cover link and one video item. Any other api name returns null.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * video API.
 * 
 */
public final class VideoHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {
    
    @Override
    public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
        JSApiResult jsCallResult = null;
        if ("video.play".equals(api)) {
            jsCallResult = playVideo(params);
        }
        return jsCallResult;
    }
    
    /**
     * 播放视频
     * 
     * @param params
     * {"aid":"6332888177659550721","time":"1312","url":"video url","cover":"cover url","title":"智能AI系统事件","video_id":"128203818"}
     */
    private static JSApiResult playVideo(final JSONObject params) {
        Article article = null;
        try {
            // Every key read with getString must be present. A missing key, or a time that is not
            // an integer, throws and returns INVALID_PARAM before any message is sent.
            article = new Article();
            article.setTitle(params.getString("title"));
            String time = params.getString("time");
            // time may be empty, which leaves the content length unset. "1312" sets it to 1312,
            // while "12s" fails Integer.parseInt.
            if (!TextUtils.isEmpty(time)) {
                article.setContentLength(Integer.parseInt(time));
            }
            ArticleLink articleLink = new ArticleLink();
            List<ArticleLink> mediaList = new ArrayList<ArticleLink>(1);
            // The link is added to the list before its url is set. The list holds the same object,
            // so the cover url still reaches the article.
            mediaList.add(articleLink);
            article.setMediaList(mediaList);
            articleLink.url = params.getString("cover");
            // media end
            VideoItem item = new VideoItem();
            item.url = params.getString("url");
            item.videoId = params.getString("video_id");
            List<VideoItem> videoList = new ArrayList<VideoItem>(1);
            videoList.add(item);
            article.setVideos(videoList);
            article.setId(params.getString("aid"));
        } catch (Exception e) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
        }

        Message msg = Message.obtain();
        msg.what = MessageIds.commandId270;
        // The article travels as msg.obj, and the reply is OK as soon as the message is sent.
        msg.obj = article;
        MessageDispatcher.getInstance().sendMessage(msg);
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
    }

}
