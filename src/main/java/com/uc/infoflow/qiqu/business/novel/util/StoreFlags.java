package com.uc.infoflow.qiqu.business.novel.util;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.model.DeviceStore;

@SuppressWarnings("unused")
public final class StoreFlags {
    private static final String KEY_STORE_FLAG = "D8F68373FD0F90E8DC164BE23093736F";

    private static boolean enabled = true;

    public static void markEnabled() {
        enabled = true;
    }

    public static void clearMigrationBit() {
        final String strFlags = DeviceStore.getStringValue(KEY_STORE_FLAG, "1");
        try {
            int flags = Integer.parseInt(strFlags);
            if (1 == (flags & 1)) {
                flags &= ~1;
                DeviceStore.setStringValue(KEY_STORE_FLAG, String.valueOf(flags));
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }
}
