/*
 * Holds one process-wide auto-play flag and play list, created lazily on the first getInstance
 * call and returned on every later call.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend;

import java.util.ArrayList;
import java.util.List;

public final class RelevanceDataHolder {
    private static RelevanceDataHolder instance = null;
    public boolean autoPlayEnabled;
    private List playList = new ArrayList();

    private RelevanceDataHolder() {
    }

    public static RelevanceDataHolder getInstance() {
        // There is no locking, so concurrent first calls could each build an instance.
        if (instance == null) {
            instance = new RelevanceDataHolder();
        }
        return instance;
    }
}
