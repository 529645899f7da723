/*
 * Keeps the process-wide list of update items in data.items, loaded from DataService storage when
 * the eagerly created singleton is built and guaranteed to contain a home item of type 0. Server
 * responses arriving through onUsItemChange rebuild that list with the home item first and the
 * other server entries after it as type 1 items. The site lookups search each item's sites list in
 * list order. Changes only set dirty, and the next onBusinessResult call turns that into an
 * asynchronous save posted to ThreadManager before clearing the flag.
 */
package com.uc.business.us;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.browser.DataService;
import com.uc.business.IBusinessListener;
import com.uc.business.UsConstants;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.model.QueryResponse;
import com.uc.business.model.ServerItem;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class UsManager implements IBusinessListener, IUsItemChangeListener {
    /**
     * Created during class initialisation, so the constructor's load and home-item check run on
     * first use of the class, before getInstance can return.
     */
    private static UsManager instance = new UsManager();
    public UsData data;

    public static UsManager getInstance() {
        return instance;
    }

    private UsManager() {
        loadData();
        // A type-0 item is only added when none is stored, so a loaded list keeps its existing
        // home item and URL.
        if (getHomeItem() == null) {
            ArrayList items = this.data.items;
            UsItem usItem = new UsItem();
            // Type 0 marks the home item; getHomeItem returns the first item with this type.
            usItem.type = 0;
            // The settings name the first settings server (runs point it at this machine); the
            // dispatcher assigns the next.
            String settingsServer = UcParamService.getInstance().getUcParam("us_server_url");
            // An empty parameter falls back to the built-in query URL.
            usItem.url = StringUtils.isEmpty(settingsServer) ? "http://ucus.ucweb.com/usquery.php" : settingsServer;
            items.add(usItem);
        }
    }

    /**
     * Any exception from DataService.load is discarded and a null result is replaced by an empty
     * UsData, so data is never null afterwards and the method always returns true.
     */
    boolean loadData() {
        try {
            this.data = (UsData) DataService.load("us", "resdata", UsData.class);
        } catch (Exception e) {
        }
        if (this.data == null) {
            this.data = new UsData();
        }
        return true;
    }

    /**
     * Returns true as soon as the save runnable is queued on ThreadManager queue 0; the write
     * happens later and its outcome is not reported here.
     */
    public final boolean save() {
        ThreadManager.post(0, new UsSaveRunnable(this));
        return true;
    }

    private boolean enabled = true;
    /**
     * Set by onUsItemChange, touchItem and expireHomeItem; cleared by onBusinessResult once a save
     * has been queued.
     */
    boolean dirty = false;

    /**
     * Rebuilds the item list from the server response: the home item comes first,
     * updated from its matching server entry, followed by the remaining server items.
     */
    @Override
    public final void onUsItemChange(ItemChangeEvent itemChangeEvent) {
        if (itemChangeEvent != null) {
            // The event is round-tripped through bytes into a QueryResponse; null or empty bytes
            // or a failed parse leave the list and the dirty flag untouched.
            byte[] bytes = UsItemSerializer.serialize(itemChangeEvent);
            if (bytes != null && bytes.length > 0) {
                QueryResponse queryResponse = new QueryResponse();
                if (queryResponse.parseFrom(bytes)) {
                    ArrayList items = this.data.items;
                    ArrayList serverItems = queryResponse.items;
                    UsItem homeItem = getHomeItem();
                    // Without a home item nothing is rebuilt, so the list only changes when a
                    // type-0 item exists.
                    if (homeItem != null) {
                        String url = homeItem.url;
                        int index;
                        // Finds the first server entry whose URL equals the home URL; index stays
                        // -1 when there is no server list, the home URL is empty or nothing
                        // matches.
                        if (serverItems != null && !StringUtils.isEmpty(url)) {
                            int size = serverItems.size();
                            index = -1;
                            for (int position = 0; position < size; position++) {
                                ServerItem serverItem = (ServerItem) serverItems.get(position);
                                if (serverItem != null && url.equals(serverItem.getUrl())) {
                                    index = position;
                                    break;
                                }
                            }
                        } else {
                            index = -1;
                        }
                        if (index >= 0) {
                            // The matched entry is taken out of serverItems so the loop below does
                            // not add it a second time as a type 1 item.
                            ServerItem matchedItem = (ServerItem) serverItems.remove(index);
                            if (homeItem != null && matchedItem != null) {
                                // A server count of zero or less keeps the stored count; the
                                // timestamp is always reset to now and the title is only replaced
                                // when the server sends one.
                                if (matchedItem.times > 0) {
                                    homeItem.times = matchedItem.times;
                                }
                                homeItem.time = SystemUtil.currentTimeSeconds();
                                if (matchedItem.getTitle() != null) {
                                    homeItem.title = matchedItem.getTitle();
                                }
                            }
                        }
                        // Every earlier non-home item, together with its sites, is dropped here;
                        // the rest of the list comes only from this response.
                        items.clear();
                        items.add(homeItem);
                        // If serverItems is null no server items are added; only the home item
                        // remains.
                        for (ServerItem serverItem : serverItems != null ? (ArrayList<ServerItem>) serverItems : new ArrayList<ServerItem>()) {
                            UsItem usItem;
                            // Null server entries produce no item.
                            if (serverItem == null) {
                                usItem = null;
                            } else {
                                usItem = new UsItem();
                                usItem.type = 1;
                                usItem.url = serverItem.getUrl();
                                usItem.title = serverItem.getTitle();
                                int times = serverItem.times;
                                // Counts outside MIN_TIMES..MAX_TIMES, with both bounds accepted,
                                // fall back to DEFAULT_TIMES.
                                if (times < UsConstants.MIN_TIMES || times > UsConstants.MAX_TIMES) {
                                    times = UsConstants.DEFAULT_TIMES;
                                }
                                usItem.times = times;
                                // Mode 1 backdates the new item: if times were 3600 and
                                // TIME_OFFSET 300, the offset is 3300 and time becomes now minus
                                // 3300; when times does not exceed TIME_OFFSET the item is
                                // backdated by TIME_OFFSET instead.
                                if (serverItem.mode == 1) {
                                    int offset = usItem.times - UsConstants.TIME_OFFSET;
                                    usItem.time = SystemUtil.currentTimeSeconds() - (offset > 0 ? offset : UsConstants.TIME_OFFSET);
                                } else {
                                    usItem.time = SystemUtil.currentTimeSeconds();
                                }
                            }
                            if (usItem != null) {
                                items.add(usItem);
                            }
                        }
                        // Set after every successful parse, even one that changed nothing, so the
                        // next business result saves.
                        this.dirty = true;
                    }
                }
            }
        }
    }

    /**
     * Returns the first item whose url equals the given one, or null for an empty url, a null list
     * or no match; list elements must be non-null because none is checked.
     */
    final UsItem findItemByUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        ArrayList items = this.data.items;
        if (items == null) {
            return null;
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            UsItem usItem = (UsItem) it.next();
            if (StringUtils.equals(usItem.url, url)) {
                return usItem;
            }
        }
        return null;
    }

    /**
     * Returns the first item, in list order, holding a site with this name; null items are
     * skipped.
     */
    public final UsItem findItemBySite(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        ArrayList items = this.data.items;
        if (items == null || items.isEmpty()) {
            return null;
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            UsItem usItem = (UsItem) it.next();
            if (!(usItem == null || findSiteIn(usItem.sites, name) == null)) {
                return usItem;
            }
        }
        return null;
    }

    /**
     * Returns the first site whose name equals the given one; the list, its elements and their
     * names must be non-null, since none of them is checked.
     */
    static UsSite findSiteIn(ArrayList sites, String name) {
        Iterator it = sites.iterator();
        while (it.hasNext()) {
            UsSite usSite = (UsSite) it.next();
            if (usSite.name.equals(name)) {
                return usSite;
            }
        }
        return null;
    }

    /**
     * Builds a type 1 item with DEFAULT_TIMES and the current time that holds the single given
     * site, which is added even if null; an empty url returns null. The item is not put into
     * data.items.
     */
    static UsItem createItem(String url, UsSite usSite) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        UsItem usItem = new UsItem();
        usItem.type = 1;
        usItem.url = url;
        usItem.times = UsConstants.DEFAULT_TIMES;
        usItem.time = SystemUtil.currentTimeSeconds();
        usItem.sites.add(usSite);
        return usItem;
    }

    /**
     * Removes the first site with this name from each item that has one and returns true if at
     * least one removal happened; dirty is left unchanged.
     */
    public final boolean removeSite(String name) {
        boolean removed = false;
        if (!StringUtils.isEmpty(name)) {
            ArrayList items = this.data.items;
            if (!(items == null || items.isEmpty())) {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    UsItem usItem = (UsItem) it.next();
                    if (usItem != null) {
                        ArrayList sites = usItem.sites;
                        UsSite foundSite = findSiteIn(sites, name);
                        if (foundSite != null) {
                            sites.remove(foundSite);
                            removed = true;
                        }
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Returns the first matching site across items in list order, so with duplicate names only the
     * earliest item's site is found.
     */
    public final UsSite findSiteByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        ArrayList items = this.data.items;
        if (items == null || items.isEmpty()) {
            return null;
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            UsItem usItem = (UsItem) it.next();
            if (usItem != null) {
                UsSite foundSite = findSiteIn(usItem.sites, name);
                if (foundSite != null) {
                    return foundSite;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first type-0 item or null; data.items and its elements must be non-null because
     * neither is checked.
     */
    public final UsItem getHomeItem() {
        Iterator it = this.data.items.iterator();
        while (it.hasNext()) {
            UsItem usItem = (UsItem) it.next();
            if (usItem.type == 0) {
                return usItem;
            }
        }
        return null;
    }

    /**
     * Stamps the item and every site it holds with the current time and marks the data for saving.
     */
    public final void touchItem(UsItem usItem) {
        setTimes(usItem, SystemUtil.currentTimeSeconds());
        this.dirty = true;
    }

    /**
     * A null item is ignored and null sites are skipped.
     */
    private static void setTimes(UsItem usItem, int time) {
        if (usItem != null) {
            usItem.time = time;
            Iterator it = usItem.sites.iterator();
            while (it.hasNext()) {
                UsSite usSite = (UsSite) it.next();
                if (usSite != null) {
                    usSite.time = time;
                }
            }
        }
    }

    /** Backdates the home item's time by the update interval less 600 seconds. */
    public final void expireHomeItem() {
        UsItem homeItem = getHomeItem();
        if (homeItem != null) {
            // With a 60-minute interval this sets time to now - 3600 + 600, that is now - 3000.
            setTimes(homeItem, SystemUtil.currentTimeSeconds() - getUpdateInterval() + 600);
            this.dirty = true;
        }
    }

    @Override
    public final void onBusinessResult(IBusinessListener.BusinessResult result) {
        // The result itself is ignored and only triggers persisting pending changes; dirty is
        // cleared right after queueing, before the save has actually run.
        if (this.dirty) {
            save();
            this.dirty = false;
        }
    }

    /**
     * Converts the us_update_interval parameter from minutes to seconds, e.g. 30 becomes 1800;
     * Integer.parseInt throws NumberFormatException when the value is null or not a number.
     */
    public static int getUpdateInterval() {
        return Integer.parseInt(UcParamService.getInstance().getUcParam("us_update_interval")) * 60;
    }

    /**
     * With the permission the report uses status 1 and always passes true, ignoring flag; without
     * it the status is 0 and flag is passed through.
     */
    static void reportUsage(int code, boolean flag) {
        if (SystemPermissionUtil.hasPermission(AppContextHolder.getContext())) {
            WaStatTracker.getInstance();
            WaStatTracker.reportUsUpdate(1, code, true);
        } else {
            WaStatTracker.getInstance();
            WaStatTracker.reportUsUpdate(0, code, flag);
        }
    }
}
