/*
 * Loads the bundled offline error page as a string. Each call to loadErrorPage records an
 * offline-error stat, then reads the asset and decodes its bytes with the shared M8 key. The page
 * text is built from those bytes with the platform default charset. A single helper is created
 * when WebWidgetHolder is first used, and it reads assets through the application context.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.io.IoUtils;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

import java.io.IOException;
import java.io.InputStream;

public final class WebWidgetHelper {
    private Context mContext = AppContextHolder.getContext();

    private WebWidgetHelper() {
    }

    WebWidgetHelper(byte b) {
        this();
    }

    public final String loadErrorPage() {
        WaStatTracker.getInstance().reportOfflineError();
        byte[] readAsset = readAsset("UCNewsApp/errorpage/error.lp");
        // Returns null when the asset could not be read. The stat has already been recorded by
        // then.
        return readAsset != null ? new String(readAsset) : null;
    }

    private byte[] readAsset(String str) {
        byte[] bArr = null;
        // With no application context nothing is read and null is returned. An IOException is
        // reported silently and also leads to null.
        if (this.mContext != null) {
            try {
                InputStream open = this.mContext.getAssets().open(str);
                if (open != null) {
                    try {
                        bArr = M8EncryptionHandler.m8Decode(IoUtils.toByteArray(open), M8EncryptionHandler.COMMON_M8_KEY);
                    } finally {
                        if (open != null) {
                            open.close();
                        }
                    }
                }
            } catch (IOException e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        return bArr;
    }

    public static final class WebWidgetHolder {
        /**
         * Built on first access to WebWidgetHolder through class initialization, so every
         * getHelper call returns the same helper.
         */
        private static final WebWidgetHelper instance = new WebWidgetHelper((byte) 0);

        public static WebWidgetHelper getHelper() {
            return instance;
        }
    }
}
