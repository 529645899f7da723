/*
 * Base class for push handlers. Subclasses need a public (Context, PushManager) constructor so
 * they can be created reflectively, and handleMessage runs on the dispatcher thread.
 */
package com.uc.base.push.dispatcher;

import android.content.Context;
import android.os.Message;

public abstract class PushHandler
{

    public PushHandler(Context context, PushManager pushmanager)
    {
        mContext = context;
        mManager = pushmanager;
    }

    public abstract void handleMessage(Message message);

    public final Context mContext;
    public final PushManager mManager;
}
