/*
 * Ends a pop animation: resets the current window's layer type to none when a window is set,
 * completes the pop, then leaves the owner's pending runnables.
 */
package com.uc.framework;

import android.view.View;

import com.uc.base.util.device.HardwareUtil;

final class ClearLayerTask implements Runnable {
    final PopAnimatorListener mHost;

    ClearLayerTask(PopAnimatorListener _host) {
    	mHost = _host;
    }

    @Override
    public final void run() {
        if (mHost.owner.currentWindow != null) {
            HardwareUtil.setLayerType(mHost.owner.currentWindow, View.LAYER_TYPE_NONE);
        }
        mHost.owner.completePop();
        mHost.owner.pendingRunnables.remove(this);
    }
}
