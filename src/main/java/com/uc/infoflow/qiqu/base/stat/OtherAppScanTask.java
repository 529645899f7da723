/*
 * Reports which configured apps are installed, as one "scan_st" status event. It snapshots the
 * package names from OtherAppConfigManager and appends the configured code of each installed one,
 * separated by ";". The order follows the HashSet iteration.
 */
package com.uc.infoflow.qiqu.base.stat;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.uc.base.system.PackageUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.wa.base.wa.WaEntry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class OtherAppScanTask implements Runnable {
    @Override
    public final void run() {
        StringBuilder sb = new StringBuilder();
        Set packageNames = new HashSet();
        packageNames.addAll(OtherAppConfigManager.getInstance().appConfigMap.keySet());
        Iterator iterator = packageNames.iterator();
        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            PackageUtil.getInstance();
            if (PackageUtil.isInstalled(packageName)) {
                // For this package, installation alone is not enough: the named activity must also
                // resolve. If the lookup throws NameNotFoundException, the package is skipped
                // silently.
                if (packageName.equalsIgnoreCase("com.android.browser")) {
                    ComponentName componentName = new ComponentName("com.android.browser", "com.uc.browser.InnerUCMobile");
                    try {
                        if (AppContextHolder.getPackageManager().getActivityInfo(componentName, 0) != null) {
                            sb.append(OtherAppConfigManager.getInstance().getAppConfig(packageName));
                            sb.append(";");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        ExceptionHandler.processSilentException(e);
                    }
                } else {
                    sb.append(OtherAppConfigManager.getInstance().getAppConfig(packageName));
                    sb.append(";");
                }
            }
        }
        if (sb.length() > 0) {
            // Drops the trailing ";". For example, codes "0" and "3" build "0;3;", which is sent
            // as "0;3". No event is recorded when nothing matched.
            String substring = sb.substring(0, sb.length() - 1);
            WaEntry.recordStat("status", new com.wa.base.wa.WaStatBuilder().put("ev_ct", "scan_st").put("ev_ac", "scan").put("lists", substring).markEvent(),
                    new String[0]);
        }
    }
}
