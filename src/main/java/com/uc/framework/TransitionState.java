package com.uc.framework;

public final class TransitionState {
    /**
     * Must stay above the constants, because static fields initialize in text order.
     */
    private static int mId = 0;
    private static int nextId() {
        return mId++;
    }

    /**
     * Values run 0 to 13 in declaration order. Inserting a line shifts every later value.
     */
    public static final int WINDOW_01 = nextId();
    public static final int WINDOW_02 = nextId();
    public static final int WINDOW_03 = nextId();
    public static final int WINDOW_04 = nextId();
    public static final int WINDOW_05 = nextId();
    public static final int WINDOW_06 = nextId();
    public static final int WINDOW_07 = nextId();
    public static final int WINDOW_08 = nextId();
    public static final int WINDOW_09 = nextId();
    public static final int WINDOW_10 = nextId();
    public static final int WINDOW_11 = nextId();
    public static final int WINDOW_12 = nextId();
    public static final int WINDOW_13 = nextId();
    public static final int WINDOW_14 = nextId();
}
