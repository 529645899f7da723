package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IStateManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.StateChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide hub of the player's states: the state machine of the newest player and the
 * listeners of each status class, told when a state of that class changes.
 */
public final class PlayerStateManager {
    private static PlayerStateManager sInstance;
    /** The state machine of the most recently created player. */
    public IStateManager stateManager;
    /** Status class to its list of {@link StateChangedListener}s. */
    public Map listeners = new HashMap();

    private PlayerStateManager() {
    }

    public static synchronized PlayerStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerStateManager();
        }
        return sInstance;
    }

    public final void addListener(Class stateClass, StateChangedListener listener) {
        List list = (List) listeners.get(stateClass);
        if (list == null) {
            list = new ArrayList();
            listeners.put(stateClass, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public final void notifyStateChanged(Class stateClass, IState oldState, IState newState) {
        List list = (List) listeners.get(stateClass);
        if (list != null) {
            // a copy, so that a listener may register or leave while being told
            for (Object listener : new ArrayList(list)) {
                ((StateChangedListener) listener).notifyStateChanged(stateClass, oldState, newState);
            }
        }
    }
}
