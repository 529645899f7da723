package com.uc.framework;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A full-size layer that holds floating views (panels, the window manager's content). It is
 * either added to the system window manager on its own (useWindowManager) or lives inside the
 * activity's layout.
 */
public class OverlayView extends FrameLayout {
    private static BaseWindowManager sWindowManager;

    /** True when this view is added to the system window manager rather than to a layout. */
    public boolean useWindowManager = true;
    /** True while a panel shows in this view as a layer of the window layout. */
    public boolean mLayerMode = false;

    public OverlayView(Context context) {
        super(context);
    }

    public static void setWindowManager(BaseWindowManager windowManager) {
        sWindowManager = windowManager;
    }

    public static BaseWindowManager getWindowManager() {
        return sWindowManager;
    }
}
