/*
 * Writes the raw news splash JSON to the file that NewsSplashManager.loadPersistedResponse reads
 * back; an empty or null string leaves any existing file as it is.
 */
package com.uc.infoflow.qiqu.splashscreen.newssplash;

import android.text.TextUtils;

final class PersistResponseTask implements Runnable {
    final NewsSplashResponseHandler handler;
    final String responseJson;

    PersistResponseTask(NewsSplashResponseHandler newsSplashResponseHandler, String responseJson) {
        this.handler = newsSplashResponseHandler;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        String response = this.responseJson;
        if (!TextUtils.isEmpty(response)) {
            com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache.writeText("news_splash_persist_file_response.json", response);
        }
    }
}
