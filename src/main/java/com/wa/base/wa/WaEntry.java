package com.wa.base.wa;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.cache.CacheConfig;
import com.wa.base.wa.cache.CacheFactory;
import com.wa.base.wa.cache.CacheRequestPlan;
import com.wa.base.wa.cache.CacheValue;
import com.wa.base.wa.cache.CategoryCache;
import com.wa.base.wa.cache.ItemRegistry;
import com.wa.base.wa.cache.SampleStat;
import com.wa.base.wa.cache.WaCacheInterface;
import com.wa.base.wa.cache.WaCacheItemInterface;
import com.wa.base.wa.cache.WaOperStrategyInterface;
import com.wa.base.wa.component.stats.StatsReporter;
import com.wa.base.wa.config.AggregationConfig;
import com.wa.base.wa.config.CategoryConfig;
import com.wa.base.wa.config.EventRouter;
import com.wa.base.wa.config.WaIpcHelper;
import com.wa.base.wa.config.WaSetting;
import com.wa.base.wa.net.WaNet;
import com.wa.base.wa.thread.MessageQueue;
import com.wa.base.wa.upload.UploadHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WaEntry {
    /**
     * Per-call upload choice passed to dispatchStat; with the defaults an event is cached (sync)
     * and no realtime callback is invoked.
     */
    public static final class UploadOptions {
        public boolean sync = true;
        public IRealtimeStatCallback callback = null;
    }
    
    public enum AggTmCfg {
        DISABLE, END
    }

    /**
     * Pairs the cache found for a category with the request plan computed for that call; a new
     * handle is built on every getCacheHandle call, so the plan is never reused across events.
     */
    private static final class CacheHandle {
        WaCacheInterface cache;
        CacheRequestPlan strategy;

        private CacheHandle(WaCacheInterface _cache, CacheRequestPlan _strategy) {
            cache = _cache;
            strategy = _strategy;
        }
    }

    /**
     * Gives item classes an empty onFillProtocolBodyData, so a subclass overrides it only when it
     * adds protocol body data.
     */
    public abstract static class BaseWaItem implements IWaItem {
        @Override
        public void onFillProtocolBodyData(IWaItem.IWaProtocolHelper helper, HashMap map, String category) {}
    }

    /**
     * Category name to WaCacheInterface, filled lazily by getCacheHandle; every read and write
     * happens while holding this map's monitor.
     */
    private static HashMap cacheMap;
    
    /**
     * Package-visible shared helper, created once in the static initializer.
     */
    static IWaItem.IWaProtocolHelper protocolHelper;
    
    public static interface IUploadCallback {
        public void onUploadFinished(int errCode, int dataSize, float ratio, Object uploadParam);
    }
    
    public interface IUploadServiceCallback {
        public void onUploadFinished(int errCode);
    }
    
    public static interface WaListenerInterface {
        /**
         * Invoke types passed to onInvoked to tell listeners which stage of an upload they are
         * being called for.
         */
        public static int INVOKED_TYPE_UPLOADING = 1;
        public static int INVOKED_TYPE_UPLOADING_END = 2;
        public static int INVOKED_TYPE_UPLOADED_RET = 3;

        public static interface InvokeHelper {
            /**
             * Overflow state strings that a listener can receive as upload info.
             */
            public final static String E_INFO_OVERFLOW_NONE = "of_none";
            public final static String E_INFO_OVERFLOW_OK_WIFI = "of_ok_wifi";
            public final static String E_INFO_OVERFLOW_OK_MOBILE = "of_ok_mobile";
            public final static String E_INFO_OVERFLOW_INVALID = "of_invalid";
            public final static String E_INFO_OVERFLOW_MOBILE = "of_mobile";
            public final static String E_INFO_OVERFLOW_WIFI = "of_wifi";

            public boolean writeLine(String line);
            public boolean writeLine(Map logInfoMap);
            public boolean isDataWrote();
            public boolean replaceDataForTest(byte[] data, Map compInfo);
            public boolean isUploaded();
            public String getUploadedInfo();

            /**
             * Lets a listener set upload parameters on the current upload through the helper.
             */
            public void setUploadParams(long kwf, int uploadSizeLimit);
        }

        public void onInvoked(int invokeType, String info, InvokeHelper helper);
    }
    
    public interface IRealtimeStatCallback {
        public void onRealtimeStatFinished(int errCode);
    }

    /**
     * Time of the last expiry report in handleEvent; starting at -1 lets the first check pass,
     * since any current time exceeds -1 + 300000.
     */
    private static long sLastFlushTime = -1;
    
    static {
        // Makes sure the application holder is set up before the shared map and helper are built.
        AppHolder.checkInit();
        cacheMap = new HashMap();
        protocolHelper = new LtProtocolHelper();
    }
        
    /**
     * Returns the cache for a category, creating and storing it on first use, and always computes
     * a fresh plan from the caller's strategy.
     */
    private static CacheHandle getCacheHandle(String category, WaOperStrategyInterface strategyIf) {
        WaCacheInterface cache;
        CacheRequestPlan strategy;
        AppHolder.checkInit();
        // The lock covers lookup, creation and plan building, so two threads asking for a new
        // category cannot create two caches for it.
        synchronized (cacheMap) {
            cache = (WaCacheInterface) cacheMap.get(category);
            if (cache == null) {
                String relatedCategory = CategoryConfig.findConfig(category).relatedCategory;
                if (relatedCategory != null) {
                    // The related cache is created first, by a recursive call that re-enters the
                    // same monitor, so that cacheMap holds it when setRelatedCache runs below.
                    getCacheHandle(relatedCategory, null);
                }
                cache = CacheFactory.create(category);
                cacheMap.put(category, cache);
                if (relatedCategory != null) {
                    cache.setRelatedCache((WaCacheInterface) cacheMap.get(relatedCategory));
                }
            }
            // strategyIf may be null, as in the recursive call above; the plan from that call is
            // discarded.
            strategy = CacheFactory.getPlan(category, cache, strategyIf);
        }
        return new CacheHandle(cache, strategy);
    }

    /**
     * Registers the config broadcast receiver only while none is stored, then sets the app name,
     * seeds the last upload time and applies any saved category config before reporting init
     * finished.
     */
    public static void init(String appName) {
        if (WaIpcHelper.receiver == null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.UCMobile.intent.action.DISABLE_WA_CATEGORY");
            WaIpcHelper.receiver = new WaIpcHelper.WaBroadcastReceiver();
            try {
                AppHolder.getContext().registerReceiver(WaIpcHelper.receiver, iFilter);
            } catch (RuntimeException e) {
                // a failed registration is ignored
            }
        }
        CategoryConfig.setAppName(appName);
        // Mobile networks use the idle timeout and other networks the normal timeout when the
        // initial last upload time is derived.
        long timeout = AppHolder.getAdapter().isMobileNetwork() ? WaSetting.getIdleTimeout() : WaSetting.getTimeout();
        // Backdates the last upload time by timeout minus poll interval; for example, a 600000 ms
        // timeout and a 60000 ms poll interval give now minus 540000.
        WaNet.setLastUploadTime((System.currentTimeMillis() - timeout) + WaSetting.getPollInterval());
        // A saved config string, when present, is applied at startup so that settings pushed by
        // applyOption option 1 survive a restart.
        String config = WaIpcHelper.loadConfig();
        if (config != null) {
            CategoryConfig.applyConfig(config);
        }
        AppHolder.onInitFinished();
    }

    /**
     * Registers a category config; an underscore is reported only for categories without a related
     * category, and registration still happens after assertFail returns.
     */
    public static void registerCategory(String category, CategoryConfig config) {
        if (config.relatedCategory == null && category.contains("_")) {
            AppHolder.getAdapter().assertFail("independent category contains '_'");
        }
        CategoryConfig.register(category, config);
    }

    public static void configureAggregation(String[] sumConfigs, String[] cntConfigs, AggTmCfg tmCfg, String[] inclusiveConfigs) {
        AggregationConfig.configure(sumConfigs, cntConfigs, tmCfg, inclusiveConfigs);
    }

    public static void registerItem(BaseWaItem item) {
        ItemRegistry.register(item);
    }
    
    /**
     * Wraps the sync flag in fresh UploadOptions with no realtime callback; every recordStat
     * variant except recordStatWithOptions goes through here.
     */
    private static void recordStatFlagged(String category, boolean sync, IWaItem data, WaEntryBuilder sbuilder, String... plans) {
        UploadOptions opt = new UploadOptions();
        opt.sync = sync;
        dispatchStat(category, opt, data, sbuilder, plans);
    }

    /**
     * Resolves an event router from ev_ct and ev_ac and applies its sampling. The event is then
     * either cached (sync) or uploaded at once. dropped marks an event dropped by rate sampling.
     */
    private static void dispatchStat(String category, UploadOptions options, IWaItem data, WaEntryBuilder sbuilder, String... plans) {
        boolean dropped = false;
        EventRouter eventRouter;
        // Without a builder there are no ev_ct or ev_ac params, so no router and no sampling
        // apply.
        if (sbuilder == null) {
            eventRouter = null;
        } else {
            com.wa.base.wa.cache.UploadOptions cacheOptions = sbuilder.cacheData;
            if (cacheOptions.hasParams()) {
                CategoryConfig categoryConfig = CategoryConfig.getConfig(category);
                HashMap baseMap = cacheOptions.getParams();
                // The router is looked up by category, ev_ct and ev_ac first, and only then in the
                // category's own map under "ct#ac"; for example, ev_ct "page" and ev_ac "click"
                // give the key "page#click".
                eventRouter = CategoryConfig.findEventRouter(category, (String) baseMap.get("ev_ct"), (String) baseMap.get("ev_ac"));
                if (eventRouter == null) {
                    String catAction = (String) baseMap.get("ev_ct") + "#" + (String) baseMap.get("ev_ac");
                    eventRouter = (EventRouter) categoryConfig.eventRouters.get(catAction);
                }
            } else {
                eventRouter = null;
            }
        }
        if (eventRouter != null) {
            EventRouter.Sampler.SampleGate sg = eventRouter.getSamplingGate();
            // 0: no sampling, 1: sampled by day, 2: sampled by rate
            int samplingMode = sg == null ? 0 : sg.rate < 1.0d ? 0 : EventRouter.Sampler.tick(sg.owner) ? 1 : 2;
            switch (samplingMode) {
                case 0:
                    break;
                case 1: {
                    // Day-sampled events are tagged with the current day key and ev_sr "1"; a null
                    // day key is reported, and the null is still added.
                    String dateStr = EventRouter.Sampler.getDayKey();
                    if (dateStr == null) {
                        AppHolder.getAdapter().assertFail("");
                    }
                    sbuilder.addParam("ev_sd", dateStr);
                    sbuilder.addParam("ev_sr", "1");
                    break;
                }
                case 2: {
                    EventRouter.Sampler.SampleGate samplingGate = eventRouter.getSamplingGate();
                    // shouldSample decides whether this event is kept; kept events get the gate's
                    // rate as ev_sr when the builder has content, and others are marked dropped.
                    if (samplingGate.shouldSample()) {
                        if (!(sbuilder == null || sbuilder.isEmpty())) {
                            sbuilder.addParam("ev_sr", String.valueOf(samplingGate.rate));
                        }
                    } else {
                        dropped = true;
                    }
                    break;
                }
                default:
                    AppHolder.getAdapter().assertFail("");
                    break;
            }
            // The router's dispatcher is called even when rate sampling has dropped the event.
            if (eventRouter.dispatcher != null) {
                eventRouter.dispatcher.dispatch(category, sbuilder, eventRouter);
            }
        } else {
            dropped = false;
        }
        if (!dropped) {
            // With null options the event is cached and no callback is used, the same as the
            // UploadOptions defaults.
            boolean sync = options == null ? true : options.sync;
            IRealtimeStatCallback callback = options == null ? null : options.callback;
            if (sync) {
                // A null item in sync mode is silently ignored; nothing is cached.
                if (data != null) {
                    CacheHandle cacheHandle = getCacheHandle(category, data);
                    com.wa.base.wa.cache.UploadOptions cacheOps = null;
                    if (sbuilder != null) {
                        cacheOps = sbuilder.cacheData;
                    }
                    WaCacheInterface cache;
                    CacheRequestPlan strategy;
                    // When the builder carries params and stat data, the stats are not cached
                    // together: each stat entry is re-dispatched on its own through
                    // recordStatWithItem with a new builder.
                    if (cacheOps != null && cacheOps.hasParams() && cacheOps.useStat) {
                        HashMap params = cacheOps.getParams();
                        CacheConfig cacheConfig = cacheOps.getStat();
                        if (cacheConfig.hasStringStats()) {
                            for (Object element : cacheConfig.getStringStats().entrySet()) {
                                Map.Entry entry = (Map.Entry) element;
                                // The entry key is a template filled from the event params to give
                                // the final stat key; when that yields null, an empty builder is
                                // still dispatched.
                                String catAction = WaKeyValueBuilder.create((String) entry.getKey()).putParams(params).getValue();
                                WaEntryBuilder statBuilder = new WaEntryBuilder();
                                String statValue = (String) entry.getValue();
                                if (catAction != null) {
                                    statBuilder.cacheData.useStat = true;
                                    CacheConfig statConfig = statBuilder.cacheData.getStat();
                                    if (statConfig != null && statValue != null) {
                                        statConfig.getStringStats().put(catAction, statValue);
                                    }
                                }
                                recordStatWithItem(category, data, statBuilder, plans);
                            }
                        }
                        if (cacheConfig.hasSampleStats()) {
                            for (Object element : cacheConfig.getSampleStats().entrySet()) {
                                Map.Entry entry = (Map.Entry) element;
                                String catAction = WaKeyValueBuilder.create((String) entry.getKey()).putParams(params).getValue();
                                WaEntryBuilder statBuilder = new WaEntryBuilder();
                                // Only the sample's value is kept, and it is re-added with a count
                                // of 1 for this single event.
                                double sampleValue = ((SampleStat) entry.getValue()).value;
                                if (catAction != null) {
                                    statBuilder.cacheData.useStat = true;
                                    CacheConfig statConfig = statBuilder.cacheData.getStat();
                                    if (statConfig != null) {
                                        CacheConfig.addSampleStat(statConfig, catAction, new SampleStat(sampleValue, 1));
                                    }
                                }
                                recordStatWithItem(category, data, statBuilder, plans);
                            }
                        }
                        if (cacheConfig.hasCacheValues()) {
                            for (Object element : cacheConfig.getCacheValues().entrySet()) {
                                Map.Entry entry = (Map.Entry) element;
                                CacheValue cacheValue = (CacheValue) entry.getValue();
                                String wavalue = WaKeyValueBuilder.create((String) entry.getKey()).putParams(params).getValue();
                                // Counters keep value, count and extra from the original entry,
                                // but the templated key is passed without the null check the other
                                // stat kinds use.
                                recordStatWithItem(category, data, new WaEntryBuilder().addCounter(wavalue, cacheValue.value, cacheValue.count, cacheValue.extra), plans);
                            }
                        }
                        if (cacheConfig.hasSumStats()) {
                            for (Object element : cacheConfig.getSumStats().entrySet()) {
                                Map.Entry entry = (Map.Entry) element;
                                String mapValue = WaKeyValueBuilder.create((String) entry.getKey()).putParams(params).getValue();
                                WaEntryBuilder statBuilder = new WaEntryBuilder();
                                // Sum and count maps are unboxed from Long here, so a non-Long
                                // value in them throws ClassCastException.
                                long longValue = (Long) entry.getValue();
                                if (mapValue != null) {
                                    statBuilder.cacheData.useStat = true;
                                    CacheConfig.addSumStat(statBuilder.cacheData.getStat(), mapValue, Long.valueOf(longValue));
                                }
                                recordStatWithItem(category, data, statBuilder, plans);
                            }
                        }
                        if (cacheConfig.hasCountStats()) {
                            for (Object element : cacheConfig.getCountStats().entrySet()) {
                                Map.Entry entry = (Map.Entry) element;
                                String mapValue = WaKeyValueBuilder.create((String) entry.getKey()).putParams(params).getValue();
                                WaEntryBuilder statBuilder = new WaEntryBuilder();
                                long longValue = (Long) entry.getValue();
                                if (mapValue != null) {
                                    statBuilder.cacheData.useStat = true;
                                    CacheConfig.addCountStat(statBuilder.cacheData.getStat(), mapValue, Long.valueOf(longValue));
                                }
                                recordStatWithItem(category, data, statBuilder, plans);
                            }
                        }
                    } else {
                        cache = cacheHandle.cache;
                        strategy = cacheHandle.strategy;
                        // The plain path: the item is wrapped with its category and stored in the
                        // cache under the plan and the builder's options.
                        cache.putData(new CacheItemWrapper(data, category), strategy, cacheOps, plans);
                    }
                }
            } else if (!CategoryConfig.isUploadDisabled()) {
                // A synchronous upload is refused when called on the MessageQueue's own looper
                // thread, and is reported as a dead lock instead.
                if (MessageQueue.getLooper() == Looper.myLooper()) {
                    AppHolder.getAdapter().assertFail("dead lock");
                } else {
                    boolean isMobile = AppHolder.getAdapter().isMobileNetwork();
                    long beginUpTime = System.currentTimeMillis();
                    long lastQuotaTime = WaSetting.getLastQuotaTime();
                    long elapsed;
                    // With no stored quota time, no quota accrues for elapsed time and only the
                    // stored quota counts.
                    if (lastQuotaTime > 0) {
                        elapsed = beginUpTime - lastQuotaTime;
                    } else {
                        elapsed = 0;
                    }
                    // Quota is the stored remainder plus what accrues over the elapsed period;
                    // this value and the start time are handed to the retry callback.
                    long currentQuota = WaSetting.getQuota() + CategoryConfig.getQuotaForPeriod(elapsed);
                    RetryUploadCallback myCallback = new RetryUploadCallback(currentQuota, beginUpTime, isMobile, callback,
                            category, data, sbuilder, plans);
                    if (data == null) {
                        new Throwable();
                    } else {
                        com.wa.base.wa.cache.UploadOptions cacheOps = null;
                        if (sbuilder != null) {
                            cacheOps = sbuilder.cacheData;
                        }
                        WaCacheInterface cache;
                        CacheRequestPlan strategy;
                        CacheHandle cacheHandle = getCacheHandle(category, data);
                        cache = cacheHandle.cache;
                        strategy = cacheHandle.strategy;
                        // The item goes to the cache's uploadData with the retry callback rather
                        // than into the stored cache.
                        cache.uploadData(new CacheItemWrapperAlt(data, category), myCallback, strategy, cacheOps, plans);
                    }
                }
            }
        }
    }
    
    /**
     * Records an event with a caller-supplied item, always through the cache.
     */
    public static void recordStatWithItem(String category, IWaItem data, WaEntryBuilder sbuilder, String... plans) {
        recordStatFlagged(category, true, data, sbuilder, plans);
    }
    
    @Deprecated
    public static void recordStatDeprecated(String category, boolean sync, WaEntryBuilder sbuilder, String... plans) {
        // Uses the default event item and lets the caller pick between caching and immediate
        // upload.
        recordStatFlagged(category, sync, IWaItem.DefaultWaItem.getEventItem(), sbuilder, plans);
    }

    /**
     * The only entry that passes caller options straight through, so it is the only way a realtime
     * callback reaches an immediate upload.
     */
    public static void recordStatWithOptions(String category, UploadOptions options, WaEntryBuilder sbuilder, String... plans) {
        dispatchStat(category, options, IWaItem.DefaultWaItem.getEventItem(), sbuilder, plans);
    }
    
    /**
     * Most common entry: default event item, cached, no callback; the self-statistics in this file
     * use it.
     */
    public static void recordStat(String category, WaEntryBuilder sbuilder, String... plans) {
        recordStatFlagged(category, true, IWaItem.DefaultWaItem.getEventItem(), sbuilder, plans);
    }
    
    /**
     * Quota bookkeeping for an upload: on success with quota enabled, the byte budget is charged
     * with the uploaded size and the timestamps are reset.
     */
    static class StatUploadCallback implements IUploadCallback {
        private long timestamp;
        private long quota;
        private boolean quotaEnabled;

        public StatUploadCallback(long currentQuota, long beginUpTime, boolean enableQuota) {
            quota = currentQuota;
            timestamp = beginUpTime;
            quotaEnabled = enableQuota;
        }

        @Override
        public void onUploadFinished(int errCode, int dataSize, float totalProcess, Object uploadParam) {
            // -1 means no upload took place, so neither quota nor stats change.
            if (errCode != -1) {
                if (errCode == 0) {
                    if (quotaEnabled) {
                        long newQuota;
                        // Overspending zeroes the quota and pushes the quota time forward by a
                        // penalty for the excess; for example, quota 100 and size 150 give excess
                        // 50 and lastQuotaTime = timestamp + penaltyTime(50).
                        if (((long) dataSize) > quota) {
                            newQuota = ((long) dataSize) - quota;
                            WaSetting.setQuota(0);
                            WaSetting.setLastQuotaTime(CategoryConfig.getPenaltyTime(newQuota) + timestamp);
                        } else {
                            // Underspending keeps the rest, capped at the chunk size; for example,
                            // quota 200 and size 150 keep 50 unless the chunk size is smaller.
                            newQuota = quota - ((long) dataSize);
                            WaSetting.setQuota(newQuota > WaSetting.getChunkSize() ? WaSetting.getChunkSize() : newQuota);
                            WaSetting.setLastQuotaTime(timestamp);
                        }
                        WaSetting.setLastUploadTime(timestamp);
                        if (!(CategoryConfig.isSelfStatDisabled() || WaSetting.getThreadCount() > 3)) {
                            int errNo = AppHolder.getLastErrorCode();
                            WaEntry.recordStat("system", new WaEntryBuilder().addParam("sv_upfail", String.valueOf(errCode)).addParam("wa_errcodef", String.valueOf(errNo)).addParam("wa_errnt", AppHolder.getNetworkTypeName()), new String[0]);
                            WaEntry.recordStat("forced", new WaEntryBuilder().addParam("svf_upfail", String.valueOf(errCode)).addParam("wa_errcode", String.valueOf(errNo)).addParam("wa_errnt", AppHolder.getNetworkTypeName()), new String[0]);
                        }
                    }
                } else if (!(CategoryConfig.isSelfStatDisabled() || WaSetting.getThreadCount() > 4)) {
                    int errNo = AppHolder.getLastErrorCode();
                    WaEntry.recordStat("system", new WaEntryBuilder().addParam("sv_upfail", String.valueOf(errCode)).addParam("wa_errcodef", String.valueOf(errNo)).addParam("wa_errnt", AppHolder.getNetworkTypeName()), new String[0]);
                    WaEntry.recordStat("forced", new WaEntryBuilder().addParam("svf_upfail", String.valueOf(errCode)).addParam("wa_errcode", String.valueOf(errNo)).addParam("wa_errnt", AppHolder.getNetworkTypeName()), new String[0]);
                }
            }
        }
    }

    /**
     * A null listener is ignored; others are registered with WaNet under their source string.
     */
    public static void addListener(String sourceString, WaListenerInterface waListenerInterface) {
        if(waListenerInterface != null) {
            WaNet.addListener(sourceString, waListenerInterface);
        }
    }

    /**
     * Applies a runtime option by number and always returns true, including for unknown numbers
     * and parse failures.
     */
    public static boolean applyOption(int opNo, String opParam) {
        switch (opNo) {
            case 1:
                // Once the config is saved, a broadcast lets receivers, such as the one registered
                // in init, react to the new category settings.
                if (WaIpcHelper.saveConfig(opParam)) {
                    Intent intent = new Intent();
                    intent.setAction("com.UCMobile.intent.action.DISABLE_WA_CATEGORY");
                    AppHolder.getContext().sendBroadcast(intent);
                }
                return true;
            case 2:
                try {
                    // A null or non-numeric param throws NumberFormatException, which is reported
                    // through assertFail, and the setting stays unchanged.
                    WaSetting.setInterval(Long.valueOf(opParam));
                    return true;
                } catch (NumberFormatException e) {
                    AppHolder.getAdapter().assertFail(opParam);
                    return true;
                }
            case 3:
                try {
                    WaSetting.setMaxCount(Integer.valueOf(opParam));
                    return true;
                } catch (NumberFormatException e) {
                    AppHolder.getAdapter().assertFail(opParam);
                    return true;
                }
            case 4:
                // A null or empty app name leaves the current one in place.
                if (opParam != null && opParam.length() > 0) {
                    CategoryConfig.setAppName(opParam);
                }
                return true;
            default:
                return true;
        }
    }
    
    public static boolean triggerFlushIfDue(int opNo) {
        // Runs handleEvent with no flags and no params, so a flush is synchronous only where the
        // op code itself forces it.
        return handleEvent(opNo, 0, (Object[]) null);
    }

    public static void flushAll() {
        // Op 2 with flag 2 flushes all caches and then the stats reporter on the calling thread.
        handleEvent(2, 2, (Object[]) null);
    }

    /**
     * First reports expiring cache entries when due, then performs the action for opNo; op codes
     * without a case do nothing, and the method always returns true.
     */
    public static boolean handleEvent(int opNo, int opFlag, Object... params) {
        AppHolder.checkInit();
        boolean flushDue = true;
        // After an upload the report runs right away and the flag is cleared; otherwise it runs
        // only when more than 300000 ms (five minutes) have passed since the last report.
        if (WaCacheExpiry.isUploaded()) {
            WaCacheExpiry.markNotUploaded();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime > sLastFlushTime + 300000) {
                // The timestamp changes only on the time-based path, so a report triggered by an
                // upload does not restart the five-minute window.
                sLastFlushTime = currentTime;
            } else {
                flushDue = false;
            }
        }
        if (flushDue) {
            HashMap<String, String> cacheExpiryMap = WaCacheExpiry.collectValidEntries();
            if (cacheExpiryMap.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = cacheExpiryMap.entrySet();
                if (entrySet != null && entrySet.size() > 0) {
                    HashMap<String, String> subMap = new HashMap<String, String>();
                    
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                    int count = 0;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        count++;
                        subMap.put(entry.getKey(), entry.getValue());
                        // entries are reported in batches of at most 30
                        if (count >= 30 || !iterator.hasNext()) {
                            recordStat("wa", new WaEntryBuilder()
                                    .addParam("ev_ct", "status")
                                    .addParam("ev_ac", "flush")
                                    .addParams(subMap), new String[0]);
                            // Clearing the map and the count after each batch starts the next
                            // batch empty; for example, 65 entries give batches of 30, 30 and 5.
                            subMap.clear();
                            count = 0;
                        }
                    }
                }
            }
        }
        // Op 1 uploads; ops 2, 4 and 8 flush only; ops 3, 5 and 9 flush and then try an upload.
        switch (opNo) {
            case 1:
                upload(opFlag, params);
                break;
            case 2:
                forceFlush(opFlag);
                break;
            case 3:
                flushAndNotify(opFlag);
                break;
            case 4:
                forceFlush(opFlag);
                break;
            case 5:
                flushAndNotify(opFlag);
                break;
            case 8:
                forceFlush(opFlag);
                break;
            case 9:
                flushAndNotify(opFlag);
                break;
        }
        return true;
    }

    /**
     * Handles the result of a queued upload: it archives the file, settles the mobile byte quota,
     * records upload self-statistics and always updates the fail counter and notifies the service
     * callback.
     */
    private static final class UploadResultCallback implements IUploadCallback {
        private IUploadServiceCallback serviceCallback;
        /**
         * True for forced uploads; selects which fail-counter rule updateRetryCounter applies and
         * is reported as wa_upct.
         */
        private boolean countRetries;
        private long quota;
        private long timestamp;
        /**
         * True for non-wifi uploads let through before the quota interval elapsed; they neither
         * report the retry period nor move the last upload time.
         */
        private boolean skipQuotaReset;
        private boolean isWifi;
        /**
         * Set from the mobile-network flag in upload, so quota is charged only for mobile uploads.
         */
        private boolean quotaEnabled;
        private long uploadPeriod;
        private long retryPeriod;

        @Override
        public final void onUploadFinished(int errCode, int dataSize, float totalProcess, Object uploadParam) {
            // uploadParam is expected to be the sent file; it is only used on the success path.
            File uploadFile = (File) uploadParam;
            WaEntryBuilder submitBuilder;
            long newQuota;
            try {
                submitBuilder = new WaEntryBuilder();
                // An early return still runs the finally block, so the retry counter and the
                // service callback see every result, -1 included.
                if (errCode == -1) {
                    return;
                }
                if (errCode == 0) {
                    // A successful upload with no data returns before any stats or quota changes.
                    if (dataSize == 0) {
                        return;
                    }
                    int errno;
                    submitBuilder.addParam(isWifi ? "sv_wfup_period" : "sv_3gup_period", String.valueOf(uploadPeriod));
                    String dirname = CategoryConfig.getUploadedDir();
                    new File(dirname).mkdirs();
                    String filename = dirname + "/" + timestamp;
                    // The sent file is moved into the uploaded directory under the upload start
                    // time, and then every file there is processed, including ones left from
                    // earlier uploads.
                    uploadFile.renameTo(new File(filename));
                    File[] listFiles = new File(dirname).listFiles();
                    if (listFiles != null) {
                        for (File f : listFiles) {
                            UploadHelper.processUploadedFile(f);
                        }
                    }
                    if (quotaEnabled) {
                        // The remaining quota is reported before the branch and is negative when
                        // the upload overspent.
                        submitBuilder.addParam("sv_reaquota", String.valueOf(quota - ((long) dataSize)));
                        if (((long) dataSize) > quota) {
                            newQuota = ((long) dataSize) - quota;
                            WaSetting.setQuota(0);
                            WaSetting.setLastQuotaTime(CategoryConfig.getPenaltyTime(newQuota) + timestamp);
                            submitBuilder.addParam("sv_ovequota", String.valueOf(newQuota));
                        } else {
                            newQuota = quota - ((long) dataSize);
                            WaSetting.setQuota(newQuota > WaSetting.getChunkSize() ? WaSetting.getChunkSize() : newQuota);
                            WaSetting.setLastQuotaTime(timestamp);
                            submitBuilder.addParam("sv_savquota", String.valueOf(newQuota));
                        }
                        if (!skipQuotaReset) {
                            submitBuilder.addParam(isWifi ? "sv_wfrup_period" : "sv_3grup_period", String.valueOf(retryPeriod));
                            WaSetting.setLastUploadTime(timestamp);
                        }
                    }
                    // After a success, the forced record is made only when self-statistics are
                    // enabled and the thread count is at most 3; a failure allows up to 4.
                    if (!CategoryConfig.isSelfStatDisabled() && WaSetting.getThreadCount() <= 3) {
                        errno = AppHolder.getLastErrorCode();
                        WaEntry.recordStat("forced", new WaEntryBuilder().addParam("svf_upfail", String.valueOf(errCode)).addParam("wa_errcode", String.valueOf(errno)).addParam("wa_errnt", AppHolder.getNetworkTypeName()).addParam("wa_upct", countRetries ? "1" : "0"), new String[0]);
                        submitBuilder.addParam("sv_upfail", String.valueOf(errCode)).addParam("wa_errcodef", String.valueOf(errno)).addParam("wa_errnt", AppHolder.getNetworkTypeName());
                    }
                } else if (!CategoryConfig.isSelfStatDisabled() && WaSetting.getThreadCount() <= 4) {
                    int errorCode = AppHolder.getLastErrorCode();
                    WaEntry.recordStat("forced",
                            new WaEntryBuilder()
                                .addParam("svf_upfail", String.valueOf(errCode))
                                .addParam("wa_errcode", String.valueOf(errorCode))
                                .addParam("wa_errnt", AppHolder.getNetworkTypeName())
                                .addParam("wa_upct", countRetries ? "1" : "0"), new String[0]);
                    submitBuilder.addParam("sv_upfail", String.valueOf(errCode))
                                 .addParam("wa_errcodef", String.valueOf(errorCode))
                                 .addParam("wa_errnt", AppHolder.getNetworkTypeName());
                }
                // All the period, quota and error params gathered above go out as one "system"
                // record, and only when there is something in it.
                if (!CategoryConfig.isSelfStatDisabled() && !submitBuilder.isEmpty()) {
                    WaEntry.recordStat("system", submitBuilder, new String[0]);
                }
                if (!CategoryConfig.isSelfStatDisabled()) {
                    WaEntryBuilder forcedbuilder = new WaEntryBuilder();
                    if (errCode == 0) {
                        forcedbuilder.addParam("sv_upsize", String.valueOf(dataSize)).addParam("sv_upcompratio", String.valueOf(totalProcess));
                    }
                    // Each counter is reduced by the value just reported instead of being set to
                    // zero, so increments made after the read are kept for the next report.
                    long lineCount = StatsReporter.instance.getCounter("E5FFFDF082B7E88B73195E0ED684035D");
                    if (lineCount != 0) {
                        forcedbuilder.addParam("sv_lg_lns", String.valueOf(lineCount));
                        StatsReporter.instance.addCounter("E5FFFDF082B7E88B73195E0ED684035D", -lineCount);
                    }
                    long logSize = StatsReporter.instance.getCounter("1114AA5B512B55CECADDF881C655BFA4");
                    if (logSize != 0) {
                        forcedbuilder.addParam("sv_lg_sz", String.valueOf(logSize));
                        StatsReporter.instance.addCounter("1114AA5B512B55CECADDF881C655BFA4", -logSize);
                    }
                    if (!forcedbuilder.isEmpty()) {
                        forcedbuilder.addParam("wa_errnt", AppHolder.getNetworkTypeName());
                        WaEntry.recordStat("forced", forcedbuilder, new String[0]);
                    }
                }
                // Log stats gathered by UploadHelper are sent as one "forced" record when any are
                // present.
                HashMap lgroot = new HashMap();
                UploadHelper.collectLogStats(lgroot);
                if (!(CategoryConfig.isSelfStatDisabled() || lgroot.size() <= 0)) {
                    WaEntry.recordStat("forced", new WaEntryBuilder().addParams(lgroot), new String[0]);
                }
            } finally {
                // Runs after every return and exception above, so the fail counter and the
                // caller's callback never miss a result.
                updateRetryCounter(errCode);
                if (serviceCallback != null) {
                    serviceCallback.onUploadFinished(errCode);
                }
            }
        }

        public UploadResultCallback(long _quota, long _timestamp, boolean _skipQuotaReset, boolean _isWifi, boolean _quotaEnabled,
                long _uploadPeriod, long _retryPeriod, IUploadServiceCallback _serviceCallback, boolean _countRetries) {
            quota = _quota;
            timestamp = _timestamp;
            skipQuotaReset = _skipQuotaReset;
            isWifi = _isWifi;
            quotaEnabled = _quotaEnabled;
            uploadPeriod = _uploadPeriod;
            retryPeriod = _retryPeriod;
            serviceCallback = _serviceCallback;
            countRetries = _countRetries;
        }

        /**
         * Forced uploads count failures: a success lowers the count, not below 0; a failure raises
         * it while below 20, resetting a negative count to 0, and at 20 or more stores the fail
         * time. Non-forced successes clear both values once the fail time is over 345600000 ms
         * (four days) old or lies in the future.
         */
        private void updateRetryCounter(int errorCode) {
            long elapsed;
            long stored;
            if (countRetries) {
                if (errorCode == 0) {
                    stored = WaSetting.getFailCount();
                    if (stored > 0) {
                        WaSetting.setFailCount(stored - 1);
                    }
                } else if (errorCode != -1) {
                    stored = WaSetting.getFailCount();
                    if (stored < 20) {
                        WaSetting.setFailCount(stored >= 0 ? stored + 1 : 0);
                    } else {
                        WaSetting.setFailTime(System.currentTimeMillis());
                    }
                }
            } else if (errorCode == 0) {
                stored = WaSetting.getFailTime();
                if (stored > 0) {
                    elapsed = System.currentTimeMillis() - stored;
                    if (elapsed < 0 || elapsed > 345600000) {
                        WaSetting.removeFailCount();
                        WaSetting.removeFailTime();
                    }
                }
            }
        }
    }

    public static interface IWaTester {
        public void onStat(WaCacheItemInterface data, CacheRequestPlan plan, com.wa.base.wa.cache.UploadOptions options, String... plans);
        public void onUpload(int flag, ByteArrayOutputStream reducedTags);
        
        public static interface IUploadingStateProvider {
            public String getAp();
        }
    }

    /**
     * Starts a queued upload when on wifi or mobile and the quota interval allows it; returns
     * false without invoking any callback when on neither network.
     */
    private static boolean upload(int mode, Object... params) {
        if (CategoryConfig.isUploadDisabled()) {
            return true;
        }

        IUploadServiceCallback uploadCallback = null;
        // Flag bit 1 marks a forced upload, and only then is params[0] taken as the service
        // callback.
        boolean forced = hasFlag(mode, 1);
        if (forced && params != null && params.length > 0) {
            uploadCallback = (IUploadServiceCallback) params[0];
        }
        boolean skipQuotaReset;
        long quotaElapsed;
        long currentTime = System.currentTimeMillis();
        boolean isWifi = AppHolder.getAdapter().isWifiNetwork();
        boolean isMobile = AppHolder.getAdapter().isMobileNetwork();
        if (isWifi || isMobile) {
            long lastQuotaTime = WaSetting.getLastQuotaTime();
            long lastUploadTime = WaSetting.getLastUploadTime();
            if (lastQuotaTime > 0) {
                long interval = CategoryConfig.getUploadInterval();
                quotaElapsed = currentTime - lastQuotaTime;
                // Once the quota interval has passed, the upload runs as a full one that may reset
                // the last upload time.
                if (quotaElapsed >= interval) {
                    skipQuotaReset = false;
                } else {
                    long t = currentTime - WaNet.getLastUploadTime();
                    // Within the interval, a forced upload, or one where the interval has passed
                    // since the last upload, still runs, and on non-wifi it is marked to skip the
                    // reset; for example, interval 3600000 and last upload 4000000 ms ago on
                    // mobile give skipQuotaReset true.
                    if (forced || t >= interval) {
                        skipQuotaReset = !isWifi;
                    } else {
                        if (uploadCallback != null) {
                            // A refused upload tells the service callback -1, the same code the
                            // result callback ignores.
                            uploadCallback.onUploadFinished(-1);
                        }
                        return false;
                    }
                }
            } else {
                quotaElapsed = 0;
                skipQuotaReset = false;
            }
            // Time since the last upload is passed on as the retry period reported by the result
            // callback; it is 0 when no time is stored.
            long timeoffset = lastUploadTime > 0 ? currentTime - lastUploadTime : 0;
            long quota;
            long sizeLimit;
            // Mobile uploads are limited by the accrued quota, and wifi uploads by a fixed size
            // limit with quota 0.
            if (isMobile) {
                quota = WaSetting.getQuota() + CategoryConfig.getQuotaForPeriod(quotaElapsed);
                sizeLimit = CategoryConfig.getSizeLimitForQuota(quota);
            } else {
                quota = 0;
                sizeLimit = WaSetting.getSizeLimit();
            }
            // Server type 1 gives the primary address, and every other configured server type is
            // added as an alternative address.
            String uploadAddr = UploadHelper.getServerUrl(1);
            ArrayList<String> otherAddrs = new ArrayList<String>();
            for (int element : CategoryConfig.serverTypes) {
                if (element != 1) {
                    otherAddrs.add(UploadHelper.getServerUrl(element));
                }
            }
            // The forced flag is passed as countRetries, so only forced uploads raise or lower the
            // fail counter.
            return WaNet.upload(isWifi, isMobile, sizeLimit, skipQuotaReset, uploadAddr, otherAddrs, forced, new UploadResultCallback(quota, currentTime, skipQuotaReset, isWifi, isMobile, quotaElapsed, timeoffset, uploadCallback, forced));
        }
        return false;
    }

    private static void forceFlush(int query) {
        long threadTime = MessageQueue.getElapsedMillis();
        // A message thread busy for more than 30000 ms is reported as a "forced" self-statistic.
        if (!CategoryConfig.isSelfStatDisabled() && threadTime > 30000) {
            recordStat("forced", 
                    new WaEntryBuilder().addParam("sv_thread_time", String.valueOf(threadTime)), new String[0]);
        }
        // Flag bit 2 flushes the stats reporter on the calling thread; otherwise the flush is
        // posted to the message queue.
        boolean syncFlush = hasFlag(query, 2);
        CategoryCache.flushAll(true);
        if (syncFlush) {
            StatsReporter.instance.flush(true);
        } else { 
            MessageQueue.post(4, new FlushRunnable());
        }
    }

    /**
     * Flushes and then starts a non-forced upload through handleEvent when network info is
     * available, which also runs the expiry report check again.
     */
    private static void flushAndNotify(int query) {
        forceFlush(query);
        if (AppHolder.getAdapter().getNetworkInfo() != null) {
            handleEvent(1, 0, (Object[]) null);
        }
    }

    /**
     * Tests one bit of a flag mask; for example, query 3 with flag 2 gives 3 & 2 = 2, so the
     * result is true.
     */
    private static boolean hasFlag(int query, int flag) {
        return (query & flag) > 0;
    }
}
