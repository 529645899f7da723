/*
 * Handles completion after a WaFsmCore finishes collecting head and body data for one item. It
 * builds the static system head string once, strips the system keys from the body and merges head
 * values into the cache's pendingData. With an upload callback it uploads the record at once;
 * otherwise it appends the body to the cache's pending list and stats. On the pending path it then
 * asks checkFlush for a flush, or posts a queue message when this item closes a batch counter
 * retired by flushAll.
 */
package com.wa.base.wa.cache;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.config.WaPlanConfig;
import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.net.WaNet;
import com.wa.base.wa.thread.MessageQueue;
import com.wa.base.wa.util.WaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class CacheFinishCallback implements WaFsmCore.WaFsmCallback {

    /**
     * The cache this item belongs to; its pendingData, pendingList and pendingItemStat are updated
     * here.
     */
    final CategoryCache cache;
    /**
     * True when enqueue saw no plan keys, params, stat keys or stat options; such bodies skip the
     * lt check.
     */
    private final boolean lightweight;
    private final HashMap headData;
    private final WaEntry.IUploadCallback callback;
    private final UploadOptions options;
    /**
     * Batch counter shared with the other items queued without a callback; null when a callback is
     * set.
     */
    private final AtomicInteger counter;

    CacheFinishCallback(CategoryCache cache, boolean lightweight, HashMap headData, WaEntry.IUploadCallback callback, UploadOptions options, AtomicInteger counter) {
        this.cache = cache;
        this.lightweight = lightweight;
        this.headData = headData;
        this.callback = callback;
        this.options = options;
        this.counter = counter;
    }

    @Override
    public final void onFinish(HashMap head, HashMap body) {
        int listSize = 0;
        if (!this.lightweight && body != null && !body.containsKey("lt")) {
            AppHolder.getInstance().assertFail("lt is null, IWaItem.onFillProtocolBodyData called IWaItem.WaEvent.fillProtocolBodyData(protoMap); ?");
        }
        String[] systemKeys;
        int length;
        int i;
        String key;
        String value;
        // systemHead is static, so it is built from the first finishing item and then reused by
        // every cache. Each present key adds "`key=value", with headData taking precedence over
        // head; e.g. keys a and b with values 1 and 2 give "`a=1`b=2".
        if (CategoryCache.systemHead == null) {
            systemKeys = WaPlanConfig.getSystemHeadKeys();
            if (systemKeys != null && this.headData != null) {
                StringBuilder head_sb = new StringBuilder();
                length = systemKeys.length;
                for (i = 0; i < length; i++) {
                    key = systemKeys[i];
                    value = (String) this.headData.get(key);
                    if (value == null && head != null) {
                        value = (String) head.get(key);
                    }
                    if (value != null) {
                        head_sb.append("`" + key + "=" + value);
                    }
                }
                if (head_sb.length() <= 0) {
                    AppHolder.getInstance().assertFail("appendForcedSystemHead logic error");
                }
                CategoryCache.systemHead = head_sb.toString();
            }
        }
        // The system head keys travel in systemHead, so they are removed from each body.
        if (body != null) {
            systemKeys = WaPlanConfig.getSystemHeadKeys();
            if (systemKeys != null) {
                length = systemKeys.length;
                for (i = 0; i < length; i++) {
                    body.remove(systemKeys[i]);
                }
            }
        }
        // The check is repeated inside the lock because clearData may set pendingData to null.
        // pendingDataCopy is replaced by a fresh clone, so later items read a snapshot instead of
        // the live map.
        if (!(head == null || head.isEmpty() || this.cache.pendingData == null)) {
            synchronized (this.cache) {
                if (this.cache.pendingData != null) {
                    this.cache.pendingData.putAll(head);
                    this.cache.pendingDataCopy = (HashMap) this.cache.pendingData.clone();
                }
            }
        }
        HashMap map;
        // With a callback, the record goes straight to the network and never touches the pending
        // list, the counter or the flush logic.
        if (this.callback != null) {
            map = new HashMap();
            // ct carries the category tag. Body and params are layered over it afterwards, so a
            // body or param key named ct would replace it.
            map.put("ct", this.cache.config.getCategoryTag(this.cache.mCategory));
            if (body != null) {
                map.putAll(body);
            }
            if (this.options != null && this.options.hasParams()) {
                HashMap paramsMap = this.options.getParams();
                if (paramsMap != null) {
                    map.putAll(paramsMap);
                }
                // In stat mode, the stat object expands the map into several records, which are
                // sent as one request.
                if (this.options.useStat && this.options.hasStat()) {
                    ArrayList list = this.options.getStat().toRecords(map);
                    Map[] m = (Map[]) list.toArray(new HashMap[list.size()]);
                    WaNet.upload(WaHelper.buildRequest(CategoryCache.systemHead, m), this.callback);
                    return;
                }
            }
            WaNet.upload(WaHelper.buildRequest(CategoryCache.systemHead, map), this.callback);
            return;
        }
        // set when this was the last pending item of a batch that was already flushed
        boolean zeroCallbackAndFlush = false;
        // Only the item that brings a retired counter to zero triggers the posted message.
        // Removing the counter also drops it from the set.
        if (this.counter != null) {
            if (this.counter.decrementAndGet() == 0 && CategoryCache.pendingCounters.contains(this.counter)) {
                CategoryCache.pendingCounters.remove(this.counter);
                zeroCallbackAndFlush = true;
            }
        }
        synchronized (this.cache) {
            if (!(body == null || this.options == null || !this.options.hasParams())) {
                body.putAll(this.options.getParams());
            }
            if (!(this.options == null || !this.options.hasStat())) {
                CacheConfig localStat = this.options.getStat();
                if (this.options.useStat && this.options.hasStat() && localStat != null) {
                    localStat = localStat.bind(body, this.cache.config.getCategoryTag(this.cache.mCategory));
                }
                if (localStat != null) {
                    if (this.cache.pendingItemStat == null) {
                        this.cache.pendingItemStat = new CacheConfig();
                    }
                    // merge returns a count that is added to the global pendingCount, which
                    // checkFlush compares with WaSetting.getMaxCount().
                    CategoryCache.pendingCount += this.cache.pendingItemStat.merge(localStat);
                    if (this.cache.relatedCache != null) {
                        this.cache.relatedCache.needsFlush = true;
                    }
                }
            }
            // Bodies are queued only when stat mode is off; in stat mode the data is kept in
            // pendingItemStat instead.
            if (!(body == null || body.isEmpty() || (this.options != null && this.options.useStat))) {
                if (this.cache.pendingList == null) {
                    this.cache.pendingList = new ArrayList();
                }
                this.cache.pendingList.add(body);
                CategoryCache.pendingCount++;
                listSize = this.cache.pendingList.size();
                // Raises the related cache's relatedPending, so flushAll treats that cache as
                // having work even when its own list is empty.
                if (this.cache.relatedCache != null) {
                    CategoryCache worker = this.cache.relatedCache;
                    worker.relatedPending++;
                }
            }
        }
        // When a related cache is set, the flush check runs on it, because only that cache writes
        // the combined records in saveAll.
        if (zeroCallbackAndFlush) {
            MessageQueue.post(2, new AudioInfo(this));
        } else if (this.cache.relatedCache != null) {
            CategoryCache.checkFlush(this.cache.relatedCache, listSize);
        } else {
            CategoryCache.checkFlush(this.cache, listSize);
        }
    }
}
