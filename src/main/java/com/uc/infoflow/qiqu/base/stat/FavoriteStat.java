package com.uc.infoflow.qiqu.base.stat;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

/**
 * Favourite (collect) events of the article pages: type says where (0 web page, 1 picture
 * gallery), op what was done ("0" or "1" as the callers pass it).
 */
public final class FavoriteStat {
    private static final FavoriteStat INSTANCE = new FavoriteStat();

    public static FavoriteStat getInstance() {
        return INSTANCE;
    }

    public final void statFavorite(String type, String op) {
        WaEntry.recordStat("hometab", new WaEntryBuilder().addParam("ev_ct", "article").addParam("ev_ac", "favorite")
                .addParam("type", type).addParam("fav_op", op).incrementEventCountDeprecated(), new String[0]);
    }
}
