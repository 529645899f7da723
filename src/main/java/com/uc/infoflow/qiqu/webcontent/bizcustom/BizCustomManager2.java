/*
 * Holds page layout configs as JSON objects keyed by configId, and merges one into a caller's
 * BizCustomConfig on request. The singleton constructor asks UsQueryManager for four keys when the
 * system permission check passes. It then loads the package stored under "bizcustom_configs".
 * onUsItemChange reparses a freshly pushed package and posts a task that saves or removes the
 * stored bytes. loadConfigs fills configMap through storeConfig and falls back to the built-in
 * JSON configs when nothing was parsed. applyConfig reads configMap, and parseConfig overwrites
 * only the fields the JSON contains.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.JsonHelper;
import com.uc.business.model.HostListData;
import com.uc.business.model.HostItem;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.us.IUsItemChangeListener;
import com.uc.business.us.UsItem;
import com.uc.business.us.UsItemSerializer;
import com.uc.business.us.UsManager;
import com.uc.business.us.UsQueryManager;
import com.uc.business.us.UsStorage;
import com.uc.infoflow.qiqu.webcontent.bizcustom.config.StatusBarConfig;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.IconConfig;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.ListInfo;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.PageInfo;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BizCustomManager2 implements IUsItemChangeListener {

    /**
     * These are the accepted values for statusbar.style; parseConfig replaces any other value,
     * such as "dark", with "default".
     */
    public static final String[] statusStyles = new String[]{
        "default","webBgColor","theme","define_color"
    };

    /**
     * 配置数据，以configId为键
     */
    private HashMap configMap;

    /**
     * This is a lazy holder: class initialization creates exactly one manager on the first
     * getInstance call, and so runs the constructor's query request and config load at that
     * moment.
     */
    private static final class InstanceHolder {
        private static final BizCustomManager2 INSTANCE = new BizCustomManager2();
    }

    public static BizCustomManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the caller's object itself, mutated in place when configMap holds JSON for
     * bizCategory, and untouched otherwise. For example, category "comment" with the built-in set
     * gets statusBar.style "define_color", a fixed title bar and a hidden tool bar.
     */
    public BizCustomConfig applyConfig(BizCustomConfig defaultBizCustomConfig, String bizCategory) {

        BizCustomConfig config = defaultBizCustomConfig;
        JSONObject customJson = null;
        if (configMap.containsKey(bizCategory)) {
            customJson = (JSONObject) configMap.get(bizCategory);
        }
        if (customJson != null) {
            config = parseConfig(config, customJson);
        }
        return config;
    }

    /**
     * Overlays the JSON onto configs in place. The title and tool bar sections change only the
     * keys present, creating a PageInfo or ListInfo when configs has none, while statusBar is
     * always replaced. Any JSON error is swallowed silently, so fields set before the failure stay
     * applied and later ones are left untouched.
     */
    private static BizCustomConfig parseConfig(BizCustomConfig configs, JSONObject json) {

        try {
            if (json.has("titlebar")) {
                JSONObject jsonTitle = json.getJSONObject("titlebar");
                // Starting from the existing primaryInfo keeps the caller's defaults for every key
                // the JSON omits.
                PageInfo titleConfig = configs.primaryInfo;
                if (titleConfig == null) {
                    titleConfig = new PageInfo();
                }

                if (jsonTitle.has("hidden")) {
                    titleConfig.hideTitleBar = jsonTitle.getBoolean("hidden");
                }

                if (jsonTitle.has("bar_type")) {
                    titleConfig.barType = jsonTitle.getString("bar_type");
                }
                if (jsonTitle.has("scroll_type")) {
                    titleConfig.displayMode = jsonTitle.getString("scroll_type");
                }
                if (jsonTitle.has("items")) {
                    // The parsed list replaces the existing items; it does not append to them.
                    titleConfig.items = parseItems(jsonTitle.getJSONArray("items"));
                }

                // The assignment back is needed so that a newly created PageInfo gets attached.
                configs.primaryInfo = titleConfig;
            }

            if (json.has("toolbar")) {
                JSONObject jsonToolbar = json.getJSONObject("toolbar");

                ListInfo toolBarConfig = configs.secondaryInfo;
                if (toolBarConfig == null) {
                    toolBarConfig = new ListInfo();
                }
                if (jsonToolbar.has("hidden")) {
                    toolBarConfig.hidden = jsonToolbar.getBoolean("hidden");
                }

                if (jsonToolbar.has("bar_type")) {
                    toolBarConfig.barType = jsonToolbar.getString("bar_type");
                }

                if (jsonToolbar.has("items")) {
                    toolBarConfig.items = parseItems(jsonToolbar.getJSONArray("items"));
                }
                if (jsonToolbar.has("setting_menu_items")) {
                    toolBarConfig.settingMenuItems = parseItems(jsonToolbar.getJSONArray("setting_menu_items"));
                }
                // The assignment back attaches a newly created ListInfo in the same way.
                configs.secondaryInfo = toolBarConfig;
            }

            // Unlike the bars, the status bar is rebuilt on every call, so earlier statusBar
            // values are discarded even when the JSON has no statusbar section.
            StatusBarConfig statusBarConfig = new StatusBarConfig();
            JSONObject jsonStatusBar = JsonHelper.getJSONObject(json, "statusbar");
            if (jsonStatusBar != null) {
                String style = JsonHelper.getString(jsonStatusBar, "style");
                boolean has = false;
                for (String s : statusStyles) {
                    if (s.equals(style)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    style = null;
                }
                // A style that matched nothing was nulled above, so unknown and missing styles
                // both end up as "default".
                if (style == null) {
                    statusBarConfig.style = "default";
                } else {
                    statusBarConfig.style = style;
                }
            } else {
                statusBarConfig.style = "default";
            }
            // This branch is reachable only with a statusbar section present, because the fallback
            // style is "default". The built-in "comment" config supplies a four-number
            // define_bg_color array here.
            if ("define_color".equals(statusBarConfig.style)) {
                statusBarConfig.defineBgColor = JsonHelper.convertJsonRGBA(JsonHelper.getJSONArray(jsonStatusBar, "define_bg_color"));
            }
            configs.statusBar = statusBarConfig;
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return configs;
    }

    /**
     * Builds one IconConfig per array element, copying id to jumpTarget, image to the icon info
     * and handler to tag when each is present. Every element must be a JSON object. A failing
     * element stops the loop, but the items already built are still returned, so a bad entry
     * truncates the list rather than emptying it.
     */
    private static List parseItems(JSONArray jsonArr) {

        ArrayList items = new ArrayList();
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonItem = (JSONObject) jsonArr.get(i);
                IconConfig item = new IconConfig();

                if (jsonItem.has("id")) {
                    item.jumpTarget = jsonItem.getString("id");
                }

                if (jsonItem.has("image")) {
                    item.setIconInfo(jsonItem.getString("image"), null);
                }

                if (jsonItem.has("handler")) {
                    item.tag = jsonItem.getString("handler");
                }

                items.add(item);
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return items;
    }

    /**
     * Runs once, through InstanceHolder. The query request is sent only when the permission check
     * passes, but the stored or built-in configs are loaded either way, so applyConfig has data
     * even without permission.
     */
    private BizCustomManager2() {
        this.configMap = new HashMap();
        if (SystemPermissionUtil.isAllowed(AppContextHolder.getContext())) {
            List keys = new ArrayList();
            keys.add("bizcustom_configs");
            keys.add("bwlist_bizcustom");
            keys.add("jsdk_common_whitelist");
            keys.add("jsdk_custom_whitelist");

            // The query goes to the home item's url when that url is non-empty, and otherwise to
            // the fixed fallback url.
            UsItem homeItem = UsManager.getInstance().getHomeItem();
            String homeItemUrl = null;
            if (homeItem != null) {
                homeItemUrl = homeItem.url;
            }
            String url = StringUtils.isEmpty(homeItemUrl) ? "http://query.example/usquery.php" : homeItemUrl;

            String k = "1";
            UsQueryManager.getInstance().requestQuery(url, keys, "upmc", k);
        }
        loadConfigs(null);
    }

    /**
     * 响应usmanager 下发的配置数据包;
     */
    @Override
    public void onUsItemChange(ItemChangeEvent event) {

        // Only the "bizcustom_configs" key is handled, compared case-insensitively; the other keys
        // requested in the constructor are ignored here.
        if (event == null || !"bizcustom_configs".equalsIgnoreCase(event.getKey())) {
            return;
        }

        final String key = event.getKey();
        // A version equal to this fixed string removes the stored package, and configMap keeps its
        // current entries.
        if ("00000000".equals(event.getVersion())) {
            ThreadManager.post(0, new RemoveConfigTask(this, key));
        } else {
            // The event is serialized once, so the same bytes are both persisted and parsed.
            // Saving is posted to ThreadManager only for event type 1, while loadConfigs runs
            // directly on the calling thread for every accepted event.
            final byte[] data = UsItemSerializer.serialize(event);
            if (event.type == 1) {
                ThreadManager.post(0, new SaveConfigTask(this, key, data));
            }
            loadConfigs(data);
        }
    }

    /**
     * 解析从us里面下的配置包
     */
    private void loadConfigs(byte[] data) {

        // A null argument means load from storage, as the constructor does; bytes passed in are
        // parsed directly.
        if (data == null) {
            data = UsStorage.loadBytes("bizcustom_configs");
        }
        if (data != null) {
            // The map is cleared only when bytes exist, so with no stored package the existing
            // entries stay. If parseFrom fails or no host is non-empty, the map stays empty and
            // the built-in set below refills it.
            configMap.clear();
            HostListData configInfo = new HostListData();
            if (configInfo.parseFrom(data)) {
                Iterator it = configInfo.hostItems.iterator();
                while (it.hasNext()) {
                    HostItem entry = (HostItem) it.next();
                    if (StringUtils.isNotEmpty(entry.getHost())) {
                        storeConfig(entry.getHost()); //大家注意，这里的host，其实是整配置包的json
                    }
                }
            }
        }

        /**
         * 如果us没有下发的包，或者下了以后抽取有错误，那么这里直接兜底。
         */
        if (configMap.size() <= 0) {
            // Each built-in config is keyed by its configId, and none of the fifteen ids repeat,
            // so the order of these calls does not change the result.
            storeConfig("{ \"configId\": \"search\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"web\",\"items\": [] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"iflow_video_hide\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"infoflow\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"extra_content\": {\"type\": \"video\",\"pos\": \"top\"},"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz2\",\"items\": [ {\"id\": \"add_comment_item\"},"
                    + "{\"id\": \"read_comment_item\"},{\"id\": \"favo_item\"},{\"id\": \"share_item\"} ] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"titlebar_fix\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"biz_default\",\"scroll_type\":\"fix\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": true,\"bar_type\":\"biz\",\"items\": [] },\"statusbar\":{\"style\":\"theme\"} }");
            storeConfig("{ \"configId\": \"qiqu\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"empty_item\" },{ \"id\": \"share_item\" }] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"iflow_site\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"transparent\",\"scroll_type\":\"hover\", \"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"add_comment_item\" },{ \"id\": \"favo_item\" },{ \"id\": \"share_item\" }],"
                    + "\"setting_menu_items\":[ {\"id\":\"menu_toolbar_report_item\"}] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"iflow_ncmt\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"favo_item\" },{ \"id\": \"share_item\" }],"
                    + "\"setting_menu_items\":[ {\"id\":\"menu_toolbar_report_item\"}] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"iflow_ad\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"empty_item\" },{ \"id\": \"share_item\" }] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"iflow_hide\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"add_comment_item\" },{ \"id\": \"favo_item\" },{ \"id\": \"share_item\" }],"
                    + "\"setting_menu_items\":[ {\"id\":\"menu_toolbar_report_item\"}] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"iflow\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"infoflow\",\"scroll_type\":\"scroll\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"add_comment_item\" },{ \"id\": \"favo_item\" },{ \"id\": \"share_item\" }] },\"statusbar\":{\"style\":\"default\"} }");
            // BizStrUtils.getCustomCategory yields "default" for a biz string with S:custom but no
            // C, which matches this entry.
            storeConfig("{ \"configId\": \"default\",\"titlebar\": { \"hidden\": true,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [] },\"statusbar\":{\"style\":\"default\"} }");
            storeConfig("{ \"configId\": \"titlebar_hover\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"transparent\",\"scroll_type\":\"hover\","
                    + "\"items\":  [{ \"id\": \"share_item\" }] },\"toolbar\": { \"hidden\": true,\"bar_type\":\"\",\"items\": [] },\"statusbar\":{\"style\":\"default\"} }");
            // This is the only built-in config using define_color, so it is the only one that
            // reaches the define_bg_color branch in parseConfig.
            storeConfig("{ \"configId\": \"comment\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"define_color\",\"scroll_type\":\"fix\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": true,\"bar_type\":\"\",\"items\": [] },"
                    + "\"statusbar\":{ \"style\":\"define_color\",\"define_bg_color\":[246,246,246,255] } }");
            storeConfig("{ \"configId\": \"activity\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"avatar_item\" },{ \"id\": \"share_item\" }] },\"statusbar\":{\"style\":\"theme\"} }");
            storeConfig("{ \"configId\": \"iflow_wm\",\"titlebar\": { \"hidden\": false,\"bar_type\":\"infoflow\",\"scroll_type\":\"scroll\","
                    + " \"items\": [] },\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [{ \"id\": \"add_comment_item\" },"
                    + "{ \"id\": \"favo_item\" },{ \"id\": \"share_item\" }] },\"statusbar\":{\"style\":\"webBgColor\"} }");
            storeConfig("{ \"configId\": \"default2\",\"titlebar\": { \"hidden\": true,\"bar_type\":\"\",\"scroll_type\":\"\",\"items\": [] },"
                    + "\"toolbar\": { \"hidden\": false,\"bar_type\":\"biz\",\"items\": [] },\"statusbar\":{\"style\":\"default\"} }");

        }
    }

    /**
     * 将json格式的配置项缓存到configMap中
     */
    private void storeConfig(String jsonStr) {

        // Invalid JSON, or a config without a configId, is skipped silently. A repeated configId
        // overwrites the earlier entry.
        try {
            JSONObject jsonConfig = new JSONObject(jsonStr);
            if (jsonConfig.has("configId")) {
                String configId = jsonConfig.getString("configId");
                this.configMap.put(configId, jsonConfig); //将配置项目，全部以key，json的格式cache到内存中
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }
}
