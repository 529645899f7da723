/*
 * Single shared holder for web page load timings and proxy state, plus static helpers that send
 * preload and info-flow statistics. Timing fields start at zero and proxyState at -1. Only
 * proxyState has a setter here; the other fields are package-visible.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class LoadStats {
    private static LoadStats instance;
    long preloadStartTime;
    long timeNewT2;
    long timeT2;
    long timeT0;
    public long loadTime;
    int proxyState;
    long timeT1;
    long preloadDuration;
    long loadDuration;
    long startTime;

    private LoadStats() {
        startTime = 0;
        loadTime = 0;
        timeT0 = 0;
        timeT1 = 0;
        timeT2 = 0;
        timeNewT2 = 0;
        preloadStartTime = 0;
        preloadDuration = 0;
        loadDuration = 0;
        proxyState = -1;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the null
     * check is not synchronized.
     */
    public static LoadStats getInstance() {
        if (instance == null) {
            instance = new LoadStats();
        }
        return instance;
    }

    public final void setProxyType(String status) {
        // -1 is the fallback value, which matches the constructor's initial state.
        proxyState = StringUtils.parseInt(status, -1);
    }

    public static void reportPreloadAction(String action) {
        // Records one webview pre_load event under the infoflowdev category, with the caller's
        // action string as a parameter.
        WaEntry.recordStat("infoflowdev", new WaEntryBuilder().addParam("ev_ct", "webview").addParam("ev_ac", "pre_load").addParam("action", action).incrementEventCountDeprecated(), new String[0]);
    }

    public static void reportInfoFlowStat(InfoFlowWebWindow window, String key, int type) {
        // The article is looked up on the window by the given key together with "infoflow_info".
        // When none is stored, nothing is logged; otherwise the article and type go to the
        // info-flow stat manager.
        ArticleInfo IFlowInfo = (ArticleInfo) window.getData(key, "infoflow_info");
        if (IFlowInfo != null) {
            InfoFlowStatManager.getInstance().logIflowEvent(IFlowInfo, type);
        }
    }
}
