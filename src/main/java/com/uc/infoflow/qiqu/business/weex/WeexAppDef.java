/*
 * Keeps two static lookup tables for Weex apps, filled from the WeexApp enum when the class loads:
 * page name to numeric id, and group name to its list of ids. registerApp adds runtime entries
 * under the group DEFAULT_WEEX_APP, and the getters read both tables, so getAppNameById(20001)
 * gives FEED_APP.
 */
package com.uc.infoflow.qiqu.business.weex;

import com.uc.base.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class WeexAppDef {
    private static HashMap appIdByName = new HashMap();
    private static HashMap appIdsByGroup = new HashMap();

    static {
        init();
    }

    /**
     * Each group's ids go in whole, but page names are mapped by index, so pageNames[i] gets
     * appIds[i]: Qiqu maps to 10001 and ReplyPage to 10002.
     */
    private static void init() {
        putAppIds(WeexApp.QIQU.appId, WeexApp.QIQU.appIds);
        appIdByName.put(WeexApp.QIQU.pageNames[0], Integer.valueOf(WeexApp.QIQU.appIds[0]));
        appIdByName.put(WeexApp.QIQU.pageNames[1], Integer.valueOf(WeexApp.QIQU.appIds[1]));
        putAppIds(WeexApp.FEED.appId, WeexApp.FEED.appIds);
        appIdByName.put(WeexApp.FEED.pageNames[0], Integer.valueOf(WeexApp.FEED.appIds[0]));
        putAppIds(WeexApp.MAINFEED.appId, WeexApp.MAINFEED.appIds);
        appIdByName.put(WeexApp.MAINFEED.pageNames[0], Integer.valueOf(WeexApp.MAINFEED.appIds[0]));
        putAppIds(WeexApp.SPUDETAIL.appId, WeexApp.SPUDETAIL.appIds);
        appIdByName.put(WeexApp.SPUDETAIL.pageNames[0], Integer.valueOf(WeexApp.SPUDETAIL.appIds[0]));
    }

    /**
     * Appends to the DEFAULT_WEEX_APP list, creating it on first use; registering a page name
     * again replaces its id in the name table but leaves the old id in the group list.
     */
    public static void registerApp(String pageName, int appId) {
        ArrayList list = (ArrayList) appIdsByGroup.get("DEFAULT_WEEX_APP");
        if (list == null) {
            list = new ArrayList();
            appIdsByGroup.put("DEFAULT_WEEX_APP", list);
        }
        list.add(Integer.valueOf(appId));
        appIdByName.put(pageName, Integer.valueOf(appId));
    }

    private static void putAppIds(String groupName, int[] appIds) {
        ArrayList list = new ArrayList();
        for (int i : appIds) {
            list.add(Integer.valueOf(i));
        }
        appIdsByGroup.put(groupName, list);
    }

    public static int getAppId(String pageName) {
        // For example getAppId("Feed") is 20001, while an empty or unknown name gives -1.
        return (StringUtils.isEmpty(pageName) || appIdByName.get(pageName) == null) ? -1 : ((Integer) appIdByName.get(pageName)).intValue();
    }

    public static boolean containsAppId(int appId) {
        // Linear scan over the name table's values; an id present only in a group list is not
        // found.
        Iterator it = appIdByName.keySet().iterator();
        while (it.hasNext()) {
            if (appId == ((Integer) appIdByName.get((String) it.next())).intValue()) {
                return true;
            }
        }
        return false;
    }

    public static String getAppNameById(int appId) {
        // Group order follows HashMap iteration, so an id listed in more than one group may map to
        // either name; null when no group has it.
        for (String str : (Set<String>) appIdsByGroup.keySet()) {
            Iterator it = ((ArrayList) appIdsByGroup.get(str)).iterator();
            while (it.hasNext()) {
                if (appId == ((Integer) it.next()).intValue()) {
                    return str;
                }
            }
        }
        return null;
    }

    public enum WeexApp {
        QIQU("QIQU_APP", new int[]{10001, 10002}, new String[]{"Qiqu", "ReplyPage"}),
        FEED("FEED_APP", new int[]{20001}, new String[]{"Feed"}),
        MAINFEED("MAINFEED_APP", new int[]{30001}, new String[]{"MainFeed"}),
        SPUDETAIL("SPUDETAIL_APP", new int[]{40001}, new String[]{"SpuDetail"});

        public String appId;
        public int[] appIds;
        public String[] pageNames;

        WeexApp(String appId, int[] appIds, String[] pageNames) {
            this.appId = appId;
            this.appIds = appIds;
            this.pageNames = pageNames;
        }
    }
}
