/*
 * Turns ad lifecycle events for creatives (click, show, action) into feedback sends, statistics
 * reports and local bookkeeping. Every event casts the AdItem to Creative and reads String values
 * from the map, so the map must be non-null and hold Strings for the keys it reads. Feedback codes
 * differ per event: 0 for click, 2 for show, 4 for action. afterShow also notifies the platform
 * router, releases the unit's content and appends the creative id to the news splash display
 * history file.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.action;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.AdPlatformRouter;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdActionCallback;
import com.uc.infoflow.qiqu.business.advertisement.base.feedback.FeedbackManager;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdContentManager;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.splashscreen.SplashStatistics;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashManager;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.Map;

public final class AfpActionCallback implements IAdActionCallback {
    @Override
    public final void onClick(AdItem adItem, Map map) {
        // Any AdItem that is not a Creative throws ClassCastException here.
        onClick((Creative) adItem, map);
    }

    public final void onClick(Creative creative, Map map) {
        if (creative == null || creative.media == null) {
            return;
        }
        // A click counts only when the media has a click URL. Without one, no feedback or
        // statistics are sent.
        if (StringUtils.isNotEmpty(creative.media.clickUrl)) {
            FeedbackManager.getInstance().sendFeedback(creative, 0);
            SplashStatistics.InstanceHolder.getInstance();
            String creativeId = creative.creativeId;
            // Missing map keys give null values, which are passed through to reportClick
            // unchanged.
            String costTime = (String) map.get("cost_time");
            String clickPos = (String) map.get("click_pos");
            String clickType = (String) map.get("click_type");
            String clickScene = (String) map.get("click_scene");
            String from = creative.defaultKey;
            SplashStatistics.reportClick(creativeId, costTime, clickPos, clickType, clickScene, from);
        }
    }

    @Override
    public final void afterShow(AdItem adItem, Map map) {
        Creative creative = (Creative) adItem;
        if (creative != null) {
            // The router is told about the unit before feedback, so the show is counted for the ad
            // unit id first.
            AdPlatformRouter.getInstance().onRequest(creative.adUnitId);
            FeedbackManager.getInstance().sendFeedback(creative, 2);
            SplashStatistics.InstanceHolder.getInstance();
            String creativeId = creative.creativeId;
            String showType = (String) map.get("show_type");
            String showScene = (String) map.get("show_scene");
            String from = creative.defaultKey;
            WaEntry.recordStat("others", new WaEntryBuilder().addParam("ev_ct", "splash").addParam("ev_ac", "show").addParam("cid", creativeId).addParam("type", showType).addParam("scene", showScene).addParam("from", from).incrementEventCountDeprecated(), new String[0]);
            // Content held for this ad unit is released once it has been shown.
            AdContentManager.getInstance().release(creative.adUnitId);
            NewsSplashManager newsSplashManager = NewsSplashManager.InstanceHolder.instance;
            String displayedId = creative.creativeId;
            String readText = FileCache.readText("news_splash_display_history");
            // The history is a comma-terminated id list. "a,b," plus id "c" gives "a,b,c,", and an
            // empty file gives "c,". The result goes through truncateIdList before it is written
            // back.
            readText = StringUtils.isEmpty(readText) ? displayedId + "," : readText + displayedId + ",";
            FileCache.writeText("news_splash_display_history", NewsSplashManager.truncateIdList(readText));
            Log.d("NewsSplashModel", "addDisplayHistory = " + displayedId);
        }
    }

    @Override
    public final void onAction(AdItem adItem, Map map) {
        Creative creative = (Creative) adItem;
        if (creative != null) {
            // Unlike onClick, this sends statistics with no click URL check, using the same click
            // keys from the map.
            FeedbackManager.getInstance().sendFeedback(creative, 4);
            SplashStatistics.InstanceHolder.getInstance();
            String creativeId = creative.creativeId;
            String costTime = (String) map.get("cost_time");
            String clickPos = (String) map.get("click_pos");
            String clickType = (String) map.get("click_type");
            String clickScene = (String) map.get("click_scene");
            String from = creative.defaultKey;
            SplashStatistics.reportClick(creativeId, costTime, clickPos, clickType, clickScene, from);
        }
    }
}
