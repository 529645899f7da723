/*
 * Builds the like or unlike GET: liked chooses the path, getRequestUrl adds the item id and the
 * URL-encoded extra, and matchesRequest compares the article, the item and the direction.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import java.net.URLEncoder;

/**
 * GET that marks one item of an article liked (article/<id>/like) or no longer liked
 * (article/<id>/unlike), with the item id and the caller's extra string.
 */
public final class LikeRequest extends BaseRequest {
    private String articleId;
    private String itemId;
    private String extra;
    private boolean liked;

    private LikeRequest(ResponseListener listener) {
        super(listener);
    }

    public static LikeRequest create(ResponseListener listener, String articleId, String itemId, String extra, boolean liked) {
        LikeRequest request = new LikeRequest(listener);
        request.articleId = articleId;
        request.itemId = itemId;
        request.extra = extra;
        request.liked = liked;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        if (!(obj instanceof LikeRequest)) {
            return false;
        }
        LikeRequest other = (LikeRequest) obj;
        // A null article id never matches, not even another null one, and item ids match when both
        // are null or equal. A like and an unlike of the same item differ, but extra is not
        // compared, so two likes that differ only in extra count as the same.
        return articleId != null && articleId.equals(other.articleId) && liked == other.liked
                && (itemId == null ? other.itemId == null : itemId.equals(other.itemId));
    }

    @Override
    public final boolean isRequestValid() {
        return articleId != null && articleId.length() > 0;
    }

    @Override
    public final String getRequestUrl() {
        // A null item id or extra is sent as an empty value; only extra is URL-encoded, using the
        // platform's default charset.
        return getHost() + "article/" + articleId + (liked ? "/like?" : "/unlike?") + buildAppParams() + "&item_id="
                + (itemId == null ? "" : itemId) + "&extra=" + URLEncoder.encode(extra == null ? "" : extra)
                + "&uc_param_str=" + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
