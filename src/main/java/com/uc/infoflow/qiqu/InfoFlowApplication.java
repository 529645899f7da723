/*
 * Tinker entry class whose constructor names InfoFlowApplicationLike as delegate and TinkerLoader
 * as loader, by class name.
 */
package com.uc.infoflow.qiqu;

import com.tencent.tinker.loader.app.TinkerApplication;

/** 用于初始化tinker */
public class InfoFlowApplication extends TinkerApplication {

    public InfoFlowApplication() {
        super(7, "com.uc.infoflow.qiqu.InfoFlowApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
