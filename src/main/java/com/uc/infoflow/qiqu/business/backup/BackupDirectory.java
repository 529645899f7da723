/*
 * Locates the app's backup folder, BackUpExampleApp/<package name> under external storage.
 * hasBackupDir checks that it exists as a directory, and createDirTask creates it when run.
 */
package com.uc.infoflow.qiqu.business.backup;

import android.content.Context;
import android.os.Environment;

import com.uc.base.system.context.AppContextHolder;

import java.io.File;

public final class BackupDirectory {
    /**
     * Shared with CreateBackupDirTask, which appends it directly after the storage root path, so
     * it keeps its leading slash.
     */
    static String BACKUP_DIR_NAME = "/BackUpExampleApp";
    public Runnable createDirTask;
    public Context mContext;

    public BackupDirectory(Context context) {
        createDirTask = new CreateBackupDirTask(this);
        mContext = context;
    }

    public static boolean hasBackupDir() {
        boolean exit = false;
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            file = new File(file, new StringBuilder()
                    .append(BACKUP_DIR_NAME)
                    .append(File.separator)
                    .append(AppContextHolder.getPackageName())
                    .toString());
            if (file.exists() && file.isDirectory())
                exit = true;
        }
        return exit;
    }
}
