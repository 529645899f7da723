/*
 * A lazily created singleton remembers the type and source of a pending collect action and records
 * one "hometab" stat for each accepted reportCollect call.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.util.string.StringUtils;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class CollectStat {
    private static CollectStat instance;
    private String from;
    private String mType;

    public static CollectStat getInstance() {
        if (instance == null) {
            instance = new CollectStat();
            return instance;
        }
        return instance;
    }

    public final void setTypeAndFrom(String type, String from) {
        this.mType = type;
        this.from = from;
    }

    public final void reportCollect(String collectOp) {
        // Nothing is recorded unless both values are non-empty, which means setTypeAndFrom has
        // been called since the last clear.
        if (StringUtils.isEmpty(this.from) || StringUtils.isEmpty(this.mType)) {
            return;
        }
        WaEntry.recordStat("hometab", new WaEntryBuilder().addParam("ev_ct", "article").addParam("ev_ac", "collect").addParam("type", this.mType).addParam("from", this.from).addParam("col_op", collectOp).incrementEventCountDeprecated(), new String[0]);
        // Op "2" keeps type and from for a later report. Any other op clears both, so the next
        // report needs a new setTypeAndFrom.
        if ("2".equals(collectOp)) {
            return;
        }
        this.mType = null;
        this.from = null;
    }
}
