/*
 * Dispatches messages by id to handlers, either queued on the main looper or run at once on the
 * calling thread. Queued messages go through a Handler built on the main looper with this object
 * as its callback, so handleMessage runs on the main thread. Sync calls invoke findHandler
 * directly and return the handler's result. findHandler asks the handlers added with addHandler,
 * in order of addition, and then the routes in fallbackRouter.
 */
package com.uc.framework.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.framework.NamedHandler;

import java.util.ArrayList;

public final class MsgDispatcher implements Handler.Callback {

	/**
	 * A target for dispatched messages: messages() lists the ids it takes, handleMessage serves
	 * queued delivery, and handleMessageSync serves synchronous delivery and returns its answer.
	 */
	public interface IMessageHandler {
        ArrayList messages();
        void handleMessage(Message msg);
        Object handleMessageSync(Message msg);
	}

    private int[] ignoredIds = new int[0];
    public ControllerManager fallbackRouter;

    /**
     * Guarded by this object's lock through the synchronized add, remove and findHandler methods.
     */
    ArrayList handlers = new ArrayList();
    private Handler handler = null;
    
    public MsgDispatcher() {
        if(handler == null) {
            handler = new NamedHandler(getClass().getName() + "37", Looper.getMainLooper(), this);
        }
    }
    
    //======================================================================
	// event
    
	public final boolean sendEmptyDelayed(int msgId, long delayMillis) {
		// obtainMessage takes a Message from the platform pool and sets its target to this
		// Handler.
		Message msg = handler.obtainMessage();
		msg.what = msgId;
        return handler.sendMessageDelayed(msg, delayMillis);
    }
	
    public final boolean sendMessageDelayed(int id, int arg0, int arg1) {
    	// Queued with no delay and a null obj; only what, arg1 and arg2 are set.
    	Message msg = handler.obtainMessage(id, arg0, arg1, null);
        return handler.sendMessageDelayed(msg, 0);
    }
    
