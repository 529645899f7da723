package com.uc.infoflow.qiqu.business.advertisement.base.controller;

import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;

import java.util.Map;

/**
 * Receives ad lifecycle events; each call passes the AdItem together with an untyped Map.
 */
public interface IAdActionCallback {
    
    /**
     * A callback function of ad content, called after the ad is shown.
     */
    public void afterShow(AdItem item, Map item2Map);
    
    /**
     * A callback function of ad clicking 
     */
    public void onClick(AdItem item, Map item2Map);
    
    /**
     * A callback function of event 
     */
    public void onAction(AdItem item, Map item2Map);
}
