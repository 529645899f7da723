/*
 * Controller that routes picture-viewer messages to one of two window handlers by message id. Each
 * handler is created on the first message that needs it and is kept afterwards. Ids in the first
 * table go to the infoflow PicViewWindow and ids in the second go to this package's PicViewWindow.
 * Any other id is dropped, or answered with null when the message is synchronous. Notifications
 * are forwarded only to handlers that already exist, so a handler never sees events sent before it
 * was created.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;

public final class PicViewMessageRouter extends BaseController {
    private com.uc.infoflow.qiqu.business.picview.infoflow.PicViewWindow mInfoflowHandler;
    private PicViewWindow mPicViewHandler;
    /**
     * This table is searched before mPicViewMessageIds, so an id listed in both tables would go to
     * the infoflow handler.
     */
    int[] mInfoflowMessageIds = new int[] { MessageIds.OPEN_PICTURE_VIEWER, MessageIds.IS_FROM_ALBUM, MessageIds.commandId251, MessageIds.IS_FROM_ALBUM,
            MessageIds.MSG_ARTICLE_UPDATED, MessageIds.UPDATE_PICTURE_VIEWER };
    int[] mPicViewMessageIds = new int[] { MessageIds.PREVIEW_IMAGE, MessageIds.commandId470 };

    public PicViewMessageRouter(ControllerContext controllerContext) {
        super(controllerContext);
    }

    @Override
    public final void handleMessage(Message msg) {
        PicViewMessageHandler app = getMessageHandler(msg.what);
        if (app != null)
            app.handleMessage(msg);
    }

    @Override
    public final Object handleMessageSync(Message msg) {
        PicViewMessageHandler app = getMessageHandler(msg.what);
        return app != null ? app.handleMessageSync(msg) : null;
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (mInfoflowHandler != null) {
            mInfoflowHandler.notify(event);
        }

        if (mPicViewHandler != null) {
            mPicViewHandler.notify(event);
        }
    }

    /**
     * Scans both tables in turn; each handler is given the shared environment and this router when
     * it is created.
     */
    private PicViewMessageHandler getMessageHandler(int msgId) {
        int i = 0;
        while (i < mInfoflowMessageIds.length) {
            if (mInfoflowMessageIds[i] == msgId) {
                if (mInfoflowHandler == null) {
                    mInfoflowHandler = new com.uc.infoflow.qiqu.business.picview.infoflow.PicViewWindow(mEnvironment, this);
                }
                return mInfoflowHandler;
            }
            i++;
        }
        i = 0;
        while (i < mPicViewMessageIds.length) {
            if (mPicViewMessageIds[i] == msgId) {
                if (mPicViewHandler == null) {
                    mPicViewHandler = new PicViewWindow(mEnvironment, this);
                }
                return mPicViewHandler;
            }
            i++;
        }
        return null;
    }
}