    public final boolean sendDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }
	
	public final boolean postMessage(int msgId, int arg1, int arg2, Object object) {
		Message message = handler.obtainMessage(msgId, arg1, arg2, object);
		return handler.sendMessageDelayed(message, 0);
	}

	public final boolean postMessageDirect(int msgId, int arg1, int arg2, Object object) {
		return this.postMessage(msgId, arg1, arg2, object);
	}

	public final void removeMessages(int msgType) {
		// Drops queued messages with this id that have not been handled yet; synchronous
		// dispatches are not affected.
		handler.removeMessages(msgType);
	}

	// 先查已注册的handler，再按路由表找对应的controller
	private synchronized IMessageHandler findHandler(Message msg) {
		if(msg == null) {
			return null;
		}
		for(int i = 0;i < handlers.size(); i++) {
			IMessageHandler handler = (IMessageHandler)handlers.get(i);
			 ArrayList messages = handler.messages();
			// contains boxes msg.what to an Integer, so messages() must hold Integer ids for a
			// match; the first handler listing the id wins.
			if(messages != null && messages.contains(msg.what)) {
				return handler;
			}
		}
		if(fallbackRouter != null) {
			// A missing route gives a null binding, for which getControllerFor returns null; a
			// returned controller is used as the handler, so controllers are themselves message
			// handlers.
			IMessageHandler handler = fallbackRouter.getControllerFor(
					(ControllerManager.RouteBinding) fallbackRouter.messageRoutes.get(msg.what));
			if(handler != null) {
				return handler;
			}
		}
		return null;
	}

    @Override
    public final boolean handleMessage(Message msg) {
    	assert msg != null;
    	IMessageHandler handler = findHandler(msg);
    	// Returning false when no handler is found lets the Handler fall back to its own
    	// handleMessage, as the Handler.Callback contract defines.
    	boolean result = false;
        if(handler != null) {
            handler.handleMessage(msg);
            result = true;
        }
        return result;
    }
    
    public final Object dispatchSync(Message msg) {
    	assert msg != null;
    	// Runs on the calling thread, not the main looper, and returns null both when no handler
    	// is found and when the handler itself answers null.
    	IMessageHandler handler = findHandler(msg);
    	if(handler == null) {
    		return null;
    	}
    	return handler.handleMessageSync(msg);
    }
    
    public final Object dispatchEmptySync(int msgId) {
		// The message only carries fields to handleMessageSync; it is not queued, so delay and
		// target play no part.
		Message msg = handler.obtainMessage();
		msg.what = msgId;
    	return dispatchSync(msg);
    }
    
    public final Object dispatchWithObject(int msgId, Object obj) {
    	return dispatchSyncWithArgs(msgId, 0, 0, obj);
    }
    
    public final Object dispatchWithArgs(int msgId, int arg1, int arg2) {
    	return dispatchSyncWithArgs(msgId, arg1, arg2, null);
    }

    public final Object dispatchSyncWithArgs(int msgId, int arg1, int arg2, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = msgId;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
    	return dispatchSync(msg);
    }

    /**
     * Adds a handler that is asked, before the routes of the controller manager, whether it takes
     * a message id (see findHandler); a handler is added once.
     */
    public final synchronized void addHandler(IMessageHandler messageHandler) {
        if (messageHandler != null && !handlers.contains(messageHandler)) {
            handlers.add(messageHandler);
        }
    }

    public final synchronized void removeHandler(IMessageHandler messageHandler) {
        // Removing a handler not in the list does nothing; once removed, its ids fall through to
        // the fallback routes.
        handlers.remove(messageHandler);
    }

    //======================================================================
    // the names callers send by: queued on the main looper

    public final boolean sendMessage(Message msg) {
        // Message forms forward to sendDelayed, bare ids to sendEmptyDelayed, and forms with args
        // or obj to postMessage; omitted args default to 0, obj to null and delays to 0.
        return sendDelayed(msg, 0L);
    }

    public final boolean sendMessage(Message msg, long delayMillis) {
        return sendDelayed(msg, delayMillis);
    }

    public final boolean sendMessage(int msgId) {
        return sendEmptyDelayed(msgId, 0L);
    }

    public final boolean sendMessage(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final boolean sendMessage(int msgId, Object obj) {
        return postMessage(msgId, 0, 0, obj);
    }

    public final boolean sendMessage(int msgId, int arg1, int arg2) {
        return postMessage(msgId, arg1, arg2, null);
    }

    public final boolean sendMessage(int msgId, int arg1, int arg2, Object obj) {
        return postMessage(msgId, arg1, arg2, obj);
    }

    /**
     * Two args here mean id and delay, while the three-int overload means id, arg1 and arg2 with
     * no delay: sendMessageDelayed(7, 100) waits 100 ms, while sendMessageDelayed(7, 100, 0)
     * queues at once with arg1 100.
     */
    public final boolean sendMessageDelayed(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return sendDelayed(msg, delayMillis);
    }

    public final boolean sendMessageWithArgs(int msgId, int arg1, int arg2, Object obj) {
        return postMessage(msgId, arg1, arg2, obj);
    }

    public final boolean sendWithArgs(int msgId, int arg1, int arg2) {
        return postMessage(msgId, arg1, arg2, null);
    }

    public final boolean sendEmptyMessage(int msgId) {
        return sendEmptyDelayed(msgId, 0L);
    }

    public final boolean sendEmptyMessage(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final boolean sendEmptyMessageDelayed(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final boolean sendEmpty(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final boolean send(Message msg) {
        return sendDelayed(msg, 0L);
    }

    public final boolean send(int msgId, int arg1, int arg2, Object obj) {
        return postMessage(msgId, arg1, arg2, obj);
    }

    public final boolean sendCommand(int msgId) {
        return sendEmptyDelayed(msgId, 0L);
    }

    public final boolean sendCommand(int msgId, int arg1, int arg2, Object obj) {
        return postMessage(msgId, arg1, arg2, obj);
    }

    public final boolean sendCommandWithArgs(int msgId, int arg1, int arg2) {
        return postMessage(msgId, arg1, arg2, null);
    }

    public final boolean dispatchMessage(int msgId, int arg1, int arg2, Object obj) {
        return postMessage(msgId, arg1, arg2, obj);
    }

    public final boolean dispatchMessage(Message msg, long delayMillis) {
        return sendDelayed(msg, delayMillis);
    }

    public final boolean dispatch(Message msg, long delayMillis) {
        return sendDelayed(msg, delayMillis);
    }

    public final boolean dispatchId(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final void cancelMessage(int msgId) {
        removeMessages(msgId);
    }

    //======================================================================
    // the names callers send by: run at once on the calling thread, with the handler's answer

    public final Object dispatch(Message msg) {
        // The sync aliases below all end in dispatchSync and return the handler's answer, or null
        // when no handler takes the id.
        return dispatchSync(msg);
    }

    public final Object dispatch(int msgId) {
        return dispatchEmptySync(msgId);
    }

    public final Object sendMessageSync(Message msg) {
        return dispatchSync(msg);
    }

    public final Object sendMessageImmediately(Message msg) {
        return dispatchSync(msg);
    }

    public final Object sendMessageSync(int msgId) {
        return dispatchEmptySync(msgId);
    }

    public final Object sendMessageSync(int msgId, Object obj) {
        // Example: sendMessageSync(12, obj) builds a message with what 12, arg1 0, arg2 0 and that
        // obj, and returns whatever handleMessageSync returns for it.
        return dispatchSyncWithArgs(msgId, 0, 0, obj);
    }

    public final Object sendMessageSync(int msgId, int arg1, int arg2) {
        return dispatchSyncWithArgs(msgId, arg1, arg2, null);
    }

    public final Object sendMessageSync(int msgId, int arg1, int arg2, Object obj) {
        return dispatchSyncWithArgs(msgId, arg1, arg2, obj);
    }

    public final Object sendEmptyMessageSync(int msgId) {
        return dispatchEmptySync(msgId);
    }

    public final Object sendMessageSyncForResult(int msgId) {
        return dispatchEmptySync(msgId);
    }

    public final Object getSyncValue(int msgId) {
        return dispatchEmptySync(msgId);
    }

    public final Object getData(int msgId) {
        return dispatchEmptySync(msgId);
    }

    public final Object queryMessageSync(int msgId) {
        return dispatchEmptySync(msgId);
    }
}
