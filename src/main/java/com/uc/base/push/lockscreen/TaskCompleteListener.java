/*
 * On each completed resource load, rebuilds lock-screen data from the cached push message and
 * dispatches event 22 with its bundle if that message's image is now cached.
 */
package com.uc.base.push.lockscreen;

import com.uc.base.push.PushMessage;
import com.uc.base.push.helper.PushMessageCache;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.system.context.AppContextHolder;

final class TaskCompleteListener implements ResDownloader.IDownloadTaskStateListener
{
    final LockScreenHandler handler;

    TaskCompleteListener(LockScreenHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void  onComplete()
    {
        PushMessage msg = PushMessageCache.getCachedMessage();
        // With no cached message, the completion is ignored.
        if(msg != null)
        {
            LockScreenData data = new LockScreenData(msg);
            // Completions for other images do not dispatch, because the check looks at this
            // message's own icon or poster.
            if (LockScreenHandler.isDownloadFinished(data))
            {
                PushSwitchChecker.dispatch(AppContextHolder.getApplicationContext(), 22, data.getBundle());
            }
        }
    }

}
