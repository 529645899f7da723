/*
 * When run, empties the PreloadManager singleton's cache; SettingsWindow posts it to the
 * background thread while clearing data.
 */
package com.uc.infoflow.qiqu.business.settings;

import com.uc.infoflow.qiqu.base.preload.PreloadManager;

final class CacheClearTask implements Runnable {
    CacheClearTask() {

    }

    @Override
    public final void run() {
        PreloadManager.getInstance().cache.clear();
    }
}
