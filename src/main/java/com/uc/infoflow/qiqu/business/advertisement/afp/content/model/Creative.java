/*
 * JSON model of one creative with its id, tracking URL lists, media and time window; as an AdItem,
 * it is what fetchAd hands back for listeners.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.model;

import com.uc.infoflow.qiqu.business.advertisement.afp.action.AfpActionCallback;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdActionCallback;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.util.base.json.JsonName;

import java.util.List;

public class Creative extends AdItem {
    /**
     * Carries no JsonName annotation, unlike the fields below, and starts as "0".
     */
    public String defaultKey = "0";

    @JsonName("cid")
    public String creativeId;
    @JsonName(listParameterType = String.class, value = "impression")
    public List impressionUrls;
    @JsonName(listParameterType = String.class, value = "download")
    public List downloadUrls;
    @JsonName(listParameterType = String.class, value = "click")
    public List clickUrls;
    @JsonName("media")
    public Media media;
    @JsonName("start_time")
    public long mStartTime;
    @JsonName("end_time")
    public long endTime;
    @JsonName("event")
    public String event;

    @Override
    public String toString() {
        return "AFPCreative@" + hashCode() + " mMedia: " + this.media;
    }

    @Override
    public final IAdActionCallback createActionCallback() {
        // Each call builds a new AfpActionCallback instance.
        return new AfpActionCallback();
    }
}
