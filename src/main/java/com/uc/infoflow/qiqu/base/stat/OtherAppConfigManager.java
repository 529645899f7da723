/*
 * Keeps a map from app package names to the short codes reported when those apps are installed.
 * The map is built from the "scan_otherapp_configs" data store at construction and rebuilt
 * whenever that item changes. A change whose checksum is "00000000" instead posts a task that
 * clears the stored data and leaves the map as it is. Other changes are handed to AdStatUploadTask
 * when saveMode is 1 and reparsed at once. Debug entries are added only when DEBUG is on and the
 * map is empty.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.util.string.StringUtils;
import com.uc.business.model.HostItem;
import com.uc.business.model.HostListData;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.us.IUsItemChangeListener;
import com.uc.business.us.UsDataStore;
import com.uc.business.us.UsItemSerializer;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;
import java.util.Iterator;

public final class OtherAppConfigManager implements IUsItemChangeListener {
    private static OtherAppConfigManager instance;
    private static boolean DEBUG = false;
    /**
     * Maps each package name to its code string. It is read directly by OtherAppScanTask.
     */
    HashMap appConfigMap = new HashMap();

    public static OtherAppConfigManager getInstance() {
        if (instance == null) {
            instance = new OtherAppConfigManager();
        }
        return instance;
    }

    private OtherAppConfigManager() {
        if (DEBUG) {
            addDebugEntries();
        }
        loadConfig(null);
    }

    private void addDebugEntries() {
        if (DEBUG && this.appConfigMap.size() == 0) {
            addEntry("com.tencent.news:0");
            addEntry("com.tencent.reading:1");
            addEntry("com.ss.android.article.news:3");
            addEntry("com.sina.news:6");
            addEntry("com.netease.newsreader.activity:7");
            addEntry("com.sohu.newsclient:8");
            addEntry("com.myzaker.ZAKER_Phone:9");
            addEntry("com.ifeng.news2:10");
            addEntry("com.wondertek.paper:11");
            addEntry("com.hipu.yidian:12");
            addEntry("com.jiemian.news:15");
            addEntry("com.baidu.news:16");
            addEntry("com.eg.android.AlipayGphone:17");
            addEntry("com.baidu.searchbox:18");
            addEntry("com.sina.weibo:19");
            addEntry("com.autonavi.minimap:20");
            addEntry("com.youku.phone:21");
            addEntry("com.taobao.taobao:22");
            addEntry("com.UCMobile:23");
            addEntry("com.android.browser:24");
        }
    }

    @Override
    public final void onUsItemChange(ItemChangeEvent itemChangeEvent) {
        String key;
        if (itemChangeEvent != null && "scan_otherapp_configs".equalsIgnoreCase(itemChangeEvent.getName())) {
            key = itemChangeEvent.getName();
            // With this checksum the stored item is cleared asynchronously, and the current map is
            // not reloaded.
            if ("00000000".equals(itemChangeEvent.getChecksum())) {
                ThreadManager.post(0, new UsAsyncLoadTask(this, key));
                return;
            }
            byte[] data = UsItemSerializer.serialize(itemChangeEvent);
            if (itemChangeEvent.saveMode == 1) {
                ThreadManager.post(0, new AdStatUploadTask(this, key, data));
            }
            // Parses the new bytes directly rather than rereading the store.
            loadConfig(data);
        }
    }

    public final String getAppConfig(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return null;
        }
        return (String) this.appConfigMap.get(packageName);
    }

    // 条目格式为 "包名:值"
    private void addEntry(String entry) {
        // The split happens at the last colon: "a:b:7" gives key "a:b" and value "7". Entries with
        // no colon, or with a colon at index 0, are dropped.
        int lastIndexOf = entry.lastIndexOf(":");
        if (lastIndexOf > 0) {
            this.appConfigMap.put(entry.substring(0, lastIndexOf), entry.substring(lastIndexOf + 1));
        }
    }

    private void loadConfig(byte[] data) {
        if (data == null) {
            data = UsDataStore.loadData("scan_otherapp_configs");
        }
        // When neither the new data nor the store has any bytes, the existing map is kept.
        // Otherwise it is cleared before parsing, so if parseFrom fails the map stays empty.
        if (data != null) {
            this.appConfigMap.clear();
            HostListData configList = new HostListData();
            if (configList.parseFrom(data)) {
                Iterator it = configList.hostItems.iterator();
                while (it.hasNext()) {
                    HostItem configItem = (HostItem) it.next();
                    if (StringUtils.isNotEmpty(configItem.getHost())) {
                        addEntry(configItem.getHost());
                    }
                }
            }
        }
        addDebugEntries();
    }
}
