package com.wa.base.wa.cache;

import com.wa.base.wa.config.WaPlanConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds request plans and memoises them per cache in planMap.
 */
public final class CacheFactory {

    /**
     * Default key splits are computed once from Capability.getDefault() and shared by every plan
     * built afterwards.
     */
    private static String[] headZeroKeys = null;
    private static String[] headTwoKeys = null;
    private static String[] headOtherKeys = null;
    private static String[] bodyZeroKeys = null;
    private static String[] bodyTwoKeys = null;
    private static String[] bodyOtherKeys = null;

    public static WaCacheInterface create(  String str) {
        return new CategoryCache(str);
    }

    /**
     * Returns null without throwing for a cache that is not a CategoryCache, or for a null name.
     * The memo key is the name, or "name#" plus the strategy's canonical class name, so one name
     * can hold one plan per strategy class.
     */
    public static CacheRequestPlan getPlan(  String str,   WaCacheInterface categoryCache,   WaOperStrategyInterface waOperStrategyInterface) {
          CacheRequestPlan cacheRequestPlan = null;
        if (!(categoryCache instanceof CategoryCache)) {
            new Throwable();

        } else if (str == null) {
            new Throwable();

        } else {
            CategoryCache cache = (com.wa.base.wa.cache.CategoryCache) categoryCache;
            String str2;
            if (waOperStrategyInterface == null) {
                str2 = str;
            } else {
                str2 = waOperStrategyInterface.getClass().getCanonicalName();
                str2 = new StringBuilder(String.valueOf(str)).append("#").append(str2).toString();
            }
            // A stored nullPlan is returned as it is, not rebuilt.
            if (cache.planMap != null) {
                cacheRequestPlan = (CacheRequestPlan) cache.planMap.get(str2);
            }
            if (cacheRequestPlan == null) {
                  HashMap hashMap;
                  HashMap hashMap2;
                // hashMap holds head operations only. hashMap2 holds head then body operations, so
                // a body entry overwrites a head entry with the same key.
                if (waOperStrategyInterface != null) {
                    hashMap = new HashMap();
                    waOperStrategyInterface.initHeadOperationsStrategy(hashMap);
                    hashMap2 = new HashMap();
                    waOperStrategyInterface.initHeadOperationsStrategy(hashMap2);
                    waOperStrategyInterface.initBodyOperationsStrategy(hashMap2);
                } else {
                    hashMap2 = null;
                    hashMap = null;
                }
                  HashMap defaultHead = new HashMap();
                Capability.getDefault().initHeadOperationsStrategy(defaultHead);
                  HashMap defaultAll = new HashMap();
                Capability.getDefault().initHeadOperationsStrategy(defaultAll);
                Capability.getDefault().initBodyOperationsStrategy(defaultAll);
                WaPlanConfig headConfig = new WaPlanConfig();
                WaPlanConfig bodyConfig = new WaPlanConfig();
                WaPlanConfig tailConfig = new WaPlanConfig();
                 // An empty array lets toArray allocate a String[] of the right size.
                 String[] strArr = new String[0];
                // keys are split by operation: 0 -> head plan, 2 -> body plan, anything else -> tail plan
                if (hashMap != null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList arrayList = new ArrayList();
                      Iterator it = hashMap.entrySet().iterator();
                    while (it.hasNext()) {
                          Map.Entry entry = (Map.Entry) it.next();
                        // Every value must be an Integer; any other type throws ClassCastException
                        // here.
                        if (((Integer) entry.getValue()).intValue() == 0) {
                            zeroList.add((String) entry.getKey());
                        } else if (((Integer) entry.getValue()).intValue() == 2) {
                            twoList.add((String) entry.getKey());
                        } else {
                            arrayList.add((String) entry.getKey());
                        }
                    }
                    headConfig.strategyHeadKeys = (String[]) zeroList.toArray(strArr);
                    bodyConfig.strategyHeadKeys = (String[]) twoList.toArray(strArr);
                    tailConfig.strategyHeadKeys = (String[]) arrayList.toArray(strArr);
                }
                if (hashMap2 != null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                      Iterator it2 = hashMap2.entrySet().iterator();
                    while (it2.hasNext()) {
                          Map.Entry entry2 = (Map.Entry) it2.next();
                        if (((Integer) entry2.getValue()).intValue() == 0) {
                            zeroList.add((String) entry2.getKey());
                        } else if (((Integer) entry2.getValue()).intValue() == 2) {
                            twoList.add((String) entry2.getKey());
                        } else {
                            arrayList2.add((String) entry2.getKey());
                        }
                    }
                    headConfig.strategyKeys = (String[]) zeroList.toArray(strArr);
                    bodyConfig.strategyKeys = (String[]) twoList.toArray(strArr);
                    tailConfig.strategyKeys = (String[]) arrayList2.toArray(strArr);
                }
                // Computed only when an array is still null; later changes to the default
                // capability are not picked up.
                if (headZeroKeys == null || headTwoKeys == null || headOtherKeys == null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                      Iterator it3 = defaultHead.entrySet().iterator();
                    while (it3.hasNext()) {
                          Map.Entry entry3 = (Map.Entry) it3.next();
                        if (((Integer) entry3.getValue()).intValue() == 0) {
                            zeroList.add((String) entry3.getKey());
                        } else if (((Integer) entry3.getValue()).intValue() == 2) {
                            twoList.add((String) entry3.getKey());
                        } else {
                            arrayList3.add((String) entry3.getKey());
                        }
                    }
                    headZeroKeys = (String[]) zeroList.toArray(strArr);
                    headTwoKeys = (String[]) twoList.toArray(strArr);
                    headOtherKeys = (String[]) arrayList3.toArray(strArr);
                }
                headConfig.defaultHeadKeys = headZeroKeys;
                bodyConfig.defaultHeadKeys = headTwoKeys;
                tailConfig.defaultHeadKeys = headOtherKeys;

                if (bodyZeroKeys == null || bodyTwoKeys == null || bodyOtherKeys == null) {
                    ArrayList zeroList = new ArrayList();
                    ArrayList twoList = new ArrayList();
                    ArrayList arrayList4 = new ArrayList();
                      Iterator it4 = defaultAll.entrySet().iterator();
                    while (it4.hasNext()) {
                          Map.Entry entry4 = (Map.Entry) it4.next();
                        if (((Integer) entry4.getValue()).intValue() == 0) {
                            zeroList.add((String) entry4.getKey());
                        } else if (((Integer) entry4.getValue()).intValue() == 2) {
                            twoList.add((String) entry4.getKey());
                        } else {
                            arrayList4.add((String) entry4.getKey());
                        }
                    }
                    bodyZeroKeys = (String[]) zeroList.toArray(strArr);
                    bodyTwoKeys = (String[]) twoList.toArray(strArr);
                    bodyOtherKeys = (String[]) arrayList4.toArray(strArr);
                }
                headConfig.defaultKeys = bodyZeroKeys;
                bodyConfig.defaultKeys = bodyTwoKeys;
                tailConfig.defaultKeys = bodyOtherKeys;
                cacheRequestPlan = new CacheRequestPlan(str);
                // An empty section stays null, so enqueue skips its step.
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

                // A plan with no sections is memoised as nullPlan, but the plan just built is
                // still returned to this caller.
                if (str2 != null && (cacheRequestPlan.headPlan != null || cacheRequestPlan.bodyPlan != null || cacheRequestPlan.tailPlan != null)) {
                    cache.planMap.put(str2, cacheRequestPlan);
                } else {
                    cache.planMap.put(str2, CategoryCache.nullPlan);
                }
            }
        }
        return cacheRequestPlan;
    }
}
