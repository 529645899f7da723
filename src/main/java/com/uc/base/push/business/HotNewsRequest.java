/*
 * Base for the hot-news request: subclasses supply the raw URL. getFinalRequestUrl expands it
 * through UcParamUtil only when it contains "uc_param_str=", encoding spaces as %20.
 */
package com.uc.base.push.business;

import android.text.TextUtils;

import com.uc.base.util.assistant.UcParamUtil;

public abstract class HotNewsRequest {
    IInfoFlowNetEventListener listener;

    public final String getFinalRequestUrl() {
        String requestUrl = getRequestUrl();
        return (TextUtils.isEmpty(requestUrl) || !requestUrl.contains("uc_param_str=")) ? requestUrl : UcParamUtil.generateUcParamFromUrl(requestUrl).replace(" ", "%20");
    }

    protected abstract String getRequestUrl();
}
