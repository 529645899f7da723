package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dimensions of the video player's state. Each value is one bit of its dimension; ALL is the
 * mask that matches every value of a dimension.
 */
public class MediaPlayerStateData {
    /** Status class to its dimension index in {@link #mulDimension}. */
    public final Map stateIndexes = new HashMap();
    /** The rule table over the status classes this data follows. */
    public final MulDimensionStateData mulDimension = new MulDimensionStateData();

    /** The status classes followed, one dimension each, in this order. */
    public final void setStateClasses(List stateClasses) {
        stateIndexes.clear();
        for (int i = 0; i < stateClasses.size(); i++) {
            stateIndexes.put(stateClasses.get(i), i);
        }
        mulDimension.setDimensionCount(stateClasses.size());
    }

    /** The current state of each followed class, in the order of {@link #setStateClasses}. */
    public final void setStates(IState[] states) {
        for (int i = 0; i < states.length && i < mulDimension.dimensions.size(); i++) {
            ((MulDimensionStateData.Dimension) mulDimension.dimensions.get(i)).currentValue = states[i] == null ? 0 : states[i].value();
        }
        mulDimension.refresh();
    }

    public final MulDimensionStateData forKeys(int... keys) {
        return mulDimension.forKeys(keys);
    }

    /** The view applies the values with its first refresh, once its own fields exist. */
    public final void addDataChangedListener(MulDimensionStateData.MulDimensionDataChangedListener listener) {
        mulDimension.addDataChangedListener(listener);
    }


    public enum PlayStatus implements IState {
        Prepare, Playing, Paused, Completed;

        public static final int ALL = -1;

        @Override
        public int value() {
            return 1 << ordinal();
        }
    }

    public enum HoverStatus implements IState {
        HoverOn, HoverOff;

        public static final int ALL = -1;

        @Override
        public int value() {
            return 1 << ordinal();
        }
    }

    public enum DisplayStatus implements IState {
        FullScreen, MiniScreen, MicroScreen;

        public static final int ALL = -1;

        @Override
        public int value() {
            return 1 << ordinal();
        }
    }

    public enum LockStatus implements IState {
        Locked, UnLock;

        public static final int ALL = -1;

        @Override
        public int value() {
            return 1 << ordinal();
        }
    }

    public enum ExtendStatus implements IState {
        None, PlayList;

        public static final int ALL = -1;

        @Override
        public int value() {
            return 1 << ordinal();
        }
    }

    public enum DanmakuStatus implements IState {
        DanmakuEnable, DanmakuDisable;

        public static final int ALL = -1;

        @Override
        public int value() {
            return 1 << ordinal();
        }
    }
}
