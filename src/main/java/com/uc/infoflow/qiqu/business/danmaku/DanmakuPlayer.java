/*
 * Wraps an IDanmakuView with a DanmakuContext built once in the constructor. The first resume()
 * prepares the view with ControllerParser and this config, and DrawCallbackAdapter starts it once
 * the view reports it is prepared; later calls only unpause a paused view.
 */
package com.uc.infoflow.qiqu.business.danmaku;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.DanmakuContext.DanmakuConfigTag;

public final class DanmakuPlayer {
    public DanmakuContext config;
    public IDanmakuView danmakuView;
    public boolean released;

    public DanmakuPlayer(IDanmakuView iDanmakuView) {
        this.danmakuView = iDanmakuView;
        // Used with the MAXIMUN_LINES tag below: key 1 is limited to 4 lines.
        Map maxLines = new HashMap();
        maxLines.put(Integer.valueOf(1), Integer.valueOf(4));
        // Used with the OVERLAPPING_ENABLE tag below: keys 1 and 5 are set to true.
        Map overlapping = new HashMap();
        overlapping.put(Integer.valueOf(1), Boolean.valueOf(true));
        overlapping.put(Integer.valueOf(5), Boolean.valueOf(true));
        this.config = new DanmakuContext();
        DanmakuContext danmakuContext = this.config;
        // Style 2 with the single parameter 3.0f, tagged DANMAKU_STYLE.
        float[] styleParams = new float[]{3.0f};
        danmakuContext.dKL.setDanmakuStyle(2, styleParams);
        danmakuContext.c(DanmakuConfigTag.DANMAKU_STYLE, new Object[]{Integer.valueOf(2), styleParams});
        // Each guarded block below changes a setting only when the context's current value
        // differs, so a value already in place is not applied again; this one turns duplicate
        // merging off if it was on.
        if (danmakuContext.dIB) {
            danmakuContext.dIB = false;
            danmakuContext.dKM.Op();
            danmakuContext.c(DanmakuConfigTag.DUPLICATE_MERGING_ENABLED, Boolean.valueOf(false));
        }
        // Sets the scroll speed factor to 1.6; the inner update runs only when both fields it
        // checks are non-null.
        if (danmakuContext.dKz != 1.6f) {
            danmakuContext.dKz = 1.6f;
            master.flame.danmaku.danmaku.model.android.e scrollConfig = danmakuContext.dKO;
            if (!(scrollConfig.dKZ == null || scrollConfig.dLa == null)) {
                scrollConfig.dKZ.c(1.6f);
                scrollConfig.Ow();
            }
            danmakuContext.dKM.Oo();
            danmakuContext.dKM.On();
            danmakuContext.c(DanmakuConfigTag.SCROLL_SPEED_FACTOR, Float.valueOf(1.6f));
        }
        if (danmakuContext.dJx != 1.2f) {
            danmakuContext.dJx = 1.2f;
            danmakuContext.dKL.Ob();
            danmakuContext.dKL.L(1.2f);
            danmakuContext.dKM.Oo();
            danmakuContext.dKM.On();
            danmakuContext.c(DanmakuConfigTag.SCALE_TEXTSIZE, Float.valueOf(1.2f));
        }
        // The two filters are applied unconditionally, using the maps built above.
        danmakuContext.dKJ = true;
        danmakuContext.e("1018_Filter", maxLines);
        danmakuContext.dKM.Op();
        danmakuContext.c(DanmakuConfigTag.MAXIMUN_LINES, maxLines);
        danmakuContext.dKK = true;
        danmakuContext.e("1019_Filter", overlapping);
        danmakuContext.dKM.Op();
        danmakuContext.c(DanmakuConfigTag.OVERLAPPING_ENABLE, overlapping);
        if (danmakuContext.dJz != 40) {
            danmakuContext.dJz = 40;
            danmakuContext.dKL.setMargin(40);
            danmakuContext.dKM.Op();
            danmakuContext.dKM.On();
            danmakuContext.c(DanmakuConfigTag.DANMAKU_MARGIN, Integer.valueOf(40));
        }
        // A null view still gets a config but no callback; resume() and stop() also skip a null
        // view.
        if (this.danmakuView != null) {
            this.danmakuView.setCallback(new DrawCallbackAdapter(this));
            this.danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public final void resume() {
        // Once released is true, resume does nothing.
        if (!this.released && this.danmakuView != null) {
            if (this.danmakuView.isPrepared()) {
                if (this.danmakuView.isPaused()) {
                    this.danmakuView.resume();
                }
                return;
            }
            this.danmakuView.prepare(new ControllerParser(this), this.config);
        }
    }

    public final void stop() {
        if (this.danmakuView != null) {
            this.danmakuView.stop();
        }
    }
}
