/*
 * Collects the URL, query parameters, converters, executors, observers and tag, and build() passes
 * them to a new NetRequest. Query pairs gather in one buffer, each with a leading &; buildUrl
 * strips the first & and joins the pairs to the base URL after a ?. Each builder takes
 * DEFAULT_POLICY when it is created, so the requests it builds share that policy's active list.
 */
package com.uc.framework.netapiwrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 网络请求构建
 * 用于构建net请求对象
 */
public class RequestBuilder {

    /**
     * Public and not final: a reassignment affects only builders created after it.
     */
    public static IRequestPolicy DEFAULT_POLICY = new DefaultRequestPolicy();

    public Converter mProcessConverter; // 转换器

    public BytesConverter mBytesConverter; // http response解析器
    /**
     * When it is left null, responses skip decoding.
     */
    public Decoder mDecoder = null;// 解码器

    public String mBaseUrl;
    public String mMethod;
    public byte[] mBody;
    private StringBuilder mParams; // url 参数
    /**
     * Extra objects passed back to observers; stays null until addArgs or attach is called.
     */
    private List mArgs; // 额外参数

    public Executor mRequestExecutor; // 请求的Executor
    /**
     * Nothing in this class sets it, so build() passes null and the process stage runs on the
     * thread that delivered the body.
     */
    private Executor mParseExecutor; // 解析 response的Executor
    public Executor mCallbackExecutor; // 回调的Executor

    /**
     * Null until addObserver; NetRequest copies it, so observers added after build() reach a
     * request only through its enqueue.
     */
    private List mObservers; // 回调接口列表

    public Object mTag; // 标签

    public IClientFactory mClientFactory;// 请求的client创建方式

    private IRequestPolicy mRequestPolicy = DEFAULT_POLICY; // request 执行队列策略

    /**
     * Each call makes a new NetRequest. The args list is passed as the same object, so args added
     * after build() also reach that request's observers, while the observer list is copied.
     */
    public final NetRequest build() {

        return new NetRequest(buildUrl(), this.mMethod, this.mBody, this.mArgs, this.mClientFactory,
                this.mRequestExecutor, this.mBytesConverter, this.mParseExecutor, this.mProcessConverter,
                this.mCallbackExecutor, this.mObservers, this.mTag, this.mRequestPolicy, this.mDecoder);
    }

    /**
     * mBaseUrl must be set, or endsWith throws. Example: base "/list" with the buffer "&a=1&b=2"
     * gives "/list?a=1&b=2"; with no params the result still ends in ?, and a base already ending
     * in ? gets no second one.
     */
    protected String buildUrl() {

        String url = this.mBaseUrl;

        if (!this.mBaseUrl.endsWith("?")) {

            url = this.mBaseUrl + "?";
        }

        if (this.mParams != null) {

            String paramStr = this.mParams.toString();

            if (paramStr.startsWith("&")) {

                paramStr = paramStr.substring(1);
            }

            url += paramStr;
        }

        return url;
    }

    /**
     * Does nothing while mBaseUrl is null, so set the base first.
     */
    public final RequestBuilder appendToUrl(String url) {

        if (this.mBaseUrl != null) {

            this.mBaseUrl += url;
        }

        return this;
    }

    /**
     * Pairs with a null key or value are skipped, and the HashMap's iteration order decides the
     * order of the pairs; nothing is URL-encoded.
     */
    public RequestBuilder addParams(HashMap<String, String> name) {

        if (this.mParams == null) {

            this.mParams = new StringBuilder();
        }

        for (Map.Entry<String, String> nameValuePair : name.entrySet()) {

            String key = nameValuePair.getKey();
            String val = nameValuePair.getValue();

            if ((key != null) && (val != null)) {

                this.mParams.append("&").append(key).append("=").append(val);
            }
        }

        return this;
    }

    /**
     * Unlike addParams, a null key or value is appended as the text null; nothing is encoded.
     */
    public RequestBuilder addParam(String key, String value) {

        if (this.mParams == null) {

            this.mParams = new StringBuilder();
        }

        this.mParams.append("&").append(key).append("=").append(value);
        return this;
    }

    public RequestBuilder addIntParam(String name, int value) {

        if (this.mParams == null) {

            this.mParams = new StringBuilder();
        }

        this.mParams.append("&").append(name).append("=").append(value);
        return this;
    }

    public RequestBuilder addLongParam(String name, long value) {

        if (this.mParams == null) {

            this.mParams = new StringBuilder();
        }

        this.mParams.append("&").append(name).append("=").append(value);
        return this;
    }

    /**
     * Every argument is added in order; an empty call adds nothing.
     */
    public final RequestBuilder addArgs(Object... arr) {

        // The list is created before the loop, so even an empty call leaves a non-null, empty list
        // for build() to pass on.
        if (this.mArgs == null) {

            this.mArgs = new ArrayList();
        }

        for (int i = 0; i < arr.length; ++i) {

            Object obj = arr[i];
            this.mArgs.add(obj);
        }

        return this;
    }

    /** appendToUrl under the name the audio follow task uses. */
    public final RequestBuilder append(String path) {
        return appendToUrl(path);
    }

    /** addArgs with one object, under the name the private message sender uses. */
    public final RequestBuilder attach(Object arg) {
        return addArgs(arg);
    }

    /**
     * A null observer is rejected here.
     */
    public final RequestBuilder addObserver(Observer o) {

        if (o == null) {

            throw new RuntimeException("Observer is null");
        }

        if (this.mObservers == null) {

            this.mObservers = new ArrayList();
        }

        this.mObservers.add(o);

        return this;
    }
}
