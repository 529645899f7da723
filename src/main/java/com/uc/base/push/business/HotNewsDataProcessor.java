/*
 * Keeps one process-wide list of hot news items, starting from what HotNewsModel stored. Each
 * successful response is parsed into items. When at least one item parses, the items replace the
 * list, are saved back to the model, and the listener is told. The requesting flag is cleared on
 * success, error and cancel alike.
 */
package com.uc.base.push.business;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.result.NetworkError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the hot news the ongoing notification shows: loaded from HotNewsModel, replaced by each
 * answer of the hot-news request ({"data":{"items":[...]}}) and saved again, then the listener is
 * told.
 */
public final class HotNewsDataProcessor implements IInfoFlowNetEventListener {

    /** Told when new hot news arrived. */
    public interface IHotNewsNetListener {
        void onSuccess();
    }

    private static final HotNewsDataProcessor INSTANCE = new HotNewsDataProcessor();

    public List hotNews;
    public boolean requesting;
    public IHotNewsNetListener listener;

    private HotNewsDataProcessor() {
        hotNews = HotNewsModel.getInstance().getNewsList();
    }

    public static HotNewsDataProcessor getInstance() {
        return INSTANCE;
    }

    /** The request parameters for news grabbed after grabTime (0: all). */
    public static ApiRequest createRequest(long grabTime) {
        ApiRequest request = ApiRequest.newDefault();
        request.putParam("grab_time=", String.valueOf(grabTime));
        return request;
    }

    @Override
    public final void onSuccess(String result) {
        requesting = false;
        // Items are parsed into a fresh list, so a failed or empty response leaves hotNews
        // untouched.
        List items = new ArrayList();
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            JSONArray array = data == null ? null : data.optJSONArray("items");
            // A missing "data" object or "items" array leaves the loop with nothing to do. Entries
            // for which fromJsonString returns null are skipped.
            for (int i = 0; array != null && i < array.length(); i++) {
                HotNewsItem item = HotNewsItem.fromJsonString(array.getJSONObject(i).toString());
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // Any parse error drops the whole response, including items already parsed.
            return;
        }
        // An empty result keeps the old list and does not tell the listener, so a response without
        // items never clears what the notification shows.
        if (!items.isEmpty()) {
            hotNews = items;
            HotNewsModel.getInstance().saveNewsList(items);
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    @Override
    public final void onError(NetworkError error) {
        requesting = false;
    }

    @Override
    public final void onCancel() {
        requesting = false;
    }
}
