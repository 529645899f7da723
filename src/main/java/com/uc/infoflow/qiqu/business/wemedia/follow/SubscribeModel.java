/*
 * Sends subscribe and unsubscribe requests for one wemedia id. Each reply goes to a
 * SubscribeObserver built with this model, which dispatches change events through it.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;

public final class SubscribeModel extends BaseModel {
    private Observer subscribeObserver;
    private WeMediaModelHelper model;

    public SubscribeModel() {
        this.subscribeObserver = new SubscribeObserver(this);
        this.model = new WeMediaModelHelper();
    }

    public final void setSubscribed(String wemediaId, boolean subscribe) {
        WeMediaModelHelper weMediaModelHelper = this.model;
        Observer observer = this.subscribeObserver;
        String body = new String("{}");
        // the subscribe flag and id are passed back to the observer as args
        RequestBuilder requestBuilder = new WeMediaRequestBuilder().appendToUrl("users/subscribers/wemedias/").appendToUrl(wemediaId).addArgs(Boolean.valueOf(subscribe)).addArgs(wemediaId);
        // The URL is the same either way: POST subscribes and DELETE unsubscribes, each with an
        // empty JSON object as the body.
        requestBuilder.mMethod = subscribe ? "POST" : "DELETE";
        requestBuilder.mBody = body.getBytes();
        requestBuilder.mBytesConverter = weMediaModelHelper.infoConverter;
        requestBuilder.build().subscribe(observer);
    }
}
