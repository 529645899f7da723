/*
 * Sets up the us parameter and data system at startup and holds its shared state. init subscribes
 * StartupNotifyListener and connects listeners to UsRequestManager and UcParamService. It
 * reconciles device ids between UsParamModel, DeviceStore and PushPrefsWriter, sets up the
 * encryption listeners, and loads the bundled usdata asset into the static usData map. Other
 * classes in this package read and write that map, paramServiceInited and forceUpdate.
 * requestUsUpdate is what UsServerResultListener calls to queue the normal update to the home
 * server.
 */
package com.uc.business.startup;

import com.uc.base.secure.EncryptInitListener;
import com.uc.base.secure.EncryptKeyManager;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.device.IMEIUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.IBusinessListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.proto.KeyValueItem;
import com.uc.business.proto.UsResponse;
import com.uc.business.us.IUsBaseDataChangeListerner;
import com.uc.business.us.PendingRequestFilter;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsDataStore;
import com.uc.business.us.UsItemSerializer;
import com.uc.business.us.UsManager;
import com.uc.business.us.UsParamModel;
import com.uc.business.us.UsRequestManager;
import com.uc.business.us.UsItem;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.resources.StreamUtils;
import com.uc.infoflow.qiqu.base.stat.OtherAppConfigManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeController;
import com.uc.infoflow.qiqu.business.advertisement.AdSwitchParamListener;
import com.uc.infoflow.qiqu.business.weex.WeexManifestManager;
import com.uc.infoflow.qiqu.channel.controller.FlashSwitchListener;
import com.uc.infoflow.qiqu.webcontent.TitleRegistry;
import com.uc.infoflow.qiqu.webcontent.adblock.AdBlockRuleManager;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomListManager;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager2;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.model.DeviceStore;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.endecode.EndecodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class UcInitializer {
    private static UcParamService.IUcParamChangeListener paramChangeListener = new WaConfigChangeListener();
    /**
     * Set by StartupNotifyListener after UcParamService.init, so that init runs only once.
     */
    static boolean paramServiceInited = false;
    /**
     * Non-null after the first init call, which keeps a repeat call from subscribing a second
     * listener.
     */
    private static INotify notifyListener;
    /**
     * Map built by loadUsDataFile with keys items (a list of per-item maps), ext_param, cp_param,
     * st_flag and, when present, key_value. It is set back to null once applied, either in init or
     * in StartupNotifyListener.
     */
    static HashMap usData;
    /**
     * When true, the next UsServerResultListener result queues one forced full update instead of
     * the normal one, and the listener then resets this flag.
     */
    static boolean forceUpdate = false;

    /**
     * On a replaced install, starts a full update with startUpdate(true). Otherwise it queues an
     * init update to the home server. Nothing is queued when updates are disabled, when there is
     * no home item, or when a request is in flight and a pending request matching
     * PendingRequestFilter is already queued.
     */
    public static void requestUsUpdate() {
        if (SystemPermissionUtil.isReplaceInstall(AppContextHolder.getContext())) {
            UsRequestManager.getInstance().startUpdate(true);
            return;
        }
        UsRequestManager.getInstance();
        if (UsRequestManager.isUpdateEnabled()) {
            UsRequestManager manager = UsRequestManager.getInstance();
            // The duplicate check runs only while a request is in flight. With nothing current,
            // the check is skipped.
            if (manager.requestQueue.currentRequest != null) {
                PendingRequestFilter filter = new PendingRequestFilter(manager);
                if (!manager.requestQueue.findRequests(filter).isEmpty()) {
                    return;
                }
            }
            UsItem homeItem = UsManager.getInstance().getHomeItem();
            if (homeItem != null) {
                // Unlike the forced update in UsServerResultListener, this request uses request
                // type 1 instead of 4 and carries no full_update flag.
                HashMap params = new HashMap();
                params.put("server", homeItem);
                params.put("server_type", String.valueOf(homeItem.type));
                params.put("items", homeItem.sites);
                params.put("update_type", "init");
                IBusinessRequest request = UsRequestManager.createRequest(homeItem.url, 1, params);
                manager.requestQueue.addRequest(request);
            }
        }
    }

    /**
     * Parses the bundled usdata asset into usData as plain maps and strings, the shape that
     * UsRequestManager.applyUsData is later given. A read or parse failure is reported to
     * WaStatTracker under e_ch_hc and swallowed, so init carries on with whatever usData then
     * holds.
     */
    private static void loadUsDataFile() {
        try {
            byte[] bytes = StreamUtils.readBytes(AppContextHolder.getAssets().open("UCNewsApp/usdata/zh-cn/usdata.dat"));
            // If readBytes gives null, usData keeps its earlier value.
            if (bytes != null) {
                UsResponse response = UsItemSerializer.parse(bytes);
                usData = new HashMap();
                Iterator it = response.items.iterator();
                ArrayList itemMaps = new ArrayList();
                while (it.hasNext()) {
                    ItemChangeEvent item = (ItemChangeEvent) it.next();
                    HashMap itemMap = new HashMap();
                    itemMap.put("res_code", item.getResCode());
                    itemMap.put("sum_info", item.getSumInfo());
                    itemMap.put("recycle", String.valueOf(item.recycle));
                    // decrypt and unzip the bundled resource data as its flags say
                    byte[] resData = item == null ? null : item.resData;
                    // An empty payload becomes null. Encrypted data is decoded first, and a failed
                    // decode gives null without unzipping. Example: encryptFlag 1 and zipFlag 1
                    // with a good decode store unzip(decode(data)), while encryptFlag 0 and
                    // zipFlag 1 store unzip(data).
                    if (resData == null || resData.length == 0) {
                        resData = null;
                    } else if (item.encryptFlag == 1 && (resData = SystemHelper.getInstance().nativeM9Decode(resData)) == null) {
                        resData = null;
                    } else if (item.zipFlag == 1) {
                        resData = EndecodeUtil.unZipData(resData);
                    }
                    itemMap.put("res_data", resData);
                    itemMaps.add(itemMap);
                }
                usData.put("items", itemMaps);
                usData.put("ext_param", response.getExtParam());
                usData.put("cp_param", response.getCpParam());
                usData.put("st_flag", String.valueOf(response.stFlag));
                // key_value is added only when the response has at least one key value pair, so
                // readers must allow it to be missing.
                if (response.keyValues != null && response.keyValues.size() > 0) {
                    HashMap keyValueMap = new HashMap();
                    Iterator it2 = response.keyValues.iterator();
                    while (it2.hasNext()) {
                        KeyValueItem keyValue = (KeyValueItem) it2.next();
                        keyValueMap.put(keyValue.getKey(), keyValue.getValue());
                    }
                    usData.put("key_value", keyValueMap);
                }
            }
        } catch (Exception e) {
            WaStatTracker.getInstance();
            WaStatTracker.reportException("e_ch_hc", e.toString(), null);
        }
    }

    /**
     * Must run before STARTUP_US_INIT is posted, because it subscribes the listener that handles
     * that notification.
     */
    public static void init() {
        if (notifyListener == null) {
            notifyListener = new StartupNotifyListener();
            NotificationCenter.getInstance().addObserver(notifyListener, NotificationIds.STARTUP_US_INIT);
        }
        // Loading UsParamModel first lets the sn, sn2, dn and cp_param reconciliation below read
        // the saved params.
        UsParamModel.getInstance().load();
        UsParamModel.getInstance().params.isEmpty();
        UsRequestManager.getInstance();
        DeviceStore.getInstance();
        UcParamService.getInstance();
        UsRequestManager.getInstance().addBusinessListener(UsManager.getInstance());
        UsRequestManager.getInstance().addBusinessListener((IBusinessListener) UsParamModel.getInstance());
        UsRequestManager manager = UsRequestManager.getInstance();
        // Each addDataListener call binds one us data key to its handler. AdBlockRuleManager is
        // bound to two keys.
        manager.addDataListener("reslist", UsManager.getInstance());
        manager.addDataListener("adblock_app_rule_android_core", AdBlockRuleManager.getInstance());
        manager.addDataListener("adblock_app_rule", AdBlockRuleManager.getInstance());
        manager.addDataListener("sl_uc_param", UcParamService.getInstance());
        manager.addDataListener("bwlist_bizcustom", BizCustomListManager.getInstance());
        manager.addDataListener("bizcustom_configs", BizCustomManager2.getInstance());
        manager.addDataListener("scan_otherapp_configs", OtherAppConfigManager.getInstance());
        manager.addDataListener("app_daoliu_configs", TitleRegistry.getInstance());
        manager.addDataListener("weex_app_manifest", WeexManifestManager.getInstance());
        manager = UsRequestManager.getInstance();
        manager.addBaseDataChangeListener((IUsBaseDataChangeListerner) UsParamModel.getInstance());
        manager.addBaseDataChangeListener(DeviceStore.getInstance());
        manager.addBaseDataChangeListener(SystemPermissionUtil.getInstance());
        UcParamService instance = UcParamService.getInstance();
        instance.addUcParamListener("ucnewsapp_update_interval", UpgradeController.getInstance());
        instance.addUcParamListener("ucnewsapp_silent_update_interval", UpgradeController.getInstance());
        instance.addUcParamListener("op_get_webview_core_url", WebCoreController.getInstance());
        instance.addUcParamListener("new_flash_switch", FlashSwitchListener.getInstance());
        AdSwitchParamListener adSwitchListener = AdSwitchParamListener.getInstance();
        // Every non-empty key in supportedKeys gets the same AdSwitchParamListener. A null or
        // empty set registers nothing.
        if (AdSwitchParamListener.supportedKeys != null && AdSwitchParamListener.supportedKeys.size() > 0) {
            Iterator it = AdSwitchParamListener.supportedKeys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (StringUtils.isNotEmpty(key)) {
                    UcParamService.getInstance().addUcParamListener(key, adSwitchListener);
                }
            }
        }
        // For sn, sn2, dn and cp_param, a non-empty model value is copied into DeviceStore.
        // Otherwise a non-empty DeviceStore value is put back into the model. Example: if the
        // model's sn is empty and UBISn holds a value, the model gets that value. If both are
        // empty, nothing changes.
        String value = UsParamModel.getInstance().getValue("sn");
        if (StringUtils.isNotEmpty(value)) {
            DeviceStore.setStringValue("UBISn", value);
        } else {
            value = DeviceStore.getStringValue("UBISn");
            if (StringUtils.isNotEmpty(value)) {
                UsParamModel.getInstance().setValue("sn", value);
            }
        }
        value = UsParamModel.getInstance().getValue("sn2");
        if (StringUtils.isNotEmpty(value)) {
            DeviceStore.setStringValue("UBISn2", value);
        } else {
            value = DeviceStore.getStringValue("UBISn2");
            if (StringUtils.isNotEmpty(value)) {
                UsParamModel.getInstance().setValue("sn2", value);
            }
        }
        value = UsParamModel.getInstance().getValue("dn");
        if (StringUtils.isNotEmpty(value)) {
            DeviceStore.setStringValue("UBIDn", value);
        } else {
            value = DeviceStore.getStringValue("UBIDn");
            if (StringUtils.isNotEmpty(value)) {
                UsParamModel.getInstance().setValue("dn", value);
            }
        }
        value = UsParamModel.getInstance().getValue("cp_param");
        if (StringUtils.isNotEmpty(value)) {
            DeviceStore.setStringValue("UBICpParam", value);
        } else {
            value = DeviceStore.getStringValue("UBICpParam");
            if (StringUtils.isNotEmpty(value)) {
                UsParamModel.getInstance().setValue("cp_param", value);
            }
        }
        // In DeviceStore, UBIMiImei is filled only while it is empty, and only with a non-empty
        // IMEI. This step never overwrites it.
        if (StringUtils.isEmpty(DeviceStore.getStringValue("UBIMiImei"))) {
            String imei = IMEIUtil.getIMEI();
            if (!StringUtils.isEmpty(imei)) {
                DeviceStore.setStringValue("UBIMiImei", imei);
            }
        }
        // The literal string null from either reading becomes an empty string before it is copied
        // to push prefs.
        value = IMEIUtil.getIMEI();
        String imsi = HardwareUtil.getImsi();
        if ("null".equalsIgnoreCase(value)) {
            value = "";
        }
        String imsiValue = "null".equalsIgnoreCase(imsi) ? "" : imsi;
        // These ids are copied from DeviceStore into PushPrefsWriter. The three UBIMi entries are
        // read from PushPrefsWriter and written back to it.
        String sn = DeviceStore.getStringValue("UBISn");
        String deviceId = DeviceStore.getStringValue("device_id");
        String utdId = DeviceStore.getStringValue("UBIUtdId");
        String aid = DeviceStore.getStringValue("UBIAid");
        String cpParam = DeviceStore.getStringValue("UBICpParam");
        String miFi = PushPrefsWriter.getValue("UBIMiFi");
        String miLs = PushPrefsWriter.getValue("UBIMiLs");
        String miGs = PushPrefsWriter.getValue("UBIMiGs");
        PushPrefsWriter.setValueSynced("UBIMiImei", value);
        PushPrefsWriter.setValueSynced("UBIMiImsi", imsiValue);
        PushPrefsWriter.setValueSynced("UBISn", sn);
        PushPrefsWriter.setValueSynced("device_id", deviceId);
        PushPrefsWriter.setValueSynced("UBIUtdId", utdId);
        PushPrefsWriter.setValueSynced("UBIAid", aid);
        PushPrefsWriter.setValueSynced("UBICpParam", cpParam);
        PushPrefsWriter.setValueSynced("UBIMiFi", miFi);
        PushPrefsWriter.setValueSynced("UBIMiLs", miLs);
        PushPrefsWriter.setValueSynced("UBIMiGs", miGs);
        EncryptKeyManager.getInstance();
        // The key change listener is added before the init state is checked.
        EncryptKeyManager.addKeyChangedListener(new AesKeyChangeListener());
        EncryptKeyManager keyManager = EncryptKeyManager.getInstance();
        EncryptInitListener listener = new AesEncodeInitListener();
        // In state 1 the listener's onSuccess runs at once, and in state 2 its onError runs at
        // once. In any other state the listener is added to initListeners, unless that list
        // already contains it.
        if (keyManager.initState == 1) {
            listener.onSuccess();
        } else if (keyManager.initState == 2) {
            listener.onError();
        } else if (!EncryptKeyManager.initListeners.contains(listener)) {
            EncryptKeyManager.initListeners.add(listener);
        }
        // On an ordinary start, the bundled data is applied here with (false, true), but only when
        // no bizcustom_configs data is stored yet. On a new or replaced install, the data is only
        // loaded and left in usData for StartupNotifyListener to apply, and the home item is
        // expired.
        boolean newInstall = SystemPermissionUtil.isNewInstall(AppContextHolder.getContext());
        boolean replaceInstall = SystemPermissionUtil.isReplaceInstall(AppContextHolder.getContext());
        if (!newInstall && !replaceInstall) {
            if (!UsDataStore.hasData("bizcustom_configs")) {
                loadUsDataFile();
                UsRequestManager.getInstance().applyUsData(usData, false, true);
                usData = null;
            }
        } else {
            loadUsDataFile();
            UsManager.getInstance().expireHomeItem();
        }
    }
}
