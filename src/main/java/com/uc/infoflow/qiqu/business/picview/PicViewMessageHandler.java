/*
 * Contract for picture-viewer handlers: asynchronous messages, and synchronous ones that return a
 * result.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.os.Message;

public abstract class PicViewMessageHandler {
    public abstract void handleMessage(Message message);

    public abstract Object handleMessageSync(Message message);
}
