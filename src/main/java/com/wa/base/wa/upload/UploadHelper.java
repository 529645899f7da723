package com.wa.base.wa.upload;

import com.wa.base.wa.app.AppHolder;

import java.io.File;
import java.util.HashMap;

/**
 * The stats server address (from the host app's WaApplication, which reads it from the app's
 * settings) and the clean-up of uploaded files.
 */
public final class UploadHelper {
    private UploadHelper() {
    }

    /** The address of a server type; null when the host app names none (nothing is sent). */
    public static String getServerUrl(int serverType) {
        return AppHolder.getAdapter().getServerUrl(serverType);
    }

    /** An uploaded file is sent; it is removed. */
    public static void processUploadedFile(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
        file.delete();
    }

    /** Adds the SDK's log counters to report; the SDK keeps none beyond StatsReporter. */
    public static void collectLogStats(HashMap out) {
    }
}
