/*
 * Base for player views that mirror chosen global player states into their own
 * MediaPlayerStateData rule table. The constructor runs the hooks in a fixed order:
 * collectStateClasses names the states, register subscribes to PlayerStateManager and seeds their
 * current values, configureStates fills the rules, and then onViewReady runs. After that, each
 * state change is written into the matching dimension, and a real change refreshes the table.
 * These hooks run before the subclass's field initializers, so they must not rely on subclass
 * fields being set.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.content.Context;

import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.StateChangedListener;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.PlayerStateManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayerView implements ICommandProcessor, IObserver, StateChangedListener {
    public Context mContext;
    public IObserver observer;
    private MediaPlayerStateData stateData;

    protected abstract void collectStateClasses(List list);

    protected abstract void configureStates(MediaPlayerStateData mediaPlayerStateData);

    public BasePlayerView(Context context, IObserver iObserver) {
        this.mContext = context;
        this.observer = iObserver;
        this.stateData = new MediaPlayerStateData();
        register();
        configureStates(this.stateData);
        onViewReady();
    }

    protected void onViewReady() {
    }

    @Override
    public void notifyStateChanged(Class cls, IState iState, IState iState2) {
        MediaPlayerStateData stateData = this.stateData;
        // stateIndexes maps a registered state class to its dimension index. A change to a class
        // that was never registered is ignored.
        Integer index = (Integer) stateData.stateIndexes.get(cls);
        if (index != null) {
            MulDimensionStateData mulDimension = stateData.mulDimension;
            int dimensionIndex = index;
            int value = iState2.value();
            // A value that isValidValue rejects is dropped, and the dimension keeps its old value.
            if (MulDimensionStateData.isValidValue(value)) {
                // A missing dimension at this index is treated as unchanged, so no refresh
                // happens.
                MulDimensionStateData.Dimension dimension = (MulDimensionStateData.Dimension) mulDimension.dimensions.get(dimensionIndex);
                boolean changed;
                // Only a changed dimension value triggers a refresh.
                if (dimension != null && dimension.currentValue != value) {
                    dimension.currentValue = value;
                    changed = true;
                } else {
                    changed = false;
                }
                if (changed) {
                    mulDimension.refresh();
                }
            }
        }
    }

    public void onThemeChanged() {
    }

    public void refresh() {
        // Recomputes from the dimension values already stored, whether or not anything changed.
        this.stateData.mulDimension.refresh();
    }

    private void register() {
        List arrayList = new ArrayList();
        collectStateClasses(arrayList);
        // If the subclass lists no classes, nothing is subscribed and no states are seeded.
        if (arrayList.size() > 0) {
            this.stateData.setStateClasses(arrayList);
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                PlayerStateManager.getInstance().addListener((Class) arrayList.get(size), this);
            }
            IState[] iStateArr = new IState[arrayList.size()];
            for (int i = 0; i < iStateArr.length; i++) {
                PlayerStateManager manager = PlayerStateManager.getInstance();
                Class cls = (Class) arrayList.get(i);
                // If the manager has no inner state manager yet, that slot is seeded as null.
                iStateArr[i] = manager.stateManager == null ? null : manager.stateManager.getState(cls);
            }
            this.stateData.setStates(iStateArr);
        }
    }
}
