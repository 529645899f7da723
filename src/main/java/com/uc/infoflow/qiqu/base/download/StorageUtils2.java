/*
 * Reports free bytes at a path from StatFs as available blocks times block size, or -1 if StatFs
 * throws. checkAvailableSpace turns that into 0, -1 when the lookup failed, -2 when nothing is
 * free, or -3 for a null or empty path.
 */
package com.uc.infoflow.qiqu.base.download;

import android.os.StatFs;

public final class StorageUtils2 {
    public static long getAvailableSpace(String path) {
        try {
            StatFs stats = new StatFs(path);
            return (((long) stats.getAvailableBlocks()) * (1 * ((long) stats.getBlockSize()))) / 1;
        } catch (Throwable e) {
            return -1;
        }
    }

    public static int checkAvailableSpace(String filePath) {
        int result = 0;
        if (filePath == null || filePath.equals("")) {
            return -3;
        }
        long available = getAvailableSpace(filePath);
        if (available == -1) {
            result = -1;
        } else if (available == 0) {
            result = -2;
        }
        return result;
    }
}
