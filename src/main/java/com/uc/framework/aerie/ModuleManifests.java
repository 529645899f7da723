/*
 * Supplies built-in manifest attributes for the module jars shipped in assets, keyed by each jar's
 * asset URI; AerieBootstrap passes the map to FrameworkConfig.setBuiltinManifests.
 */
package com.uc.framework.aerie;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;

public final class ModuleManifests {
    private static final Map manifests;

    static {
        // Callers get this map itself, so their changes are seen by every later call; if a caller
        // empties it, the next call fills it again.
        manifests = new HashMap();
    }

    public static synchronized Map getManifests() {
        // Filled lazily on the first call and returned as the same shared map afterwards; the
        // check is synchronized.
        if (ModuleManifests.manifests.isEmpty()) {
            final Attributes attributes = new Attributes();
            attributes.putValue("Module-BuildSequence", "161102174222");
            attributes.putValue("Module-Description", "Stark Weex");
            attributes.putValue("Module-Export", "com.uc.weex.internal.impl.WeexManagerImpl;com.taobao.weex.bridge.WXBridge;com.taobao.weex.bridge.WXParams;com.taobao.weex.bridge.WXJSObject;com.taobao.weex.utils.WXLogUtils");
            attributes.putValue("Module-Version", "2.0.0.20");
            attributes.putValue("Module-Name", "starkwx");
            attributes.putValue("Manifest-Version", "2.0");
            attributes.putValue("Module-Md5", "5632c610642fd4f0653d2df6dc5d0b15");
            attributes.putValue("Module-ContextPolicy", "host");
            attributes.putValue("Require-Capability", "stark-api;version=1.0");
            ModuleManifests.manifests.put(Uri.parse("assets://modules/starkwx.jar"), attributes);

            // Fragment-Host names the host module Infoflow, with a range from 1.0.0 up to but not
            // including 2.0.0 that includes the 1.0 AerieBootstrap declares.
            final Attributes attributes2 = new Attributes();
            attributes2.putValue("Module-BuildSequence", "160201100253");
            attributes2.putValue("Module-Description", "Cloud Sync");
            attributes2.putValue("Module-Export", "com.uc.sync.main.CloudSyncSdk");
            attributes2.putValue("Module-Version", "1.0.0.1");
            attributes2.putValue("Module-Md5", "138D638EA7DDCA2493B9D2649551F5CF");
            attributes2.putValue("Module-Name", "sync");
            attributes2.putValue("Manifest-Version", "2.0");
            attributes2.putValue("Fragment-Host", "Infoflow;version=\"[1.0.0,2.0.0)\"");
            ModuleManifests.manifests.put(Uri.parse("assets://modules/sync.jar"), attributes2);
        }

        return ModuleManifests.manifests;
    }
}
