/*
 * Runnable that, when run, passes the host of the FadeAnimatorListener given at construction to
 * HomepageUtils.clearAndDetach.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

final class DelayedRefresh implements Runnable {
    // ~ Instance fields
    // --------------------------------------------------------------------------------------------
    final FadeAnimatorListener owner;

    // ~ Constructors
    // -----------------------------------------------------------------------------------------------
    DelayedRefresh(FadeAnimatorListener listener) {
        owner = listener;
    }

    // ~ Methods
    // -----------------------------------------------------------------------------------------------------
    @Override
    public final void run() {
        // owner.host is read when the task executes, not when it was created, so it reflects that
        // field at run time.
        HomepageUtils.clearAndDetach(owner.host);
    }
}
