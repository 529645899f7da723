/*
 * Builds the dislike POST: create stores the article id, category, reasons and item type,
 * isRequestValid needs an id and a non-empty reason list, getRequestUrl names the article, and
 * getHttpRequestBody turns the reasons into the JSON body. The request is made with a null
 * listener.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.bean.channelarticles.FeedbackInfo;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * POST of the reasons a user gave for not liking an article to article/<id>/dislike; body
 * {"category":…,"item_type":…,"reasons":[…]} (a FeedbackInfo reason as its JSON, others as given).
 * Nobody listens to the answer.
 */
public final class DislikeRequest extends BaseRequest {
    private String articleId;
    private String category;
    private List reasons;
    private int itemType;

    private DislikeRequest() {
        super(null);
    }

    public static DislikeRequest create(String articleId, String category, List reasons, int itemType) {
        DislikeRequest request = new DislikeRequest();
        request.articleId = articleId;
        request.category = category;
        request.reasons = reasons;
        request.itemType = itemType;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // Only the same instance matches, so two dislikes of one article never count as the same
        // request.
        return obj == this;
    }

    @Override
    public final boolean isRequestValid() {
        return articleId != null && articleId.length() > 0 && reasons != null && !reasons.isEmpty();
    }

    @Override
    public final String getRequestUrl() {
        return getHost() + "article/" + articleId + "/dislike?" + buildAppParams() + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final byte[] getHttpRequestBody() {
        try {
            JSONArray items = new JSONArray();
            for (Object reason : reasons) {
                // Each FeedbackInfo becomes its serializeTo() value; any other reason object, such
                // as a string, goes into the array unchanged.
                items.put(reason instanceof FeedbackInfo ? ((FeedbackInfo) reason).serializeTo() : reason);
            }
            JSONObject body = new JSONObject();
            // A null category is sent as an empty string, not left out of the body.
            body.put("category", category == null ? "" : category);
            body.put("item_type", itemType);
            body.put("reasons", items);
            return body.toString().getBytes("UTF-8");
        } catch (Exception e) {
            // Any failure while building the JSON or encoding the bytes gives a null body.
            return null;
        }
    }

    @Override
    public final String getRequestMethod() {
        return "POST";
    }
}
