/*
 * Static download helpers: getBufferSize picks a buffer size from a task's total size and
 * threadNum, and readStartFlag and saveStartFlag read and write a one-byte flag kept in a file
 * under the app's data directory.
 */
package com.uc.infoflow.qiqu.base.download;

import android.content.Context;

import com.uc.base.util.file.FileUtils;

import java.io.File;

public final class DownloadHelper {

    /**
     * 获得下载缓存大小
     * 
     * @param downloadTask
     *            download task
     * @return cache size
     */
    public static int getBufferSize(DownloadTask downloadTask) {
        // 307200 is the default, kept for any threadNum other than 1, 2 or 3, and kept whenever
        // splitting would give less: with threadNum 2, a 614400-byte file keeps 307200 while a
        // 1000000-byte file gets 500000. threadNum 1 uses the whole totalSize, narrowed to int.
        int bufferSize = 307200;
        long bufferMode = downloadTask.totalSize;
        switch (downloadTask.taskInfo.threadNum) {
            case 1:
                bufferSize = (int) bufferMode;
                break;
            case 2:
                if (bufferMode > 614400L) {
                    bufferSize = (int) (bufferMode / (long) 2);
                }
                break;
            case 3:
                if (downloadTask.totalSize >= 921600L) {
                    bufferSize = (int) (bufferMode / (long) 3);
                }
                break;
        }
        return bufferSize;
    }

    private static String getStartFilePath(Context context) {
        return context.getApplicationInfo().dataDir + "/files/uc/downloadStartFile";
    }

    public static byte readStartFlag(Context context) {
        byte flag = 0;
        String fileName = getStartFilePath(context);
        File startFlagFile = new File(fileName);
        try {
            // A missing file is created holding 2, but this call still returns 0; only a later
            // call reads the 2 back.
            if (!startFlagFile.exists()) {
                saveStartFlag(context, (byte) 2);
            } else {
                // Any exception, such as bytes[0] on an empty file, is caught and leaves the
                // returned flag at 0.
                byte[] bytes = FileUtils.readBytes(fileName);
                flag = bytes[0];
            }
        } catch (Throwable e) {
        }
        return flag;
    }

    public static void saveStartFlag(Context context, byte flag) {
        String fileName = getStartFilePath(context);
        try {
            // The file holds exactly one byte, which readStartFlag reads back from index 0;
            // exceptions are caught here, so callers get no sign of a failed write.
            byte[] flagArr = new byte[]{flag};
            FileUtils.saveByteToSDFile(flagArr, fileName);
        } catch (Throwable e) {
        }
    }

}
