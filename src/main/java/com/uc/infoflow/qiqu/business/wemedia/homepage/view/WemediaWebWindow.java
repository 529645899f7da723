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
    public final void updateColors() {
        super.updateColors();
        // Cleared after the base picks its theme colours, so the homepage's loading view always
        // draws on a transparent background.
        backgroundColor = 0;
    }
}
