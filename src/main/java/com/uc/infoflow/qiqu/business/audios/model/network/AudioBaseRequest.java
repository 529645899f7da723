/*
 * Base request builder for the audio API. It wires a client factory, two executors, a pass-through
 * converter and an error-logging observer into the framework RequestBuilder. It also copies every
 * added query parameter into the public params map. The four framework add methods are overridden
 * to go through the copying versions, so params stays in step whichever entry point a caller uses.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.framework.netapiwrapper.Converter;
import com.uc.framework.netapiwrapper.IClientFactory;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class AudioBaseRequest extends RequestBuilder {
	private IClientFactory clientFactory;
    private Executor uiExecutor;
    private Executor backgroundExecutor;
    private Converter converter;
    private Observer observer;
    public HashMap params = new HashMap();

    @Override
    public final RequestBuilder addParams(HashMap hashMap) {
        return addParams2(hashMap);
    }

    @Override
    public final RequestBuilder addLongParam(String key, long value) {
        return addLongParam2(key, value);
    }

    @Override
    public final RequestBuilder addIntParam(String key, int value) {
        return addIntParam2(key, value);
    }

    @Override
    public final RequestBuilder addParam(String key, String value) {
        return addStringParam(key, value);
    }

    public AudioBaseRequest(String baseUrl) {
    	clientFactory = new WemediaClientFactory(this);
    	uiExecutor = new UiThreadExecutor(this);
    	backgroundExecutor = new BackgroundExecutor(this);
    	converter = new IdentityConverter(this);
    	observer = new ErrorLogObserver(this);
        mBaseUrl = baseUrl;
        // The request runs through UiThreadExecutor (ThreadManager type 0), and callbacks run
        // through BackgroundExecutor (type 2).
        mRequestExecutor = uiExecutor;
        mProcessConverter = converter;
        mCallbackExecutor = backgroundExecutor;
        addObserver(observer).mClientFactory = clientFactory;
    }

    @Override
    protected final String buildUrl() {
        // The framework URL goes through UcParamUtil.generateUcParamFromUrl, and then each space
        // becomes %20, e.g. "a b" becomes "a%20b".
        return UcParamUtil.generateUcParamFromUrl(super.buildUrl()).replace(" ", "%20");
    }

    public final AudioBaseRequest addParams2(HashMap hashMap) {
        super.addParams(hashMap);
        // putAll copies entries as given, so non-string values stay unconverted in params, unlike
        // with the single-value adders.
        params.putAll(hashMap);
        return this;
    }

    public final AudioBaseRequest addStringParam(String key, String value) {
        super.addParam(key, value);
        // String.valueOf stores a null value as the string "null" in params.
        params.put(key, String.valueOf(value));
        return this;
    }

    public final AudioBaseRequest addIntParam2(String key, int value) {
        super.addIntParam(key, value);
        params.put(key, String.valueOf(value));
        return this;
    }

    public final AudioBaseRequest addLongParam2(String key, long value) {
        super.addLongParam(key, value);
        params.put(key, String.valueOf(value));
        return this;
    }
}
