/*
 * Runnable that holds the arguments of a delayed load: when run, it may set the window's animation
 * type from position, then has the controller finish loading the window for the stored uid and
 * force flag.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.action;

import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PersonalInfoWindow;

final class DelayedLoadTask implements Runnable {
    final int position;
    final PersonalInfoWindow view;
    final String uid;
    final boolean force;
    final PersonalInfoController controller;

    DelayedLoadTask(PersonalInfoController personalInfoController, int position, PersonalInfoWindow personalInfoWindow, String uid, boolean force) {
        this.controller = personalInfoController;
        this.position = position;
        this.view = personalInfoWindow;
        this.uid = uid;
        this.force = force;
    }

    @Override
    public final void run() {
        // Zero or negative positions leave the animation type unchanged.
        if (this.position > 0) {
            this.view.setAnimationType(this.position);
        }
        this.controller.finishLoad(this.view, this.uid, this.force);
    }
}
