/*
 * Handles the result of an interest-card upload for a UserRoleWindow. On failure the window always
 * exits and shows a toast. On success the window exits, posts two messages and opens the channel
 * page.
 */
package com.uc.infoflow.qiqu.business.role;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;

final class UploadResultListener implements InterestCardManager.UploadListener {
    final UserRoleWindow window;

    UploadResultListener(UserRoleWindow window) {
        this.window = window;
    }

    @Override
    public final void onUploadSuccess() {
        // Success does nothing at all when interestView is null. The refresh message carries the
        // Long 100 in obj.
        if (this.window.interestView != null) {
            this.window.onWindowExitEvent(true);
            this.window.msgDispatcher.sendEmptyMessageDelayed(MessageIds.MSG_ROLE_UPLOAD_SUCCESS, 0L);
            Message message = Message.obtain();
            message.what = MessageIds.MSG_ROLE_UPLOAD_REFRESH;
            message.obj = Long.valueOf(100);
            this.window.msgDispatcher.sendMessageDelayed(message, 0);
            UserRoleWindow.openChannelPage(this.window);
        }
    }

    @Override
    public final void onUploadFailed() {
        this.window.onWindowExitEvent(true);
        UserRoleWindow.showUploadFailToast();
    }
}
