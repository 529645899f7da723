/*
 * When run, calls the window's showRoles with its roleList, which is read at run time rather than
 * when the runnable is built.
 */
package com.uc.infoflow.qiqu.business.role;

final class ShowCardRunnable implements Runnable {
    final UserRoleWindow window;

    ShowCardRunnable(UserRoleWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        this.window.showRoles(this.window.roleList);
    }
}
