/*
 * Checks the primary external storage through Environment and StatFs: whether it is mounted or
 * removed and how many bytes are free. Each check reports the worse case when the state cannot be
 * read.
 */
package com.xiaomi.channel.commonutils.file;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.File;

public final class StorageUtils {
    public static boolean isStorageSufficient() {
        // Requires more than 102400 bytes free besides a mounted, present volume.
        return !isStorageNotMounted() && getAvailableStorage() > 102400L && !isStorageRemoved();
    }

    public static boolean isStorageRemoved() {
        boolean removed = true;
        try {
            if (!Environment.getExternalStorageState().equals("removed")) {
                removed = false;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return removed;
    }

    public static boolean isStorageNotMounted() {
        boolean notMounted = true;
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                notMounted = false;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return notMounted;
    }

    private static long getAvailableStorage() {
        // Stays 0 when the volume is not mounted, its directory is unknown or StatFs fails, which
        // makes isStorageSufficient false.
        long available = 0;
        if (!isStorageNotMounted()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (!(externalStorageDirectory == null || TextUtils.isEmpty(externalStorageDirectory.getPath()))) {
                try {
                    StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                    // Example: 4096-byte blocks with 30 free give 4096 * 26 = 106496 bytes, just
                    // above the floor.
                    long blockSize = (long) statFs.getBlockSize();
                    long availableBlocks = (long) statFs.getAvailableBlocks();
                    // Four blocks are held back from the reported free space.
                    available = blockSize * (availableBlocks - 4);
                } catch (Throwable th) {
                }
            }
        }
        return available;
    }
}
