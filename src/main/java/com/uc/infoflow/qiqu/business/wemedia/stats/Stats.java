/*
 * Records wemedia analytics events through WaEntry, each under the "wemedia" category. The static
 * report methods each build one event from their arguments: ev_ct names the screen (home, list,
 * infoflow card) and ev_ac names the action. The methods that take a FollowStat record nothing
 * when it is null. The single instance from Holder keeps a source and a follow flag per id, plus
 * the time of the last card open. recordClick must run before reportStayTime, which uses up that
 * time. WeMediaManager resets a flag persisted in DeviceStore.
 */
package com.uc.infoflow.qiqu.business.wemedia.stats;

import android.util.SparseArray;

import com.uc.model.DeviceStore;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class Stats {
    /**
     * Maps an int id to the source string from putSource, and reportStayTime reads it back under
     * the same id.
     */
    public SparseArray sources = new SparseArray();
    /**
     * Maps an id to its follow flag; reportStayTime treats an id that is missing here as not
     * followed.
     */
    public SparseArray followStates = new SparseArray();
    /**
     * Time in milliseconds of the last recordClick, reset to 0 once a stay has been reported or
     * dropped.
     */
    public long lastEnterTime = 0;
    public boolean tracking = false;

    public final void putSource(String source, int id) {
        // A second put under the same id replaces the earlier source.
        this.sources.put(id, source);
    }

    public final void putFollowState(Boolean followed, int id) {
        this.followStates.put(id, followed);
    }

    /** Marks when a we-media card was opened; reportStayTime measures the stay from it. */
    public final void recordClick() {
        this.lastEnterTime = System.currentTimeMillis();
    }

    // Stays shorter than one second are dropped without being reported.
    public final boolean reportStayTime(int id) {
        // Covers a card never opened, and an open already used up by an earlier call.
        if (this.lastEnterTime <= 0) {
            return false;
        }
        // For example, a click at 10000 and this call at 12500 give 2500, which is sent as read_tm
        // "2500".
        long stayMillis = System.currentTimeMillis() - this.lastEnterTime;
        if (stayMillis < 1000) {
            // Clearing here too means later calls return false until recordClick runs again.
            this.lastEnterTime = 0;
            return false;
        }
        // Cleared before recording, so each recordClick yields at most one stay event.
        this.lastEnterTime = 0;
        String source = (String) this.sources.get(id);
        if (source == null) {
            // A placeholder source for ids that never got a putSource.
            source = "0";
        }
        // Unlike the other events, this builder does not call incrementEventCountDeprecated, and
        // follow is sent as "1" or "0".
        WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_article").addParam("ev_ac", "staytime").addParam("read_tm", String.valueOf(stayMillis)).addParam("source", source).addParam("follow", ((Boolean) this.followStates.get(id, Boolean.valueOf(false))).booleanValue() ? "1" : "0"), new String[0]);
        return true;
    }

    public static void reportHomePrivate(FollowStat followStat, String clickPosition) {
        if (followStat != null) {
            // Of the FollowStat, only its source goes into this event, along with the click
            // position.
            WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_home").addParam("ev_ac", "private").addParam("source", followStat.source).addParam("ck_po", clickPosition).incrementEventCountDeprecated(), new String[0]);
        }
    }

    public static void reportHomeEnter(FollowStat followStat) {
        if (followStat != null) {
            // entryType and enterOp are sent as "-1" when they were never set on the FollowStat.
            WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_home").addParam("ev_ac", "enter").addParam("type", String.valueOf(followStat.entryType)).addParam("enter_op", String.valueOf(followStat.enterOp)).addParam("follow", followStat.follow ? "1" : "0").addParam("source", followStat.source).incrementEventCountDeprecated(), new String[0]);
        }
    }

    public static void reportListClick(String clickPosition) {
        WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_list").addParam("ev_ac", "click").addParam("ck_po", clickPosition).incrementEventCountDeprecated(), new String[0]);
    }

    public static void reportListItemClick(String clickPosition, String source, int red) {
        // The same list click event as reportListClick, with the source and the red count added as
        // a string.
        WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_list").addParam("ev_ac", "click").addParam("ck_po", clickPosition).addParam("source", source).addParam("red", String.valueOf(red)).incrementEventCountDeprecated(), new String[0]);
    }

    public static void reportHomeClick(FollowStat followStat, String clickPosition) {
        if (followStat != null) {
            // Sends every FollowStat field along with the click position.
            WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_home").addParam("ev_ac", "click").addParam("enter_op", String.valueOf(followStat.enterOp)).addParam("follow", followStat.follow ? "1" : "0").addParam("type", String.valueOf(followStat.entryType)).addParam("source", followStat.source).addParam("ck_po", clickPosition).incrementEventCountDeprecated(), new String[0]);
        }
    }

    public static void reportListShow(boolean followed) {
        WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_list").addParam("ev_ac", "show").addParam("follow", followed ? "1" : "0").incrementEventCountDeprecated(), new String[0]);
    }

    /**
     * Says whether the subscription list shows update tips (not with the system account alone);
     * it is reported with the list's show, as its follow state.
     */
    public static void setUpdateTipsEnabled(boolean enabled) {
        reportListShow(enabled);
    }

    public static void reportListRefresh(String function) {
        // The function argument is sent unchanged as the event's function parameter.
        WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_list").addParam("ev_ac", "refresh").addParam("function", function).incrementEventCountDeprecated(), new String[0]);
    }

    public static void reportCard(String state, String from, String type) {
        // Arguments come in the order state, from, type, but the parameters are added as from,
        // type, state.
        WaEntry.recordStat("wemedia", new WaEntryBuilder().addParam("ev_ct", "wemedia_infoflow").addParam("ev_ac", "card").addParam("from", from).addParam("type", type).addParam("state", state).incrementEventCountDeprecated(), new String[0]);
    }

    /**
     * Private, so Holder makes the only instance; the static report methods need none.
     */
    private Stats() {
    }

    /** The update state that the update poll leaves for the subscription list. */
    public static final class WeMediaManager {
        private WeMediaManager() {
        }

        /** The list has been shown: the pending update that raised the tab's highlight is seen. */
        public static void clearUpdateState() {
            // Overwrites the persisted flag with false, and the key string has to match the one
            // used where the flag is set.
            DeviceStore.setBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E", false);
        }
    }

    public static final class Holder {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        private static final Stats INSTANCE = new Stats();

        public static Stats getInstance() {
            return INSTANCE;
        }
    }
}
