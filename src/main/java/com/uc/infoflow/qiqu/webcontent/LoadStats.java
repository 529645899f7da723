package com.uc.infoflow.qiqu.webcontent;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class LoadStats {
    private static LoadStats instance;
    long cacheTime;
    long errorTime;
    long finishTime;
    long firstPaintTime;
    public long loadTime;
    int preloadStatus;
    long readyTime;
    long resourceTime;
    long scriptTime;
    long startTime;

    private LoadStats() {
        startTime = 0;
        loadTime = 0;
        firstPaintTime = 0;
        readyTime = 0;
        finishTime = 0;
        errorTime = 0;
        cacheTime = 0;
        resourceTime = 0;
        scriptTime = 0;
        preloadStatus = -1;
    }

    public static LoadStats getInstance() {
        if (instance == null) {
            instance = new LoadStats();
        }
        return instance;
    }

    public final void setPreloadStatus(String status) {
        preloadStatus = StringUtils.parseInt(status, -1);
    }

    public static void reportPreloadAction(String action) {
        WaEntry.recordStat("infoflowdev", new WaEntryBuilder().addParam("ev_ct", "webview").addParam("ev_ac", "pre_load").addParam("action", action).incrementEventCountDeprecated(), new String[0]);
    }

    public static void reportInfoFlowStat(InfoFlowWebWindow window, String key, int type) {
        ArticleInfo IFlowInfo = (ArticleInfo) window.getData(key, "infoflow_info");
        if (IFlowInfo != null) {
            InfoFlowStatManager.getInstance().logIflowEvent(IFlowInfo, type);
        }
    }
}
