package com.uc.infoflow.qiqu.business.wemedia.window;

/**
 * Ids are assigned at class initialization in declaration order, not by the number in the name.
 * MESSAGE_ID_9 is 0, MESSAGE_ID_22 is 13, MESSAGE_ID_1 is 14 and MESSAGE_ID_8 is 21. Moving a
 * declaration shifts every later value. These are not compile-time constants, so they cannot be
 * switch case labels.
 */
public final class ParamKeys {
    private static int nextId = 0;

    public static final int MESSAGE_ID_9 = allocateId();
    public static final int MESSAGE_ID_10 = allocateId();
    public static final int MESSAGE_ID_11 = allocateId();
    public static final int MESSAGE_ID_12 = allocateId();
    public static final int MESSAGE_ID_13 = allocateId();
    public static final int MESSAGE_ID_14 = allocateId();
    public static final int MESSAGE_ID_15 = allocateId();
    public static final int MESSAGE_ID_16 = allocateId();
    public static final int MESSAGE_ID_17 = allocateId();
    public static final int MESSAGE_ID_18 = allocateId();
    public static final int MESSAGE_ID_19 = allocateId();
    public static final int MESSAGE_ID_20 = allocateId();
    public static final int MESSAGE_ID_21 = allocateId();
    public static final int MESSAGE_ID_22 = allocateId();
    public static final int MESSAGE_ID_1 = allocateId();
    public static final int MESSAGE_ID_2 = allocateId();
    public static final int MESSAGE_ID_3 = allocateId();
    public static final int MESSAGE_ID_4 = allocateId();
    public static final int MESSAGE_ID_5 = allocateId();
    public static final int MESSAGE_ID_6 = allocateId();
    public static final int MESSAGE_ID_7 = allocateId();
    public static final int MESSAGE_ID_8 = allocateId();

    // Hands out sequential ids starting at 0, in declaration order.
    private static int allocateId() {
        return nextId++;
    }
}
