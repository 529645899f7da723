/*
 * Keeps a map from site key to SiteConfig, built from the "app_daoliu_configs" data item. The
 * constructor fills it from the stored copy. A later update event either passes the item's bytes
 * straight to loadConfig, first posting a write of those bytes when the item is persistent, or,
 * for one specific data version, posts a UrlJsTask instead. A load clears the map before parsing,
 * so the map holds only entries from the latest payload.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.base.util.assistant.ExceptionHandler;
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

import org.json.JSONObject;

public final class TitleRegistry implements IUsItemChangeListener {
    HashMap sites;
    private static TitleRegistry instance;

    public TitleRegistry() {
        sites = new HashMap();
        // Passing null makes loadConfig read the persisted copy from UsDataStore.
        loadConfig(null);
    }

    public static TitleRegistry getInstance() {
        if (instance == null) {
            instance = new TitleRegistry();
        }
        return instance;
    }

    @Override
    public final void onUsItemChange(ItemChangeEvent event) {
        // Null events and events for any other item name are ignored.
        if (event != null && "app_daoliu_configs".equalsIgnoreCase(event.getItemName())) {
            String key = event.getItemName();
            if ("00000000".equals(event.getDataVersion())) {
                // For this version the key is handed to a UrlJsTask through ThreadManager, and the
                // map is not reloaded here.
                ThreadManager.post(0, new UrlJsTask(this, key));
            } else {
                byte[] data = UsItemSerializer.extractData(event);
                // Only persistMode 1 posts a write of the bytes to storage. The map is rebuilt
                // from the same bytes right away either way, so it can change before the posted
                // write runs.
                if (event.persistMode == 1) {
                    ThreadManager.post(0, new ResourceWriteTask(this, key, data));
                }
                loadConfig(data);
            }
        }
    }

    private void loadConfig(byte[] data) {
        byte[] js;
        if (data == null) {
            js = UsDataStore.loadData("app_daoliu_configs");
        } else {
            js = data;
        }
        // A null payload leaves the existing map untouched. Otherwise the map is cleared before
        // parsing, so a failed parse leaves it empty.
        if (js != null) {
            sites.clear();
            HostListData incData = new HostListData();
            if (incData.parseFrom(js)) {
                Iterator<HostItem> it = ((ArrayList<HostItem>) incData.hostItems).iterator();
                while (it.hasNext()) {
                    HostItem item = it.next();
                    // Each host string is itself a JSON object, for example
                    // {"key":"a","title":"T","backtoapp":1}, which gives backToApp true; any other
                    // number gives false. An entry with malformed JSON or a missing field is
                    // skipped silently and the rest still load. A repeated key keeps the last
                    // entry.
                    if (StringUtils.isNotEmpty(item.getHost())) {
                        String config = item.getHost();
                        try {
                            JSONObject json = new JSONObject(config);
                            String siteKey = json.getString("key");
                            SiteConfig siteConfig = new SiteConfig(siteKey, json.getString("title"), json.getInt("backtoapp") == 1);
                            sites.put(siteKey, siteConfig);
                        } catch (Exception e) {
                            ExceptionHandler.processSilentException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds one site's parsed values; the title and back-to-app flag are package-visible for
     * readers in this package.
     */
    public final class SiteConfig {
        String mTitle;
        private String mKey;
        boolean backToApp;

        public SiteConfig(String key, String title, boolean b) {
            mKey = key;
            mTitle = title;
            backToApp = b;
        }
    }
}
