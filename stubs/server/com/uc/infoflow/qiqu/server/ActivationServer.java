// Stand-in for the channel activation server of com.uc.channelsdk (ActivateRequest, PostInfoRequest)
// and its stats endpoint (StatsReporter), on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local activation server. POST /v1/sdkActive (new install), /v1/sdkCover (replace install) and
 * /v1/sdkPullActive (dormant user) take the SDK's JSON request; an app key it does not know is
 * refused with 403. A known one is matched to the channel it sent, handed that channel's deep link
 * and a session token; every activation is kept per device (utdid). POST /v1/sdkPostInfo takes a
 * session token back; GET /v1/collect keeps the SDK's stats.
 */
public final class ActivationServer extends LocalServer {
    private final Set<String> mAppKeys = new HashSet<>();
    private final Map<String, String> mDeepLinks = new HashMap<>();
    private final Map<String, List<String>> mActivations = new HashMap<>();
    private final List<String> mPostedTokens = new ArrayList<>();
    private final List<String> mStats = new ArrayList<>();
    private int mTokens;

    public ActivationServer() throws IOException {
    }

    public ActivationServer start() {
        startServing();
        return this;
    }

    public String root() {
        return address();
    }

    public synchronized ActivationServer allowAppKey(String appKey) {
        mAppKeys.add(appKey);
        return this;
    }

    /** The deep link handed to installs of a channel. */
    public synchronized ActivationServer setDeepLink(String channel, String link) {
        mDeepLinks.put(channel, link);
        return this;
    }

    /** The request paths (activation kinds) received from a device, in order. */
    public synchronized List<String> activations(String utdid) {
        List<String> list = mActivations.get(utdid);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized List<String> stats() {
        return new ArrayList<>(mStats);
    }

    public synchronized List<String> postedTokens() {
        return new ArrayList<>(mPostedTokens);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        String answer;
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/v1/collect")) {
                synchronized (this) {
                    mStats.add(exchange.getRequestURI().getRawQuery());
                }
                status = 200;
                answer = "ok";
            } else if ("POST".equals(exchange.getRequestMethod())) {
                JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                if (path.endsWith("/v1/sdkPostInfo")) {
                    synchronized (this) {
                        mPostedTokens.add(request.optString("sessionToken"));
                    }
                    status = 200;
                    answer = "{}";
                } else if (path.endsWith("/v1/sdkActive") || path.endsWith("/v1/sdkCover") || path.endsWith("/v1/sdkPullActive")) {
                    JSONObject answerJson = activate(path.substring(path.lastIndexOf('/') + 1), request);
                    status = answerJson == null ? 403 : 200;
                    answer = answerJson == null ? "unknown app key" : answerJson.toString();
                } else {
                    status = 404;
                    answer = "not found";
                }
            } else {
                status = 405;
                answer = "method not allowed";
            }
        } catch (Exception e) {
            status = 400;
            answer = "bad request";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        send(exchange, status, null, bytes);
    }

    private synchronized JSONObject activate(String kind, JSONObject request) throws Exception {
        JSONObject pkg = request.optJSONObject("packageInfo");
        JSONObject device = request.optJSONObject("deviceInfo");
        String appKey = pkg == null ? null : pkg.optString("appKey", null);
        if (appKey == null || !mAppKeys.contains(appKey)) {
            return null;
        }
        String utdid = device == null ? "" : device.optString("utdid");
        List<String> list = mActivations.get(utdid);
        if (list == null) {
            list = new ArrayList<>();
            mActivations.put(utdid, list);
        }
        list.add(kind);

        String channel = pkg.optString("ch");
        JSONObject match = new JSONObject();
        match.put("result", mDeepLinks.containsKey(channel) ? 100 : 0);
        match.put("ch", channel);
        match.put("bid", pkg.optString("bid"));
        match.put("btype", pkg.optString("btype"));
        JSONObject extra = new JSONObject();
        if (mDeepLinks.containsKey(channel)) {
            extra.put("deeplink", mDeepLinks.get(channel));
        }
        extra.put("inActiveDays", "0");
        JSONArray services = new JSONArray();
        JSONArray asked = request.optJSONArray("serviceInfo");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject service = new JSONObject();
            service.put("serviceName", asked.getJSONObject(i).optString("serviceName"));
            service.put("resultMessage", "ok");
            services.put(service);
        }
        JSONObject answer = new JSONObject();
        answer.put("matchResult", match);
        answer.put("extraInfo", extra);
        answer.put("serviceResult", services);
        answer.put("sessionToken", "session-" + (++mTokens));
        return answer;
    }

}
