package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;

import com.uc.infoflow.qiqu.webcontent.webwindow.WebWindow;

/**
 * Web window for the homepage that keeps a back-reference to the window that created it.
 */
final class WemediaWebWindow extends WebWindow {
    // ~ Instance fields
    // --------------------------------------------------------------------------------------------
    final HomepageWindow owner;

    // ~ Constructors
    // -----------------------------------------------------------------------------------------------
    WemediaWebWindow(HomepageWindow window, Context context) {
        super(context);
        owner = window;
    }

    // ~ Methods
    // -----------------------------------------------------------------------------------------------------
    @Override
    public final void resetState() {
        super.resetState();
        // Cleared after the base reset so the reset always ends with this flag at zero, whatever
        // the base sets.
        stateFlag = 0;
    }
}
