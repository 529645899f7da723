/*
 * Picks the directory the native media libraries are loaded from and stores it in
 * Global.gApolloSoPath, keeping ExternalVideoUtil.sApolloCursor as the matching index into
 * Global.LIBS_PATHS. The current slot and the requested slot are both read from DeviceStore. A
 * negative current slot is reset to slot 0. A different requested slot is adopted only when its
 * path exists on disk; otherwise the current slot's path is kept.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.UCMobile.Apollo.Global;
import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.video.ExternalVideoUtil;
import com.uc.model.DeviceStore;

import java.io.File;

public final class ApolloSoPathResolver {
    public static void resolveSoPath() {
        ExternalVideoUtil.sApolloCursor = DeviceStore.getIntValueDefault("567DE2436BE8422FCD6ED90184AC9F76");
        int targetCursor = DeviceStore.getIntValueDefault("2519247797BA400FFDE7E9EFE568F560");
        String dataDir = ContextUtils.getDataDir(AppContextHolder.getApplicationContext());
        if (ExternalVideoUtil.sApolloCursor < 0) {
            ExternalVideoUtil.sApolloCursor = 0;
            Global.gApolloSoPath = dataDir + Global.LIBS_PATHS[0];
        } else if (ExternalVideoUtil.sApolloCursor == targetCursor || targetCursor < 0) {
            // Reached when the requested slot equals the current one or is negative, meaning no
            // switch; either way the current slot's path is used.
            Global.gApolloSoPath = dataDir + Global.LIBS_PATHS[ExternalVideoUtil.sApolloCursor];
        } else {
            // Switch to the requested library slot only when its files are present.
            String candidatePath = dataDir + Global.LIBS_PATHS[targetCursor];
            // If this throws, the cursor keeps the value read from DeviceStore, the path is not
            // assigned here, and the error goes to the fatal-exception handler.
            try {
                File candidateFile = new File(candidatePath);
                if (candidateFile.exists()) {
                    Global.gApolloSoPath = candidatePath;
                    ExternalVideoUtil.sApolloCursor = targetCursor;
                } else {
                    Global.gApolloSoPath = dataDir + Global.LIBS_PATHS[ExternalVideoUtil.sApolloCursor];
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
    }
}
