package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;

/**
 * The dimensions of the video player's state. Each value is one bit of its dimension; ALL is the
 * mask that matches every value of a dimension.
 */
public class MediaPlayerStateData {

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
