/*
 * Builds the stat upload POST: create copies the record list and keeps an ApiRequest,
 * getRequestUrl turns its query params into "&name=value" pairs, and getHttpRequestBody puts each
 * StatRecord's JSON under "items" and then adds the body params as top-level keys.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.bean.StatRecord;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** POST of a batch of behaviour-log records to stat?...; body {"items":[...]} plus the request's body params. */
public final class StatUploadRequest extends BaseRequest {
    private List records;
    private ApiRequest apiRequest;

    private StatUploadRequest(ResponseListener listener, ApiRequest apiRequest) {
        super(listener, apiRequest);
    }

    public static StatUploadRequest create(List records, ApiRequest apiRequest, ResponseListener listener) {
        // A null ApiRequest is replaced by an empty one, so getRequestUrl and getHttpRequestBody
        // can always read its maps.
        StatUploadRequest request = new StatUploadRequest(listener, apiRequest == null ? new ApiRequest() : apiRequest);
        // The records are copied into a new list, so later changes to the caller's list, such as
        // clearing it, do not reach the body.
        request.records = new ArrayList(records);
        request.apiRequest = apiRequest == null ? new ApiRequest() : apiRequest;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // Only the same instance matches, so each batch is its own upload.
        return obj == this;
    }

    @Override
    public final boolean isRequestValid() {
        return records != null && !records.isEmpty();
    }

    @Override
    public final String getRequestUrl() {
        StringBuilder url = new StringBuilder(getHost()).append("stat?").append(buildAppParams());
        for (Map.Entry entry : (Iterable<Map.Entry>) apiRequest.queryParams.entrySet()) {
            String key = String.valueOf(entry.getKey());
            // Callers pass keys as "name=" (the old query-string style); both spellings work.
            if (key.endsWith("=")) {
                key = key.substring(0, key.length() - 1);
            }
            // Values are appended with String.valueOf and no URL encoding: an entry "cid=" → 100
            // becomes "&cid=100".
            url.append('&').append(key).append('=').append(entry.getValue());
        }
        return url.append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr()).toString();
    }

    @Override
    public final byte[] getHttpRequestBody() {
        try {
            JSONArray items = new JSONArray();
            for (Object record : records) {
                // Entries that are not StatRecords are skipped instead of failing the body.
                if (record instanceof StatRecord) {
                    items.put(((StatRecord) record).toJson());
                }
            }
            JSONObject body = new JSONObject();
            body.put("items", items);
            // Body params are put after "items", so a body param named "items" replaces the record
            // array.
            for (Map.Entry entry : (Iterable<Map.Entry>) apiRequest.bodyParams.entrySet()) {
                body.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return body.toString().getBytes("UTF-8");
        } catch (Exception e) {
            // Any JSON or encoding failure gives a null body.
            return null;
        }
    }

    @Override
    public final String getRequestMethod() {
        return "POST";
    }
}
