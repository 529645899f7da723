/*
 * Hands out consecutive int IDs for business types from a counter during class initialization, so
 * the values follow declaration order: BUSINESS_TYPE_0 is 0, BUSINESS_TYPE_11 is 11, NEWS_SPLASH
 * is 12, and so on through SEARCH_HOTWORD at 15.
 */
package com.uc.business;

public final class BusinessIds {

    private static int nextTypeIdValue = 0;

    /**
     * Inserting or reordering a line shifts every later ID. These are not compile-time constants,
     * so they cannot serve as switch case labels.
     */
    public static final int BUSINESS_TYPE_0 = nextTypeId();
    public static final int BUSINESS_TYPE_1 = nextTypeId();
    public static final int BUSINESS_TYPE_2 = nextTypeId();
    public static final int BUSINESS_TYPE_3 = nextTypeId();
    public static final int BUSINESS_TYPE_4 = nextTypeId();
    public static final int BUSINESS_TYPE_5 = nextTypeId();
    public static final int BUSINESS_TYPE_6 = nextTypeId();
    public static final int BUSINESS_TYPE_7 = nextTypeId();
    public static final int BUSINESS_TYPE_8 = nextTypeId();
    public static final int BUSINESS_TYPE_9 = nextTypeId();
    public static final int BUSINESS_TYPE_10 = nextTypeId();
    public static final int BUSINESS_TYPE_11 = nextTypeId();
    public static final int NEWS_SPLASH = nextTypeId();
    public static final int WEATHER_NEWS = nextTypeId();
    public static final int CITY_LIST = nextTypeId();
    public static final int SEARCH_HOTWORD = nextTypeId();
    
    private static int nextTypeId() {
        return nextTypeIdValue++;
    }
}
