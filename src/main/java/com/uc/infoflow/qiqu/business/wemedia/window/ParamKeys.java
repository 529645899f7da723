package com.uc.infoflow.qiqu.business.wemedia.window;

/**
 * Keys of the wemedia homepage's ActionParams. Where the homepage windows put a key under its
 * app-wide name (window, subscriber id, stat info, notify item, tab id, wemedia info, url, a tab's
 * column id and refresh flag), the key here is that same key. The others are assigned at class
 * initialization in declaration order, so they are not compile-time constants and cannot be switch
 * case labels.
 */
public final class ParamKeys {
    private static int nextId = 0;

    public static final int MESSAGE_ID_9 = com.uc.infoflow.qiqu.base.params.ParamKeys.KEY_COLUMN_ID;
    public static final int MESSAGE_ID_10 = com.uc.infoflow.qiqu.base.params.ParamKeys.KEY_FROM_TAB_CHANGE;
    public static final int MESSAGE_ID_11 = allocateId();
    public static final int MESSAGE_ID_12 = allocateId();
    public static final int MESSAGE_ID_13 = com.uc.infoflow.qiqu.base.params.ParamKeys.KEY_NOTIFY_ITEM;
    public static final int MESSAGE_ID_14 = com.uc.infoflow.qiqu.base.params.ParamKeys.WINDOW;
    public static final int MESSAGE_ID_15 = com.uc.infoflow.qiqu.base.params.ParamKeys.SUBSCRIBER_ID;
    public static final int MESSAGE_ID_16 = allocateId();
    public static final int MESSAGE_ID_17 = allocateId();
    public static final int MESSAGE_ID_18 = allocateId();
    public static final int MESSAGE_ID_19 = com.uc.infoflow.qiqu.base.params.ParamKeys.STAT_INFO;
    public static final int MESSAGE_ID_20 = allocateId();
    public static final int MESSAGE_ID_21 = com.uc.infoflow.qiqu.base.params.ParamKeys.WE_MEDIA_INFO;
    public static final int MESSAGE_ID_22 = com.uc.infoflow.qiqu.base.params.ParamKeys.TAB_ID;
    public static final int MESSAGE_ID_1 = allocateId();
    public static final int MESSAGE_ID_2 = allocateId();
    public static final int MESSAGE_ID_3 = allocateId();
    public static final int MESSAGE_ID_4 = allocateId();
    public static final int MESSAGE_ID_5 = allocateId();
    public static final int MESSAGE_ID_6 = allocateId();
    public static final int MESSAGE_ID_7 = com.uc.infoflow.qiqu.base.params.ParamKeys.URL;
    public static final int MESSAGE_ID_8 = allocateId();

    // Hands out sequential ids starting at 0, in declaration order.
    private static int allocateId() {
        return nextId++;
    }
}
