/*
 * A Runnable that parses the article list out of a response's JSON and passes it to the owner's
 * exposedListener. The list arrives inside a new NetworkResponse whose json field now holds a List
 * instead of a JSONObject.
 */
package com.uc.infoflow.qiqu.channel.controller;

import java.util.List;

import org.json.JSONObject;

import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

final class ParseArticleListTask implements Runnable {
    final ExposedResponseListener owner;
    final NetworkResponse response;

    ParseArticleListTask(ExposedResponseListener fetcher, NetworkResponse networkResponse) {
        this.owner = fetcher;
        this.response = networkResponse;
    }

    @Override
    public final void run() {
        // A listener that receives this response must read json as the parsed List, not as raw
        // JSON.
        List articles = ChannelJsonUtil.parseArticles((JSONObject) this.response.json);
        NetworkResponse networkResponse = new NetworkResponse();
        networkResponse.json = articles;
        this.owner.exposedListener.onResponse(networkResponse);
    }
}
