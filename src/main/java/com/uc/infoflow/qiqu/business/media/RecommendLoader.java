/*
 * Requests related videos for an article, with subclasses supplying the canLoad gate, the channel,
 * the list view and state clearing. loadRecommend reads its inputs from ActionParams and submits a
 * RelatedVideoRequest whose listener feeds InfoFlowVideoRecArticleModel and reports to a
 * RecommendVideoCallback. Requests are counted per article and channel, so each repeat for the
 * same pair sends a higher count; counts last as long as the loader.
 */
package com.uc.infoflow.qiqu.business.media;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.RelatedVideoRequest;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.model.InfoFlowVideoRecArticleModel;
import com.uc.infoflow.qiqu.model.VideoRecResponseListener;

import java.util.HashMap;

public abstract class RecommendLoader {
    /**
     * Maps each ArticleKey to the number of requests already submitted for it; a first request
     * sends 0.
     */
    private HashMap requestCounts;

    public RecommendLoader() {
        requestCounts = new HashMap(); 
    }
    
    public abstract boolean canLoad();

    public abstract void clearState();

    public abstract long getChannelId();

    public abstract InfoFlowListView getListView();

    /**
     * Runs only when KEY_LOAD_RELATED is true and canLoad agrees, and skips an empty page URL or
     * article id or a missing channel id, which defaults to -1. The count is stored after
     * submitting, so the first request sends 0 and the second sends 1.
     */
    public final void loadRecommend(ActionParams actionparams) {
        if (actionparams != null) {
        	Object flag = actionparams.get(ParamKeys.KEY_LOAD_RELATED, Boolean.valueOf(false));
        	if (flag instanceof Boolean && (Boolean) flag && canLoad()) {
        		String pageUrl = (String) actionparams.get(ParamKeys.KEY_PAGE_URL);
        		String articleId = (String) actionparams.get(ParamKeys.KEY_ARTICLE_ID);
        		long channelId = (Long) actionparams.get(ParamKeys.KEY_CHANNEL_ID, Long.valueOf(-1L));
        		int j = (Integer) actionparams.get(ParamKeys.KEY_RECOMMEND_TYPE, Integer.valueOf(1));
        		if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(articleId) && channelId != -1L) {
        			ArticleKey key = new ArticleKey(articleId, channelId);
        			Integer count = (Integer) requestCounts.get(key);
        			int k = count != null ? count.intValue() : 0;
        			InfoFlowVideoRecArticleModel videoModel = InfoFlowVideoRecArticleModel.InstanceHolder.getInstance();
        			RecommendVideoCallback videoCallback = new RecommendVideoCallback(this);
        			RelatedVideoRequest videoRequest = RelatedVideoRequest.create(new VideoRecResponseListener(videoModel, channelId, videoCallback,
        					pageUrl, articleId, 0), articleId, channelId, j, k);
        			NetworkRequestQueue.getInstance().submit(videoRequest);
        			requestCounts.put(key, Integer.valueOf(k + 1));
        		}
        	}
        }
    }

    // Identifies an article within a channel for counting repeated requests.
    private final class ArticleKey {
        String articleId;
        long channelId;

        public ArticleKey(String s, long l) {
            articleId = s;
            channelId = l;
        }

        @Override
        public final int hashCode() {
            // Concatenating id and channel lets different pairs collide, such as ("a", 12) and
            // ("a1", 2), both hashing "a12"; equals still tells them apart.
            return (StringUtils.getNotNullString(articleId) + String.valueOf(channelId)).hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            // A null article id compares the same way getNotNullString maps it, so keys with null
            // ids and equal channels match.
            if (!(obj instanceof ArticleKey))
                return false;
            ArticleKey other = (ArticleKey) obj;
            return channelId == other.channelId
                    && StringUtils.getNotNullString(articleId).equals(StringUtils.getNotNullString(other.articleId));
        }
    }
}
