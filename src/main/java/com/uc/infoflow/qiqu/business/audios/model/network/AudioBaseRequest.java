package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.framework.netapiwrapper.Converter;
import com.uc.framework.netapiwrapper.IClientFactory;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Every add method writes both to the builder and to the public params map, so params mirrors what
 * is sent. The base-class overrides are routed through the same add methods to keep the two in
 * step.
 */
public class AudioBaseRequest extends RequestBuilder {
	private IClientFactory clientFactory;
    private Executor uiExecutor;
    private Executor backgroundExecutor;
    private Converter converter;
    private Observer observer;
    /**
     * Values are stored as strings, and a null string value is stored as the text "null".
     */
    public HashMap params = new HashMap();

    @Override
    public final RequestBuilder addParams(HashMap hashMap) {
        return addParams2(hashMap);
    }

    @Override
    public final RequestBuilder addLongParam(String str, long j) {
        return addLongParam2(str, j);
    }

    @Override
    public final RequestBuilder addIntParam(String str, int i) {
        return addIntParam2(str, i);
    }

    @Override
    public final RequestBuilder addParam(String str, String str2) {
        return addStringParam(str, str2);
    }

    /**
     * Request execution goes to the executor named for the UI thread and callbacks go to the
     * background one; swapping them changes the threads both steps run on. The error-logging
     * observer is registered first.
     */
    public AudioBaseRequest(String str) {
    	clientFactory = new WemediaClientFactory(this);
    	uiExecutor = new UiThreadExecutor(this);
    	backgroundExecutor = new BackgroundExecutor(this);
    	converter = new IdentityConverter(this);
    	observer = new ErrorLogObserver(this);
        mBaseUrl = str;
        mRequestExecutor = uiExecutor;
        mProcessConverter = converter;
        mCallbackExecutor = backgroundExecutor;
        addObserver(observer).mClientFactory = clientFactory;
    }

    @Override
    protected final String buildUrl() {
        // Spaces are encoded only after the uc params have been expanded into the URL, so spaces
        // those params introduce are escaped as well.
        return UcParamUtil.generateUcParamFromUrl(super.buildUrl()).replace(" ", "%20");
    }

    public final AudioBaseRequest addParams2(HashMap hashMap) {
        super.addParams(hashMap);
        params.putAll(hashMap);
        return this;
    }

    public final AudioBaseRequest addStringParam(String str, String str2) {
        super.addParam(str, str2);
        params.put(str, String.valueOf(str2));
        return this;
    }

    public final AudioBaseRequest addIntParam2(String str, int i) {
        super.addIntParam(str, i);
        params.put(str, String.valueOf(i));
        return this;
    }

    public final AudioBaseRequest addLongParam2(String str, long j) {
        super.addLongParam(str, j);
        params.put(str, String.valueOf(j));
        return this;
    }
}
