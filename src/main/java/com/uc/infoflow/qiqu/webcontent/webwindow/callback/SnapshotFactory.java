/*
 * Chooses a snapshot handler from a page's biz config. Only the key iflow_video_hide yields a
 * VideoCommentWebWinHandler; a null config, an empty key or any other key yields null, so callers
 * must handle null. Holder creates one instance eagerly, but createSnapshot is static and uses no
 * instance state.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import android.text.TextUtils;

import com.uc.framework.core.ControllerContext;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;

public final class SnapshotFactory {

    public static final class Holder {
        private static SnapshotFactory instance = new SnapshotFactory((byte) 0);

        public static SnapshotFactory getInstance() {
            return instance;
        }
    }

    SnapshotFactory(byte b) {
        this();
    }

    private SnapshotFactory() {
    }

    public static SnapshotWindowBase createSnapshot(ControllerContext environment, BizCustomConfig bizCustomConfig, IUiObserver iUiObserver) {
        if (bizCustomConfig == null || TextUtils.isEmpty(bizCustomConfig.key) || !"iflow_video_hide".equals(bizCustomConfig.key)) {
            return null;
        }
        return new VideoCommentWebWinHandler(environment, iUiObserver);
    }
}
