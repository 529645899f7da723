package com.uc.infoflow.qiqu.base.stat;

import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

/**
 * Events of the home feed page (entry clicks, image folding, refreshes, video albums, channel
 * edits, favourites), counted as WA "hometab" events like WaStatTracker's.
 */
public final class InfoFlowStats {
    private static final InfoFlowStats INSTANCE = new InfoFlowStats();

    /** Where the next refresh comes from (1: the refresh command); sent with it, then cleared. */
    public int entranceType;

    public static InfoFlowStats getInstance() {
        return INSTANCE;
    }

    public static void statEntryClick() {
        event(new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "entry"));
    }

    /** fold 0: the images of the feed were folded, 1: unfolded again. */
    public static void statImageFold(int fold) {
        event(new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "image_fold").put("fold", String.valueOf(fold)));
    }

    public static void statRefreshAction() {
        InfoFlowStats stats = getInstance();
        event(new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "refresh")
                .put("entrance", String.valueOf(stats.entranceType)));
        stats.entranceType = 0;
    }

    /** animated 1 when the album window opened with its animation. */
    public static void statVideoAlbumOpen(int animated, String title, String albumId) {
        event(new WaBodyBuilder().put("ev_ct", "video_album").put("ev_ac", "open").put("ani", String.valueOf(animated))
                .put("title", title).put("album_id", albumId));
    }

    public final void statArticleClick(String articleId, String title) {
        event(new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "click").put("item_id", articleId)
                .put("title", title));
    }

    public static void statChannelEdit(String addOp, boolean edited, boolean clicked) {
        WaStatTracker.reportChannelEdit(addOp, edited, clicked);
    }

    /** op "1": an article was added to the favourites from its web page. */
    public final void statFavorite(String op) {
        FavoriteStat.getInstance().statFavorite("0", op);
    }

    private static void event(WaBodyBuilder body) {
        WaEntry.recordStat("hometab", body.build(), new String[0]);
    }
}
