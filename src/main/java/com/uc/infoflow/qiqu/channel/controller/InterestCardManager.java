/*
 * Process-wide singleton that holds interest-card state shared by feed and channel code through
 * public fields. The constructor derives the closed switch and the tip flags from stored
 * preferences. uploadInterests turns the user's chosen strings into role items and submits one
 * network request. clearCardArticles removes the current card according to its type, and
 * isShownToday checks the last show time, in memory or persisted.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channel.RoleItem;
import com.uc.application.infoflow.model.record.InstanceProvider;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.UserRoleRequest;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InterestCardManager {
    /**
     * Created eagerly in the static initializer, so getInstance never returns null.
     */
    private static InterestCardManager sInstance;
    long lastUpdateTime;
    public int cardCount;
    public int[] cardHeights;
    public int cardIndex;
    public int currentCardType;
    public HashMap itemCounts;
    public boolean shouldShowTip;
    public boolean hasSeenTip;
    int pendingCardId;
    public boolean hasPendingCard;
    public int savedCardId;
    public boolean isCardVisible;
    public boolean enabledFlag;
    public boolean hasHomeCard;
    public boolean hasCard;
    public HashMap valueByKey;
    public boolean isEnabled;
    public boolean isCardSwitchOn;
    public boolean hasPendingReport;
    public boolean hasShownGuide;
    public boolean hasUploaded;
    boolean uploadInProgress;
    /** Interest cards of the home channel and of the second channel: shown, closed, show count (-1 = not read yet), due. */
    public boolean interestCardShown;
    public int interestCardShowCount = -1;
    public boolean showInterestCard;
    public boolean secondInterestCardShown;
    public boolean secondInterestCardClosed;
    public int secondInterestCardShowCount = -1;
    public boolean showSecondInterestCard;
    /** Visible item count at the last scroll of the home channel, and the tip levels already used. */
    public int lastVisibleCount;
    /**
     * Eleven entries, indices 0 to 10.
     */
    public int[] levelFlags = new int[11];
    /** The home feed decides once per run whether the interest card goes in (checked) and whether it did. */
    public boolean checked;
    public boolean cardInserted;
    /** Client cards still due in the home channel (first card) and the constellation channel. */
    public boolean needFirstCard;
    public boolean needConstellationCard;
    public boolean constellationInserted;
    /** When the interest card was last shown in this run (ms), persisted when the app goes to the background; 0 = not shown. */
    public long lastShowTime;

    static {
        sInstance = new InterestCardManager();
    }

    private InterestCardManager() {
        hasCard = false;
        cardHeights = new int[105];
        valueByKey = new HashMap();
        itemCounts = new HashMap();
        cardCount = 0;
        currentCardType = -1;
        hasHomeCard = false;
        isCardVisible = false;
        shouldShowTip = false;
        hasSeenTip = false;
        savedCardId = -1;
        pendingCardId = -1;
        hasPendingCard = false;
        cardIndex = -1;
        enabledFlag = false;
        isEnabled = true;
        // The non-short-circuit | reads both keys. The switch is on if either stored flag is true,
        // and the second key is the one setCardDismissed writes.
        isCardSwitchOn = SharedPreferencesUtil.getBooleanValue("232226FBA9D1264FEBE33150F7C23F47", false) | SharedPreferencesUtil.getBooleanValue("8B1A5AB5DC484235D7F02C3410805D44", false);
        // The tip is offered only when no close flag is set and the stored integer is at most 2.
        // For example, a stored 3 keeps shouldShowTip false.
        if (!(this.isCardSwitchOn || SharedPreferencesUtil.getBooleanValue("232226FBA9D1264FEBE33150F7C23F47", false) || SharedPreferencesUtil.getIntValue("0CA2AE9618E0325CEE020B4CB09BB9BC", 0) > 2)) {
            this.shouldShowTip = true;
        }
        // Reads the key that markCardGuideShown writes. That method does not touch this field, so
        // the new value shows here only at the next construction, that is, the next process start.
        this.hasSeenTip = SharedPreferencesUtil.getBooleanValue("927C13602B21D7DB92AC26E2034829EB", false);
    }

    public static InterestCardManager getInstance() {
        return sInstance;
    }

    // 0 below 15, then one more level for every 10 above 15
    public static int getCardLevel(int i) {
        if (i < 15) {
            return 0;
        }
        // Integer division gives the steps: 14 gives 0, 15 and 24 give 1, 25 gives 2, and 40 gives
        // 3. Negative input also gives 0.
        return ((i - 15) / 10) + 1;
    }

    /**
     * A null or empty list sends nothing and never calls the listener. Elements must be Strings.
     * Null or blank ones are skipped, so a list of only blanks still submits a request with no
     * roles.
     */
    public final void uploadInterests(ArrayList arrayList, UploadListener uploadListener) {
        if (arrayList != null && arrayList.size() > 0) {
            List arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str != null && str.trim().length() > 0) {
                    arrayList2.add(new RoleItem(str));
                }
            }
            InstanceProvider.InstanceHolder.getInstance();
            // The caller learns the outcome only through InterestUploadResponseListener, which
            // gets both this manager and the caller's UploadListener.
            UserRoleRequest createRoleList = UserRoleRequest.createRoleList(arrayList2, NetworkRequestBuilder.defaultIfNull(ApiRequest.getInstance()), new InterestUploadResponseListener(this, uploadListener));
            NetworkRequestQueue.getInstance().submit(createRoleList);
        }
    }

    /**
     * Each branch matches currentCardType. The primary and secondary types remove that card type
     * with the fixed first argument 100, and the interest type refreshes all channels with its
     * client card id. Any other value, including the initial -1, does nothing.
     */
    public final void clearCardArticles() {
        if (CardTypes.CARD_TYPE_PRIMARY == this.currentCardType) {
            InfoFlowChannelArticleModel.getInstance().removeArticle(100L, CardTypes.CARD_TYPE_PRIMARY);
        } else if (CardTypes.CARD_TYPE_SECONDARY == this.currentCardType) {
            InfoFlowChannelArticleModel.getInstance().removeArticle(100L, CardTypes.CARD_TYPE_SECONDARY);
        } else if (CardTypes.CARD_TYPE_INTEREST == this.currentCardType) {
            InfoFlowChannelArticleModel.getInstance().refreshAllChannels("uc_client_interest_card_id");
        }
    }

    /**
     * Persists the close flag and also sets the in-memory switch, so isInterestCardClosed returns
     * true at once, without waiting for a restart.
     */
    public final void setCardDismissed() {
        SharedPreferencesUtil.putBooleanValue("8B1A5AB5DC484235D7F02C3410805D44", true);
        this.isCardSwitchOn = true;
    }

    public static void markCardGuideShown() {
        SharedPreferencesUtil.putBooleanValue("927C13602B21D7DB92AC26E2034829EB", true);
    }

    /** The user closed the interest card; the switch is kept in preferences. */
    public final boolean isInterestCardClosed() {
        return isCardSwitchOn;
    }

    /** Whether the interest card was last shown on the current calendar day. */
    public final boolean isShownToday() {
        // The in-memory time wins, and the persisted value is read only while lastShowTime is
        // still 0. A result of 0 from both means the card was never shown.
        long shown = this.lastShowTime != 0L ? this.lastShowTime : SharedPreferencesUtil.getLongValue("B8374EAE89ABBADC49224461F68DF16F", 0L);
        if (shown == 0L) {
            return false;
        }
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(shown);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Compares year and day of year in the default time zone. For example, a show at 23:59 is
        // not "today" at 00:01 the next day.
        return then.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && then.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }

    public final boolean hasCardType() {
        // -1 is the constructor's initial value, meaning no card type has been set.
        return this.currentCardType != -1;
    }

    /**
     * The long key is autoboxed to Long, so entries stored under other key types never match. A
     * missing key returns 0, and values must be Long or the cast fails.
     */
    public final long getValueByKey(long j) {
        Long l = (Long) this.valueByKey.get(j);
        return l != null ? l.longValue() : 0;
    }

    public interface UploadListener {
        void onUploadFailed();

        void onUploadSuccess();
    }
}
