/*
 * A Runnable that, when run, passes the Bundle given at construction to the owner's sendUserInfo
 * on whichever thread runs the task.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import android.os.Bundle;

final class BundleDispatchTask implements Runnable {
    final JsCommandHandler2 mOwner;
    final Bundle mBundle;

    BundleDispatchTask(JsCommandHandler2 owner, Bundle bundle) {
        mOwner = owner;
        mBundle = bundle;
    }

    @Override
    public final void run() {
        mOwner.sendUserInfo(mBundle);
    }
}
