/*
 * Builds one stats record over separate calls: send steps 1 to 3 copy the item's values for the
 * tail, head and body key plans into two maps owned by this object. Step 4 lets the item add its
 * own body fields, then passes both maps to the callback. The steps share those maps, so the
 * caller must run them in order, with step 4 last.
 */
package com.wa.base.wa.cache;

import com.wa.base.wa.config.WaPlanConfig;

import java.util.HashMap;

/**
 * Collects one stats record step by step: the tail (1), head (2) and body (3) keys of its plan
 * from the item, then (4) the item's own body fields; the callback gets head and body.
 */
final class WaFsmCore {
    interface WaFsmCallback {
        void onFinish(HashMap head, HashMap body);
    }

    private final WaCacheItemInterface item;
    private final CacheRequestPlan plan;
    private final HashMap headData;
    private final boolean lightweight;
    private final WaFsmCallback callback;
    private final HashMap head = new HashMap();
    private final HashMap body = new HashMap();

    WaFsmCore(WaCacheItemInterface item, CacheRequestPlan plan, HashMap headData, boolean lightweight, WaFsmCallback callback) {
        this.item = item;
        this.plan = plan;
        this.headData = headData;
        this.lightweight = lightweight;
        this.callback = callback;
    }

    /**
     * Any step other than 1 to 4 does nothing, and a null plan leaves steps 1 to 3 empty.
     */
    final void send(int step) {
        switch (step) {
            case 1:
                collect(plan == null ? null : plan.tailPlan, body, false);
                break;
            case 2:
                collect(plan == null ? null : plan.headPlan, head, true);
                break;
            case 3:
                collect(plan == null ? null : plan.bodyPlan, body, false);
                break;
            case 4:
                // Step 4 runs after steps 1 and 3, so the item's own fields replace plan values
                // under the same key.
                if (!lightweight) {
                    item.onFillProtocolBodyData(body);
                }
                if (callback != null) {
                    callback.onFinish(head, body);
                }
                break;
            default:
                break;
        }
    }

    private void collect(WaPlanConfig config, HashMap target, boolean skipKnown) {
        if (config == null || config.allFiltered) {
            return;
        }
        String[][] groups = {config.strategyHeadKeys, config.strategyKeys, config.defaultHeadKeys, config.defaultKeys};
        for (String[] keys : groups) {
            if (keys == null) {
                continue;
            }
            for (String key : keys) {
                // Only for the head, keys already present in headData are skipped and never asked
                // of the item.
                if (key == null || (skipKnown && headData != null && headData.containsKey(key))) {
                    continue;
                }
                String value = item.getData(key);
                // A null value adds no key, so a missing value never overwrites one put by an
                // earlier step.
                if (value != null) {
                    target.put(key, value);
                }
            }
        }
    }
}
