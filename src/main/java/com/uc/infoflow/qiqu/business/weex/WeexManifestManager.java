/*
 * Lazily created singleton that listens for changes to the weex_app_manifest item and feeds its
 * host list into WeexManager. A change of type 1 is serialized and posted to the Weex config
 * handler as a ManifestSaveTask, which stores the bytes and then calls applyManifest on that
 * handler's thread. Events are ignored until mInited is set, and null events are ignored as well.
 */
package com.uc.infoflow.qiqu.business.weex;

import com.uc.business.model.HostItem;
import com.uc.business.model.HostListData;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.us.IUsItemChangeListener;
import com.uc.business.us.UsItemSerializer;
import com.uc.weex.WeexManager;

import java.util.Iterator;

public class WeexManifestManager implements IUsItemChangeListener {
    private static WeexManifestManager instance = null;
    boolean mInited;

    public static WeexManifestManager getInstance() {
        if (instance == null) {
            synchronized (WeexManifestManager.class) {
                if (instance == null) {
                    instance = new WeexManifestManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onUsItemChange(ItemChangeEvent itemChangeEvent) {
        if (this.mInited && itemChangeEvent != null) {
            String key = itemChangeEvent.getKey();
            if ("weex_app_manifest".equals(key)) {
                byte[] data = UsItemSerializer.serialize(itemChangeEvent);
                // Only change type 1 is acted on; events of any other type for this key are
                // dropped.
                if (itemChangeEvent.changeType == (byte) 1) {
                    WeexManager.getInstance().getmWeexConfigHandler().post(new ManifestSaveTask(this, key, data));
                }
            }
        }
    }

    /**
     * Parses data as HostListData and registers each item's host as a bundle manifest with flag z;
     * null or unparsable data does nothing. When z is false, updateApps runs once, after all hosts
     * have been added.
     */
    static void applyManifest(byte[] data, boolean z) {
        if (data != null) {
            HostListData appManifest = new HostListData();
            if (appManifest.parseFrom(data)) {
                Iterator iterator = appManifest.hostItems.iterator();
                while (iterator.hasNext()) {
                    WeexManager.getInstance().addBundleManifest(((HostItem) iterator.next()).getHost(), z);
                }
                if (!z) {
                    WeexManager.getInstance().updateApps();
                }
            }
        }
    }
}
