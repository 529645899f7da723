/*
 * Holds the dispatch state shared by PushMessengerIMPL and MessageDispatcher: the handler class
 * names registered per message type, the cached handler instances, and the dispatcher, whose
 * thread starts along with the manager.
 */
package com.uc.base.push.dispatcher;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;

public class PushManager
{

    public PushManager(Context context)
    {
        handlersByName = new HashMap();
        policiesByWhat = new SparseArray();
        mContext = context;
        dispatcher = new MessageDispatcher(this);
    }

    // Instantiates the named handler class through its (Context, PushManager) constructor, or returns null.
    final PushHandler createHandler(String s)
    {
        PushHandler pushhandler = null;
        try
        {
            // Any throwable, such as a missing class or constructor, is swallowed and yields null.
            Object obj = Class.forName(s).getConstructor(Context.class, PushManager.class).newInstance(mContext, this);
            if(obj instanceof PushHandler)
                pushhandler = (PushHandler)obj;
        }
        catch(Throwable throwable)
        {
        }
        return pushhandler;
    }

    /**
     * Keyed by class name and touched only on the dispatcher thread.
     */
    HashMap handlersByName;
    SparseArray policiesByWhat;
    public final MessageDispatcher dispatcher;
    private final Context mContext;
}
