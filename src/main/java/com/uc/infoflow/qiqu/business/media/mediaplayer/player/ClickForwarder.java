/*
 * Click listener that forwards every click to the controller's observer as message 10016,
 * whichever view was clicked.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {
    final ControllerBase controller;

    ClickForwarder(ControllerBase controllerBase) {
        this.controller = controllerBase;
    }

    @Override
    public final void onClick(View v) {
        this.controller.observer.handleMessage(10016, null, null);
    }
}
