package com.uc.framework;

public final class NotificationIds {
    /**
     * This must be declared above the constants. Static fields initialize in text order, so a
     * later "= 0" would reset the counter after the ids were handed out, and getCount would return
     * 0.
     */
    private static int sNextId = 0;
    private static int nextId() {
        return sNextId++;
    }

    /**
     * Ids follow declaration order starting at 0, so THEME_CHANGED is 2 and PANEL_REQUEST is 13.
     * Inserting or moving a line shifts every id after it.
     */
    public static final int MESSAGE_01 = nextId();
    public static final int MESSAGE_02 = nextId();
    public static final int THEME_CHANGED = nextId();
    public static final int MESSAGE_04 = nextId();
    public static final int MESSAGE_05 = nextId();
    public static final int MESSAGE_06 = nextId();
    public static final int MESSAGE_07 = nextId();
    public static final int MESSAGE_08 = nextId();
    public static final int MESSAGE_09 = nextId();
    public static final int MESSAGE_10 = nextId();
    public static final int MESSAGE_11 = nextId();
    public static final int MESSAGE_12 = nextId();
    public static final int MESSAGE_13 = nextId();
    public static final int PANEL_REQUEST = nextId();

    public static final int MESSAGE_15 = nextId();
    public static final int MESSAGE_16 = nextId();
    public static final int MESSAGE_17 = nextId();
    public static final int MESSAGE_18 = nextId();
    public static final int MESSAGE_19 = nextId();
    public static final int MESSAGE_20 = nextId();
    public static final int MESSAGE_21 = nextId();
    public static final int MESSAGE_22 = nextId();
    public static final int MESSAGE_23 = nextId();
    public static final int MESSAGE_24 = nextId();
    public static final int MESSAGE_25 = nextId();
    public static final int MESSAGE_26 = nextId();
    public static final int MESSAGE_27 = nextId();
    public static final int MESSAGE_28 = nextId();
    public static final int MESSAGE_29 = nextId();
    public static final int MESSAGE_30 = nextId();
    public static final int MESSAGE_31 = nextId();
    public static final int MESSAGE_32 = nextId();
    public static final int MESSAGE_33 = nextId();
    public static final int MESSAGE_34 = nextId();
    public static final int MESSAGE_35 = nextId();
    public static final int MESSAGE_36 = nextId();
    public static final int MESSAGE_37 = nextId();
    public static final int MESSAGE_38 = nextId();
    public static final int MESSAGE_39 = nextId();
    public static final int MESSAGE_40 = nextId();
    public static final int MESSAGE_41 = nextId();
    public static final int MESSAGE_42 = nextId();
    public static final int MESSAGE_43 = nextId();
    public static final int MESSAGE_44 = nextId();
    public static final int MESSAGE_45 = nextId();
    public static final int MESSAGE_46 = nextId();
    public static final int MESSAGE_47 = nextId();
    public static final int MESSAGE_48 = nextId();
    public static final int MESSAGE_49 = nextId();
    public static final int MESSAGE_50 = nextId();
    public static final int MESSAGE_51 = nextId();
    public static final int MESSAGE_52 = nextId();
    public static final int MESSAGE_53 = nextId();
    public static final int MESSAGE_54 = nextId();
    public static final int MESSAGE_55 = nextId();
    public static final int MESSAGE_56 = nextId();
    public static final int MESSAGE_57 = nextId();
    public static final int MESSAGE_58 = nextId();
    public static final int MESSAGE_59 = nextId();
    public static final int MESSAGE_60 = nextId();
    public static final int MESSAGE_61 = nextId();
    public static final int MESSAGE_62 = nextId();
    public static final int MESSAGE_63 = nextId();

    public static final int MESSAGE_64 = nextId();

    /**
     * Returns 64, one past the highest id, so it can size an array indexed by id.
     */
    public static int getCount() {
        return sNextId;
    }
}
