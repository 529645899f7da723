package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

/**
 * GET of the videos related to one video article (article/<id>/related?type=video), asked from
 * the channel's server with the channel id, how many are wanted and the caller's request tag; the
 * answer is an article response as ChannelJsonUtil.parseArticleResponse reads it.
 */
public final class RelatedVideoRequest extends BaseRequest {
    private String articleId;
    private long channelId;
    private int size;
    private int tag;

    private RelatedVideoRequest(ResponseListener listener) {
        super(listener);
    }

    public static RelatedVideoRequest create(ResponseListener listener, String articleId, long channelId, int size, int tag) {
        RelatedVideoRequest request = new RelatedVideoRequest(listener);
        request.articleId = articleId;
        request.channelId = channelId;
        request.size = size;
        request.tag = tag;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        if (!(obj instanceof RelatedVideoRequest)) {
            return false;
        }
        RelatedVideoRequest other = (RelatedVideoRequest) obj;
        return articleId != null && articleId.equals(other.articleId) && channelId == other.channelId && tag == other.tag;
    }

    @Override
    public final boolean isRequestValid() {
        return articleId != null && articleId.length() > 0;
    }

    @Override
    public final String getRequestUrl() {
        return getChannelHost(channelId) + "article/" + articleId + "/related?" + buildAppParams() + "&type=video&cid="
                + channelId + "&size=" + size + "&tag=" + tag + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
