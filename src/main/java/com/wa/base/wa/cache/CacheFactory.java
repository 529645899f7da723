/*
 * Builds the request plans used by the cache and stores them for reuse. create wraps a category
 * name in a CategoryCache. getPlan collects operation maps from the given strategy and from
 * Capability.getDefault(). It sorts each key into a head, body or tail config by its integer
 * operation value and stores the resulting CacheRequestPlan in the cache's planMap, keyed by the
 * name or by name#strategy class. The split of the default operations is done on the first build
 * and kept in static fields, so later builds reuse those arrays.
 */
package com.wa.base.wa.cache;

import com.wa.base.wa.config.WaPlanConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CacheFactory {

    /**
     * Default head-only operations split by value 0, 2 and other. Filled on the first plan build
     * and reused by every plan built afterwards.
     */
    private static String[] headZeroKeys = null;
    private static String[] headTwoKeys = null;
    private static String[] headOtherKeys = null;
    /**
     * The same split for the default head plus body operations, also filled lazily on first use.
     */
    private static String[] bodyZeroKeys = null;
    private static String[] bodyTwoKeys = null;
    private static String[] bodyOtherKeys = null;

    /**
     * Each call makes a new CategoryCache, which adds itself to the static allCaches set in its
     * constructor.
     */
    public static WaCacheInterface create(  String category) {
        return new CategoryCache(category);
    }

    /**
     * Returns the stored plan when there is one; otherwise builds a plan and stores it. A
     * non-CategoryCache or a null name yields null. When every config is empty, planMap receives
     * nullPlan, but this call still returns the freshly built plan; later calls get nullPlan from
     * planMap without rebuilding.
     */
    public static CacheRequestPlan getPlan(  String name,   WaCacheInterface categoryCache,   WaOperStrategyInterface waOperStrategyInterface) {
          CacheRequestPlan cacheRequestPlan = null;
        if (!(categoryCache instanceof CategoryCache)) {
            new Throwable();

        } else if (name == null) {
            new Throwable();

        } else {
            CategoryCache cache = (com.wa.base.wa.cache.CategoryCache) categoryCache;
            String memoKey;
            // The key includes the strategy's class name, e.g. name "a" with strategy class x.Y
            // gives "a#x.Y". The same name used with different strategies therefore keeps separate
            // plans.
            if (waOperStrategyInterface == null) {
                memoKey = name;
            } else {
                memoKey = waOperStrategyInterface.getClass().getCanonicalName();
                memoKey = new StringBuilder(String.valueOf(name)).append("#").append(memoKey).toString();
            }
            // planMap is created lazily below, so it is null until this cache stores its first
            // plan.
            if (cache.planMap != null) {
                cacheRequestPlan = (CacheRequestPlan) cache.planMap.get(memoKey);
            }
            if (cacheRequestPlan == null) {
                  HashMap headOps;
                  HashMap allOps;
                // headOps holds head operations only. allOps holds head then body operations, so
                // a body entry overwrites a head entry with the same key.
                if (waOperStrategyInterface != null) {
                    headOps = new HashMap();
                    waOperStrategyInterface.initHeadOperationsStrategy(headOps);
                    allOps = new HashMap();
                    waOperStrategyInterface.initHeadOperationsStrategy(allOps);
                    waOperStrategyInterface.initBodyOperationsStrategy(allOps);
                } else {
                    allOps = null;
                    headOps = null;
                }
                  // The default capability maps are rebuilt on every cache miss, but they are only
                  // split while the static arrays are still null.
                  HashMap defaultHead = new HashMap();
                Capability.getDefault().initHeadOperationsStrategy(defaultHead);
                  HashMap defaultAll = new HashMap();
                Capability.getDefault().initHeadOperationsStrategy(defaultAll);
                Capability.getDefault().initBodyOperationsStrategy(defaultAll);
                WaPlanConfig headConfig = new WaPlanConfig();
                WaPlanConfig bodyConfig = new WaPlanConfig();
                WaPlanConfig tailConfig = new WaPlanConfig();
                 // Zero-length typed array for toArray, so the results are String[] even when a
                 // list is empty.
                 String[] noKeys = new String[0];
                // keys are split by operation: 0 -> head plan, 2 -> body plan, anything else -> tail plan
                if (headOps != null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList otherList = new ArrayList();
                      Iterator it = headOps.entrySet().iterator();
                    while (it.hasNext()) {
                          Map.Entry entry = (Map.Entry) it.next();
                        // Map values are cast to Integer, so a strategy that puts any other value
                        // type into the map throws ClassCastException here.
                        if (((Integer) entry.getValue()).intValue() == 0) {
                            zeroList.add((String) entry.getKey());
                        } else if (((Integer) entry.getValue()).intValue() == 2) {
                            twoList.add((String) entry.getKey());
                        } else {
                            otherList.add((String) entry.getKey());
                        }
                    }
                    // Head-only strategy keys go to strategyHeadKeys. With a null strategy these
                    // fields keep what WaPlanConfig's constructor sets.
                    headConfig.strategyHeadKeys = (String[]) zeroList.toArray(noKeys);
                    bodyConfig.strategyHeadKeys = (String[]) twoList.toArray(noKeys);
                    tailConfig.strategyHeadKeys = (String[]) otherList.toArray(noKeys);
                }
                if (allOps != null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList otherList = new ArrayList();
                      Iterator it = allOps.entrySet().iterator();
                    while (it.hasNext()) {
                          Map.Entry entry = (Map.Entry) it.next();
                        if (((Integer) entry.getValue()).intValue() == 0) {
                            zeroList.add((String) entry.getKey());
                        } else if (((Integer) entry.getValue()).intValue() == 2) {
                            twoList.add((String) entry.getKey());
                        } else {
                            otherList.add((String) entry.getKey());
                        }
                    }
                    // allOps spans head and body, so a key declared in both phases lands only in
                    // the bucket of its body value. For example, head k=0 and body k=2 puts k in
                    // bodyConfig only.
                    headConfig.strategyKeys = (String[]) zeroList.toArray(noKeys);
                    bodyConfig.strategyKeys = (String[]) twoList.toArray(noKeys);
                    tailConfig.strategyKeys = (String[]) otherList.toArray(noKeys);
                }
                // After the first build these arrays are assigned by reference to the configs of
                // every plan built here.
                if (headZeroKeys == null || headTwoKeys == null || headOtherKeys == null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList otherList = new ArrayList();
                      Iterator it = defaultHead.entrySet().iterator();
                    while (it.hasNext()) {
                          Map.Entry entry = (Map.Entry) it.next();
                        if (((Integer) entry.getValue()).intValue() == 0) {
                            zeroList.add((String) entry.getKey());
                        } else if (((Integer) entry.getValue()).intValue() == 2) {
                            twoList.add((String) entry.getKey());
                        } else {
                            otherList.add((String) entry.getKey());
                        }
                    }
                    headZeroKeys = (String[]) zeroList.toArray(noKeys);
                    headTwoKeys = (String[]) twoList.toArray(noKeys);
                    headOtherKeys = (String[]) otherList.toArray(noKeys);
                }
                headConfig.defaultHeadKeys = headZeroKeys;
                bodyConfig.defaultHeadKeys = headTwoKeys;
                tailConfig.defaultHeadKeys = headOtherKeys;

                if (bodyZeroKeys == null || bodyTwoKeys == null || bodyOtherKeys == null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList otherList = new ArrayList();
                      Iterator it = defaultAll.entrySet().iterator();
                    while (it.hasNext()) {
                          Map.Entry entry = (Map.Entry) it.next();
                        if (((Integer) entry.getValue()).intValue() == 0) {
                            zeroList.add((String) entry.getKey());
                        } else if (((Integer) entry.getValue()).intValue() == 2) {
                            twoList.add((String) entry.getKey());
                        } else {
                            otherList.add((String) entry.getKey());
                        }
                    }
                    bodyZeroKeys = (String[]) zeroList.toArray(noKeys);
                    bodyTwoKeys = (String[]) twoList.toArray(noKeys);
                    bodyOtherKeys = (String[]) otherList.toArray(noKeys);
                }
                // The default head-plus-body split goes into defaultKeys, while the head-only
                // split went into defaultHeadKeys.
                headConfig.defaultKeys = bodyZeroKeys;
                bodyConfig.defaultKeys = bodyTwoKeys;
                tailConfig.defaultKeys = bodyOtherKeys;
                cacheRequestPlan = new CacheRequestPlan(name);
                // Only non-empty configs are attached. An empty one stays null, so enqueue skips
                // that phase.
                if (!headConfig.isEmpty()) {
                    cacheRequestPlan.headPlan = headConfig;
                }
                if (!bodyConfig.isEmpty()) {
                    cacheRequestPlan.bodyPlan = bodyConfig;
                }
                if (!tailConfig.isEmpty()) {
                    cacheRequestPlan.tailPlan = tailConfig;
                }
                if (cache.planMap == null) {
                    cache.planMap = new HashMap();
                }

                // memoKey is never null here because name was checked above, so this only tests
                // whether any phase config was attached.
                if (memoKey != null && (cacheRequestPlan.headPlan != null || cacheRequestPlan.bodyPlan != null || cacheRequestPlan.tailPlan != null)) {
                    cache.planMap.put(memoKey, cacheRequestPlan);
                } else {
                    cache.planMap.put(memoKey, CategoryCache.nullPlan);
                }
            }
        }
        return cacheRequestPlan;
    }
}
