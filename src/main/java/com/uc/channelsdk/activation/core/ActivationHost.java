/*
 * Bundles the activation helpers for one context: an ActivationController built from that context
 * and a LinkListenerDispatcher that shares the given BackViewManager, so links handled through
 * this host show or dismiss that manager's back view.
 */
package com.uc.channelsdk.activation.core;

import android.content.Context;

import com.uc.channelsdk.activation.core.backview.BackViewManager;
import com.uc.channelsdk.activation.core.backview.LinkListenerDispatcher;
import com.uc.channelsdk.activation.request.ActivationController;

public final class ActivationHost {
    public ActivationController lifecycleHook;
    public LinkListenerDispatcher linkParser;
    public boolean activationFlag;
    public boolean started;
    private Context context;

    public ActivationHost(Context context, BackViewManager backViewManager) {
        this.context = context;
        this.lifecycleHook = new ActivationController(this.context);
        this.linkParser = new LinkListenerDispatcher(backViewManager);
    }
}
