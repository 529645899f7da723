/*
 * Finishes a push animation: drops the current window's hardware layer when one is set, completes
 * the push, then removes itself from the owner's pending runnables.
 */
package com.uc.framework;

import android.view.View;

import com.uc.base.util.device.HardwareUtil;

final class AnimStopTask implements Runnable {
	final PushAnimatorListener mHost;

    AnimStopTask(PushAnimatorListener _host) {
    	mHost = _host;
    }

    @Override
    public final void run() {
    	if (mHost.owner.currentWindow != null) {
            HardwareUtil.setLayerType(mHost.owner.currentWindow, View.LAYER_TYPE_NONE);
        }
        mHost.owner.completePush();
        mHost.owner.pendingRunnables.remove(this);
    }
}
