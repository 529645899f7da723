/*
 * Holds the head, body and tail WaPlanConfig of a category and narrows a shared plan to the keys
 * one request needs. prepare collects the requested keys, the category's extra keys and the
 * system, stat or record keys, then drops any key supplied through upload params. It returns a
 * copy of the plan in which every other key slot is set to null.
 */
package com.wa.base.wa.cache;

import com.wa.base.wa.config.CategoryConfig;
import com.wa.base.wa.config.WaPlanConfig;

import java.util.HashSet;
import java.util.List;

public final class CacheRequestPlan implements Cloneable  {
    private String mCategory;
    /**
     * Copies each non-null phase config through WaPlanConfig.copy and carries over the category
     * name.
     */
    private CacheRequestPlan copy() {    //return copy
         CacheRequestPlan cacheRequestPlan = new CacheRequestPlan(this.mCategory);
        if (this.headPlan != null) {
            cacheRequestPlan.headPlan = this.headPlan.copy();
        }
        if (this.bodyPlan != null) {
            cacheRequestPlan.bodyPlan = this.bodyPlan.copy();
        }
        if (this.tailPlan != null) {
            cacheRequestPlan.tailPlan = this.tailPlan.copy();
        }
        return cacheRequestPlan;
    }
    public CacheRequestPlan(  String category) {
        this.mCategory = category;
    }
    /**
     * Returns null when there is no category config. It also returns null when nothing beyond the
     * fixed system, stat and record keys is requested and the options are given but carry neither
     * params nor stat. enqueue then runs the item without a phase plan.
     */
    public static CacheRequestPlan prepare(CacheRequestPlan cacheRequestPlan,   CategoryConfig categoryConfig,   boolean hasUpLoadCallback,   UploadOptions uploadOptions,   String... keys) {
        if (categoryConfig == null) {
            return null;
        }
        if (keys == null) {
            keys = new String[0];
        }

         HashSet hashSet = new HashSet(keys.length);
         int length = keys.length;
        for (int i = 0; i < length; i++) {
            hashSet.add(keys[i]);
        }
         List<String> extraDataList = categoryConfig.extraKeys;
        if (extraDataList != null) {
            hashSet.addAll(extraDataList);
        }
        int size = 0;
         String[] systemKeys = WaPlanConfig.getSystemHeadKeys();
        if (systemKeys != null) {
            for (String a : systemKeys) {
                hashSet.add(a);
            }
            // size counts the fixed keys added, e.g. 3 system keys plus 2 record keys give 5. If
            // the set holds no more than that, no requested or extra key got in.
            size = 0 + systemKeys.length;
        }
        // Stat keys are added for callback uploads and for stat mode; record keys for callback
        // uploads and for non-stat mode. A callback upload therefore takes both.
        if (hasUpLoadCallback || (uploadOptions != null && uploadOptions.useStat)) {

            systemKeys = WaPlanConfig.getStatKeys();
            if (systemKeys != null) {
                for (String s : systemKeys) {
                    hashSet.add(s);
                }
                size += systemKeys.length;
            }
        }
        if (hasUpLoadCallback || (uploadOptions == null || !uploadOptions.useStat)) {

            systemKeys = WaPlanConfig.getRecordKeys();
            if (systemKeys != null) {
                for (String s : systemKeys) {
                    hashSet.add(s);
                }
                size += systemKeys.length;
            }
        }
        if (uploadOptions != null) {
            hashSet.removeAll(uploadOptions.getParams().keySet());
        }

        if (hashSet.size() <= size && uploadOptions != null && !uploadOptions.hasParams() && !uploadOptions.hasStat()) {
            return null;
        }
        cacheRequestPlan = cacheRequestPlan.copy();

        // Slots are set to null in place rather than removed, so array lengths stay the same. A
        // config whose every slot was dropped is flagged allFiltered.
        for (WaPlanConfig waPlanConfig : new WaPlanConfig[]{cacheRequestPlan.headPlan, cacheRequestPlan.bodyPlan, cacheRequestPlan.tailPlan}) {  //drop keys not in the set
            if (waPlanConfig != null) {
                boolean allFiltered = true;
                for ( String[] planKeys : new String[][]{waPlanConfig.strategyHeadKeys, waPlanConfig.strategyKeys, waPlanConfig.defaultHeadKeys, waPlanConfig.defaultKeys}) {
                    if (planKeys != null) {
                        for (int i = 0; i < planKeys.length; i++) {
                            if (!hashSet.contains(planKeys[i])) {
                                planKeys[i] = null;
                            } else {
                                allFiltered = false;
                            }
                        }
                    }
                }
                if (allFiltered) {
                    waPlanConfig.allFiltered = true;
                }
            }
        }
        return cacheRequestPlan;
    }

    @Override
    protected final Object clone() {
        return copy();
    }

    /**
     * Phase configs; any of them may be null when that phase has no keys.
     */
    WaPlanConfig bodyPlan;
    WaPlanConfig headPlan;
    WaPlanConfig tailPlan;
}
