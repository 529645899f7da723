/*
 * Reacts to the share platform window using MediaPlayerManager's loadPending and loadDone flags.
 * Picking a platform clears a pending load and sends commandId457 with true, then marks the load
 * done whether or not one was pending. When the window pops with a load pending but not done, it
 * asks the owner to resume video and clears the pending flag. Doodle clicks do nothing, and the
 * platform info list is null.
 */
package com.uc.infoflow.qiqu.business.media;

import android.content.Intent;
import android.os.Message;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.SharePlatformWindow;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

import java.util.ArrayList;

final class SharePlatformListener implements SharePlatformWindow.IPlatformWindowListener {
    final MediaPlayerManager owner;

    SharePlatformListener(MediaPlayerManager mediaPlayerManager) {
        owner = mediaPlayerManager;
    }

    @Override
    public final void onSharePlatformSeleted(ShareItem shareItem) {
        if (owner.loadPending) {
            MediaPlayerManager.clearLoadPending(owner);
            Message obtain = Message.obtain();
            obtain.what = MessageIds.commandId457;
            obtain.obj = Boolean.valueOf(true);
            MessageDispatcher.getInstance().sendMessage(obtain);
        }
        MediaPlayerManager.markLoadDone(owner);
    }

    @Override
    public final void onDoodleClick(Intent intent) {

    }

    @Override
    public final ArrayList getSharePlatformInfoList() {
        return null;
    }

    @Override
    public final void onPlatformWindowPop() {
        if (owner.loadPending && !owner.loadDone) {
            owner.requestVideoResume();
            MediaPlayerManager.clearLoadPending(owner);
        }
    }
}
