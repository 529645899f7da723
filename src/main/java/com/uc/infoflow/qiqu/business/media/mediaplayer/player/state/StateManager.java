/*
 * Owns one BaseState handler for each of six status classes (hover, play, display, lock, extend,
 * danmaku), each built from the caller's default value, and routes player messages to them. If
 * addInterceptInfo registered a class list for a code, handleMessage offers the code to those
 * classes in order and stops at the first that accepts. Otherwise it broadcasts the code to every
 * handler and reports whether any accepted. Handlers send commands back through this object, which
 * forwards them unchanged to the outer ICommandProcessor. getState exposes each handler's current
 * value.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import android.util.SparseArray;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.BaseState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IStateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StateManager implements IStateManager {
    private ICommandProcessor commandProcessor;
    /**
     * Message code to a Class[] of status classes, filled only by addInterceptInfo.
     */
    private SparseArray interceptMap;
    /**
     * Status class to its BaseState handler. Because it is a HashMap, broadcast order is not
     * defined.
     */
    private Map stateHandlers;

    public StateManager(ICommandProcessor commandProcessor, Map defaultStates) {
        this.commandProcessor = commandProcessor;
        interceptMap = new SparseArray();
        // An empty map, or one missing any of the six status classes, is rejected before any
        // handler is built.
        if (defaultStates.size() <= 0
                || !defaultStates.containsKey(MediaPlayerStateData.HoverStatus.class)
                || !defaultStates.containsKey(MediaPlayerStateData.PlayStatus.class)
                || !defaultStates.containsKey(MediaPlayerStateData.DisplayStatus.class)
                || !defaultStates.containsKey(MediaPlayerStateData.LockStatus.class)
                || !defaultStates.containsKey(MediaPlayerStateData.ExtendStatus.class)
                || !defaultStates.containsKey(MediaPlayerStateData.DanmakuStatus.class)) {
            throw new IllegalArgumentException("defaultStates must contains HoverStatus, PlayStatus, " +
                    "DisplayStatus, LockStatus, ExtendStatus");
        }
        stateHandlers = new HashMap();
        // Every handler receives this manager as its command processor, so their commands pass
        // through processCommand below.
        stateHandlers.put(MediaPlayerStateData.HoverStatus.class, new HoverStatusState(this,
                (IState) defaultStates.get(MediaPlayerStateData.HoverStatus.class)));
        stateHandlers.put(MediaPlayerStateData.PlayStatus.class, new PlayStatusState(this,
                (IState) defaultStates.get(MediaPlayerStateData.PlayStatus.class)));
        stateHandlers.put(MediaPlayerStateData.DisplayStatus.class, new DisplayStatusState(this,
                (IState) defaultStates.get(MediaPlayerStateData.DisplayStatus.class)));
        stateHandlers.put(MediaPlayerStateData.LockStatus.class, new LockStatusState(this,
                (IState) defaultStates.get(MediaPlayerStateData.LockStatus.class)));
        stateHandlers.put(MediaPlayerStateData.ExtendStatus.class, new ExtendStatusState(this,
                (IState) defaultStates.get(MediaPlayerStateData.ExtendStatus.class)));
        stateHandlers.put(MediaPlayerStateData.DanmakuStatus.class, new DanmakuStatusState(this,
                (IState) defaultStates.get(MediaPlayerStateData.DanmakuStatus.class)));
    }

    @Override
    public final boolean processCommand(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        return commandProcessor.processCommand(msgCode, uCParams, uCParams2);
    }

    @Override
    public final boolean handleMessage(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        boolean isProcessed = false;
        Object interceptInfo = interceptMap.get(msgCode);
        if (interceptInfo != null) {
            Class[] interceptStateClass = (Class[]) interceptInfo;
            for (int i = 0; i < interceptStateClass.length; i++) {
                // Listed classes with no handler are skipped. For example, with intercept list
                // [HoverStatus, PlayStatus] for code 10000, if the hover handler accepts, the play
                // handler never sees the message.
                BaseState state = (BaseState) stateHandlers.get(interceptStateClass[i]);
                if (state != null) {
                    if (state.handleMessage(msgCode, uCParams, uCParams2)) {
                        isProcessed = true;
                        break;
                    }
                }
            }
        } else {
            // The broadcast has no early exit: every handler receives the message even after one
            // has accepted it, and the results are ORed together.
            for (Map.Entry value : (Set<Map.Entry>) stateHandlers.entrySet()) {
                boolean value2 = ((BaseState) value.getValue()).handleMessage(msgCode, uCParams, uCParams2) | isProcessed;
                isProcessed = value2;
            }
        }
        return isProcessed;
    }

    @Override
    public final void addInterceptInfo(int actionId, Class... statusClasses) {
        // Replaces any earlier list for the same code. Calling this with no classes stores an
        // empty array, and that code is then handled by no state, so handleMessage returns false
        // for it.
        interceptMap.put(actionId, statusClasses);
    }

    @Override
    public final IState getState(Class stateClass) {
        BaseState state = (BaseState) stateHandlers.get(stateClass);
        // Returns null for a class with no handler.
        return state != null ? state.currentState : null;
    }
}
