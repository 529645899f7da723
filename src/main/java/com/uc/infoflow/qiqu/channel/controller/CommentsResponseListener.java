/*
 * Turns a hot-comments network response into a list of HotCommentData and hands that list, through
 * a HumorousRefreshTask, to ThreadManager queue 2. The order of the comments follows the
 * "comments" id array, and each id is looked up in "comments_map".
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.ui.widget.hotcomment.HotCommentData;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousLoadingImageView;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommentsResponseListener implements ResponseListener {
    final ArticleActionHandler owner;
    final HumorousLoadingImageView commentPanel;

    CommentsResponseListener(ArticleActionHandler cmtTbItem, HumorousLoadingImageView panel) {
        this.owner = cmtTbItem;
        this.commentPanel = panel;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        // A missing key or a wrong type throws here or in the loop. The catch below then drops the
        // whole list silently, and nothing is posted.
        try {
            JSONObject jSONObject = ((JSONObject) networkResponse.json).getJSONObject("data");
            JSONArray jSONArray = jSONObject.getJSONArray("comments");
            List arrayList = new ArrayList(jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.optString(i));
            }
            JSONObject commentsMap = jSONObject.getJSONObject("comments_map");
            List comments = new ArrayList();
            for (String str : (List<String>) arrayList) {
                String optString = commentsMap.getJSONObject(str).optString("content");
                int hotScore = commentsMap.getJSONObject(str).optInt("hotScore");
                // Comments with empty content are skipped, so the list can be shorter than the id
                // array.
                if (StringUtils.isNotEmpty(optString)) {
                    // Content longer than 20 characters keeps its first 20 and gains "...". For
                    // example, a 25-character text becomes 23 characters.
                    optString = optString.length() > 20 ? optString.substring(0, 20) + "..." : optString;
                    // A missing hotScore reads as 0 through optInt. A score of 10000 or more marks
                    // the comment as hot.
                    comments.add(new HotCommentData(optString, hotScore >= 10000));
                }
            }
            ThreadManager.post(2, new HumorousRefreshTask(this, comments));
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
    }
}
