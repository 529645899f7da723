/*
 * Base for holders that build a Weex page inside a caller-supplied ViewGroup instead of a window.
 * The constructor creates a context keyed by app id and config type, merges the params and sets
 * the url. It then asks the context for a page, with this holder as its ValueCallback, and
 * attaches the container as that page's window.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.uc.weex.WeexPage;

import java.util.HashMap;

public abstract class WeexPageHolder implements ValueCallback {
    private int configType;
    private String appId;
    protected ViewGroup container;
    public WeexContext weexContext;
    public WeexPage weexPage;

    public WeexPageHolder(Context context, ViewGroup viewGroup, String appId, int configType, String url, HashMap params) {
        this.configType = configType;
        this.appId = appId;
        this.container = viewGroup;
        this.weexContext = WeexNotificationReceiver.getInstance().createContext(context, appId, configType);
        this.weexContext.mergeParams(params);
        this.weexContext.setUrl(url);
        if (this.container != null) {
            // The container opts out of its parent's saved-state dispatch.
            this.container.setSaveFromParentEnabled(false);
        }
        if (this.weexContext != null) {
            this.weexPage = this.weexContext.createPage(this);
            // A null page or a null container aborts construction with a WeexException.
            if (this.weexPage == null || this.container == null) {
                throw new WeexException("WeexPage create fail");
            }
            this.weexPage.setWindow(this.container);
        }
    }
}
