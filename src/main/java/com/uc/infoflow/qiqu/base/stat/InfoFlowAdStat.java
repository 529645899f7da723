/*
 * Tracks which ad cards are on screen in an info flow list and sends their impression URLs through
 * InfoFlowAdStatNetwork. refreshAds scans the ListView either at once or after 500 ms, and passes
 * the visible ads to setCurrentAds. setCurrentAds posts an AdShowSendTask 800 ms later for any ads
 * absent from the previous scan. Failed sends come back through the callbacks and are merged by
 * record id into the AdUrlStore, which is then saved. loadConfig replaces the show and retry
 * limits from UcParamService on its first call only.
 */
package com.uc.infoflow.qiqu.base.stat;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelAdContent;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.base.stat.ad.AdUrlItem;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class InfoFlowAdStat {
    /**
     * Ads from the previous scan. setCurrentAds checks new lists against it through AdItem.equals,
     * which compares ids.
     */
    private List currentAds;
    InfoFlowAdStatNetwork network;
    /**
     * The defaults 100 and 20 stay in place unless loadConfig reads a positive value.
     */
    int maxShowCount;
    int maxRetryCount;
    private boolean configLoaded;
    Map adRecords;
    /**
     * The most recently posted AdShowSendTask; earlier ones are not cancelled when this field is
     * replaced.
     */
    public Runnable showTask;
    InfoFlowAdStatNetwork.NetworkCallback adCallback;
    public InfoFlowAdStatNetwork.NetworkCallback retryCallback;
    private Runnable refreshTask;
    AdUrlStore storage;

    public static final class AdStatManagerHolder {
        /**
         * The holder class defers creating the single instance until getInstance first loads it.
         * The byte argument only selects the package-visible constructor.
         */
        private static final InfoFlowAdStat INSTANCE = new InfoFlowAdStat((byte) 0);

        public static InfoFlowAdStat getInstance() {
            return INSTANCE;
        }
    }

    private InfoFlowAdStat() {
        this.maxShowCount = 100;
        this.maxRetryCount = 20;
        this.configLoaded = false;
        this.adRecords = new HashMap();
        this.currentAds = null;
        this.showTask = null;
        this.refreshTask = null;
        this.network = new InfoFlowAdStatNetwork();
        this.storage = new AdUrlStore();
        this.adCallback = new AdRetryCallback(this);
        this.retryCallback = new AdStatRetryCallback(this);
    }

    InfoFlowAdStat(byte marker) {
        this();
    }

    // Merges failed items into storage by record id, then persists the storage
    static void mergeRetryItems(InfoFlowAdStat adStat, List list) {
        if (list != null && !list.isEmpty()) {
            AdUrlStore store = adStat.storage;
            for (AdUrlItem item : (List<AdUrlItem>) list) {
                long recordId = item.recordId;
                Iterator iterator = store.getUrlItems().iterator();
                AdUrlItem existing;
                do {
                    // The do-while leaves existing as null when the iterator runs out without a
                    // matching recordId.
                    if (!iterator.hasNext()) {
                        existing = null;
                        break;
                    }
                    existing = (AdUrlItem) iterator.next();
                } while (existing.recordId != recordId);
                if (existing == null) {
                    store.getUrlItems().add(item);
                } else {
                    existing.retryCount = item.retryCount;
                }
            }
            store.dirty = true;
        }
        adStat.storage.save();
    }

    public final void loadConfig() {
        // A result of zero or below from readIntParam keeps the current default for that limit.
        if (!this.configLoaded) {
            int showCount = readIntParam("infoflow_single_ad_max_showcount");
            if (showCount > 0) {
                this.maxShowCount = showCount;
            }
            int retryCount = readIntParam("infoflow_ad_retry_count");
            if (retryCount > 0) {
                this.maxRetryCount = retryCount;
            }
            this.configLoaded = true;
        }
    }

    private static int readIntParam(String name) {
        String ucParam = UcParamService.getInstance().getUcParam(name);
        Log.d("infoFlowAdStat", name + ":" + ucParam);
        return StringUtils.parseInt(ucParam);
    }

    /**
     * Copies the link, id and source type from the ad, and starts the item unsent and unsending
     * with zero retries.
     */
    public static AdUrlItem createUrlItem(AdItem adItem, long recordId, boolean immediate, int type, boolean persistent) {
        AdUrlItem adUrlItem = new AdUrlItem();
        adUrlItem.url = adItem.link;
        adUrlItem.recordId = recordId;
        adUrlItem.retryCount = 0;
        adUrlItem.type = type;
        adUrlItem.id = adItem.id;
        adUrlItem.sourceType = adItem.sourceType;
        adUrlItem.sending = false;
        adUrlItem.sent = false;
        return adUrlItem;
    }

    final void setCurrentAds(List list) {
        // Null clears the previous set, so the next non-null list treats every ad as new.
        if (list == null) {
            this.currentAds = list;
            return;
        }
        ArrayList newAds = new ArrayList();
        for (AdItem adItem : (List<AdItem>) list) {
            // Because equality uses ids only, an ad whose link changed but whose id did not is not
            // treated as new.
            if (this.currentAds == null || !this.currentAds.contains(adItem)) {
                newAds.add(adItem);
            }
        }
        this.currentAds = list;
        if (newAds.size() > 0) {
            this.showTask = new AdShowSendTask(this, newAds);
            ThreadManager.postDelayed(2, this.showTask, 800L);
        }
    }

    public final void refreshAds(ListView listView, boolean delayed) {
        // Removing the pending scan first means a burst of calls keeps only the latest delayed
        // scan queued.
        if (this.refreshTask != null) {
            ThreadManager.removeRunnable(this.refreshTask);
        }
        if (delayed) {
            this.refreshTask = new ListViewScanTask(this, listView);
            ThreadManager.postDelayed(2, this.refreshTask, 500L);
            Log.d("InfoFlowCommercialAdStat", "delay refreshCurShowAds");
            return;
        }
        setCurrentAds(collectVisibleAds(listView));
        Log.d("InfoFlowCommercialAdStat", "refreshCurShowAds");
    }

    // Collects ads whose card is at least half visible inside the list
    static List collectVisibleAds(ListView listView) {
        // Returns null for a null list view, and an empty list when no child qualifies.
        ChannelAdContent channelAdContent;
        ArrayList visibleAds = null;
        if (listView != null) {
            visibleAds = new ArrayList();
            for (int i = 0; i < listView.getChildCount(); i++) {
                View childAt = listView.getChildAt(i);
                if (childAt instanceof AbstractInfoFlowCard) {
                    BaseChannelArticle article = ((AbstractInfoFlowCard) childAt).getArticle();
                    if ((article instanceof ArticleBase) && ((ArticleBase) article).isSpecialType()) {
                        Rect cardRect = new Rect();
                        childAt.getGlobalVisibleRect(cardRect);
                        Rect listRect = new Rect();
                        listView.getGlobalVisibleRect(listRect);
                        int centerFromTop = cardRect.top + (childAt.getHeight() / 2);
                        int centerFromBottom = cardRect.bottom - (childAt.getHeight() / 2);
                        // The card is accepted when its visible rect reaches far enough to cover
                        // half its full height. Example: height 200, visible top 900 and list
                        // bottom 1000 give a center of 1000, which is at or above the bottom, so
                        // the card is accepted. A visible top of 901 gives 1001 and is rejected.
                        if (centerFromTop <= listRect.bottom && centerFromBottom >= listRect.top) {
                            ArticleBase articleBase = (ArticleBase) article;
                            String adLink = articleBase.getContent().showImpressionUrl;
                            if (articleBase instanceof Article) {
                                channelAdContent = ((Article) articleBase).getInfo().adContent;
                            } else {
                                channelAdContent = null;
                            }
                            // An ad is kept if it has an impression URL or, for Article cards, ad
                            // content; in the second case link may be empty.
                            if (!TextUtils.isEmpty(adLink) || channelAdContent != null) {
                                AdItem adItem = new AdItem((byte) 0);
                                adItem.link = adLink;
                                adItem.id = articleBase.getId();
                                adItem.articleExtra = channelAdContent;
                                adItem.sourceType = articleBase.getCardType();
                                adItem.url = articleBase.getUrl();
                                visibleAds.add(adItem);
                            }
                        }
                    }
                }
            }
        }
        return visibleAds;
    }

    public final void sendStat(List list, InfoFlowAdStatNetwork.NetworkCallback networkCallback) {
        this.network.send(list, networkCallback);
    }

    /**
     * equals compares ids only; the link, source type, extras and URL are ignored.
     */
    public static final class AdItem {
        public String id;
        public String link;
        public int sourceType;
        ChannelAdContent articleExtra;
        String url;

        private AdItem() {
        }

        public AdItem(byte marker) {
            this();
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (obj instanceof AdItem) {
                AdItem adItem = (AdItem) obj;
                return StringUtils.equals(this.id, adItem.id);
            }
            return false;
        }
    }
}
