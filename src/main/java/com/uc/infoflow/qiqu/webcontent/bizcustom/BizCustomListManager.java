/*
 * Keeps a map from URL prefixes to category names, filled from the "bwlist_bizcustom" update item
 * or, when that yields nothing, from a built-in default list. The single instance loads the stored
 * data when it is constructed. Each later matching update reloads the map from the event payload
 * on the calling thread, while saving or clearing is posted to the thread manager. Every entry
 * passes through addRule, which splits a "prefix:category" string into a key and a value.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import com.uc.base.util.string.StringUtils;
import com.uc.business.model.HostItem;
import com.uc.business.model.HostListData;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.us.IUsItemChangeListener;
import com.uc.business.us.UsDataStore;
import com.uc.business.us.UsItemSerializer;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class BizCustomListManager implements IUsItemChangeListener {
    /**
     * Keys are URL or host prefixes and values are category names; if a prefix is repeated, the
     * category added last wins.
     */
    HashMap siteRules;

    private BizCustomListManager() {
        siteRules = new HashMap();
        // Passing null makes the first load read the stored copy, and the defaults fill the map if
        // there is none.
        loadRules(null);
    }

    /**
     * The holder class is initialized on first access, so construction and the first load happen
     * exactly once, at that moment.
     */
    public static BizCustomListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Each rule is "prefix:category", split at the last colon
    private void addRule(String rule) {
        int colon = rule.lastIndexOf(":");
        // A rule with no colon, or whose last colon is at index 0, is ignored, and a trailing
        // colon gives an empty category.
        if (colon > 0) {
            this.siteRules.put(rule.substring(0, colon), rule.substring(colon + 1));
        }
    }

    @Override
    public final void onUsItemChange(ItemChangeEvent event) {
        if (event != null && "bwlist_bizcustom".equalsIgnoreCase(event.getItemName())) {
            String itemName = event.getItemName();
            // The all-zero data version posts a clear task and returns, so the in-memory map is
            // left as it was.
            if ("00000000".equals(event.getDataVersion())) {
                ThreadManager.post(0, new BizCustomClearTask(this, itemName));
                return;
            }
            byte[] data = UsItemSerializer.extractData(event);
            if (event.persistMode == 1) {
                ThreadManager.post(0, new BizWhiteListSaveTask(this, itemName, data));
            }
            // This runs after the save is posted, whatever the persist mode, so the map reflects
            // the payload at once.
            loadRules(data);
        }
    }

    private void loadRules(byte[] data) {
        byte[] js;
        // A null payload reads the stored copy; if that is also null, the map is neither cleared
        // nor reloaded.
        if (data == null) {
            js = UsDataStore.loadData("bwlist_bizcustom");
        } else {
            js = data;
        }
        if (js != null) {
            // The map is cleared before parsing, so a payload that fails parseFrom leaves it empty
            // and the defaults below take over.
            this.siteRules.clear();
            HostListData incData = new HostListData();
            if (incData.parseFrom(js)) {
                Iterator it = ((ArrayList) incData.hostItems).iterator();
                while (it.hasNext()) {
                    HostItem item = (HostItem) it.next();
                    // Empty hosts are skipped, and the others still need a colon to be added.
                    if (StringUtils.isNotEmpty(item.getHost())) {
                        addRule(item.getHost());
                    }
                }
            }
        }
        // The defaults apply whenever the map ends up empty, for example when there is no stored
        // data at construction, a parse fails, or a list holds no valid rules.
        if (this.siteRules.size() == 0) {
            addRule("fun.portal.example:qiqu");
            addRule("tv.portal.example:default");
            addRule("hao.portal.example:default");
            addRule("go.portal.example/page/hao/zpdh:default");
            addRule("go.portal.example/page/subpage:default");
            addRule("nba.portal.example:default");
            addRule("qpb.portal.example:default");
            addRule("rec.portal.example:default");
            addRule("feedback.portal.example:default");
            addRule("reader.search.example/webapp:default");
            addRule("go.portal.example/page/topic:iflow_ncmt");
            addRule("go.portal.example/page/special_h5/:iflow_ncmt");
            addRule("go.portal.example/page/special/shenjingbing:titlebar_hover");
            addRule("go.portal.example/page/special/xingbaba:titlebar_hover");
            addRule("go.portal.example/page/live:iflow_ncmt");
            addRule("go.portal.example/page/hot/original_:iflow_ncmt");
            addRule("go.portal.example/page/choice:titlebar_hover");
            addRule("go.portal.example/page/striking/words:iflow_ncmt");
            addRule("go.portal.example/page/godcomment/shenpinglun:iflow_ncmt");
            addRule("m.news.example:iflow_site");
            addRule("m.news-net.example:iflow_site");
            addRule("m.news-com.example:iflow_site");
            addRule("m.news-comcn.example:iflow_site");
            addRule("iflow.search.example:iflow_site");
            addRule("http://hotpost.test.uae.portal.example:iflow_ad");
            addRule("m.sp.news.example:iflow_site");
            addRule("go.portal.example/page/special:iflow_ncmt");
            addRule("ask.portal.example:iflow_ncmt");
            addRule("go.portal.example/page/godcomment/penyouzuixinban:iflow_ncmt");
            addRule("go.portal.example/page/godcomment/finance:iflow_ncmt");
            addRule("go.portal.example/page/topic/list:titlebar_hover");
            addRule("a.mp.portal.example:iflow_wm");
            addRule("wmmobile.test2.uae.portal.example:iflow_wm");
            addRule("wmmobileprea.test2.uae.portal.example:iflow_wm");
            addRule("test1.fe.news.example:iflow_site");
            addRule("test2.fe.news.example:iflow_site");
            addRule("release.fe.news.example:iflow_site");
            addRule("v1.mp.portal.example:iflow_video_hide");
            addRule("a1.mp.portal.example:iflow_wm");
            addRule("a2.mp.portal.example:iflow_wm");
            addRule(".news.example/webview/video:iflow_video_hide");
            addRule(".news.example/newsapp/video:iflow_video_hide");
            addRule("reader.search.example/webview/video:iflow_video_hide");
            addRule("reader.search.example/newsapp/video:iflow_video_hide");
            addRule("wmmobile.test2.uae.portal.example/video.html:iflow_video_hide");
            addRule("wmmobileprea.test2.uae.portal.example/video.html:iflow_video_hide");
            addRule("wmservicepreb.test2.uae.portal.example:iflow_wm");
            addRule("reader.search.example/webview/news:iflow_site");
            addRule("reader.search.example/newsapp/news:iflow_site");
            addRule("v.mp.portal.example:iflow_video_hide");
            addRule("a.mp.portal.example/video.html:iflow_video_hide");
            addRule("a.mp.portal.example/article_video.html:iflow_video_hide");
            addRule("ag.mp.portal.example/video.html:iflow_video_hide");
            addRule("ag.mp.portal.example/article_video.html:iflow_video_hide");
        }
    }

    /**
     * Holds the single instance, and its static initializer runs the constructor, including the
     * first rule load.
     */
    private static final class InstanceHolder {
        private static final BizCustomListManager INSTANCE = new BizCustomListManager();
    }
}
