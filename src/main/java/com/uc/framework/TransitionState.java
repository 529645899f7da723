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
     * WINDOW_01..WINDOW_14 run 0 to 13 in declaration order. Inserting a line shifts every later value.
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

    /**
     * The window animators by name, in the order of the numbered values above: NONE is
     * WINDOW_01 and FADE is WINDOW_14 (see AbstractWindow.setTransitionState).
     */
    public static final int NONE = WINDOW_01;
    public static final int ACCOUNT_HIDE = WINDOW_02;
    public static final int ACCOUNT_SHOW = WINDOW_03;
    /** The login window's push from the user centre: its transition ends with the login window shown. */
    public static final int accountLogin = ACCOUNT_HIDE;
    public static final int WEB_WINDOW = WINDOW_04;
    public static final int WEATHER_EXPAND = WINDOW_05;
    public static final int WEATHER_VIEW = WINDOW_06;
    public static final int PIC_VIEW_TITLE = WINDOW_07;
    public static final int VIDEO_IMMERSION = WINDOW_08;
    public static final int VIDEO_FADE_IN = WINDOW_09;
    public static final int VIDEO_WINDOW_LAYER = WINDOW_10;
    public static final int WEMEDIA_CARD = WINDOW_11;
    public static final int PIC_VIEW_FORWARD = WINDOW_12;
    public static final int PIC_VIEW_BACKWARD = WINDOW_13;
    public static final int FADE = WINDOW_14;
    /** The default window animation: no special animator. */
    public static final int DEFAULT = NONE;

    /** States of the windows' own enter and exit transitions. */
    public static final int ENTER = nextId();
    public static final int EXIT = nextId();
    public static final int NORMAL = nextId();
    public static final int ANIMATE_IN = nextId();
    public static final int ZOOM_FROM_RECT = nextId();
    public static final int EXIT_DEFAULT = nextId();
    public static final int EXIT_TO_RECT = nextId();
}
