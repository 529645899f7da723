/*
 * Runnable that creates the backup folder under external storage.
 */
package com.uc.infoflow.qiqu.business.backup;

import android.os.Environment;

import java.io.File;

final class CreateBackupDirTask
        implements Runnable {
    final BackupDirectory owner;

    CreateBackupDirTask(BackupDirectory backupDirectory) {
        owner = backupDirectory;
    }

    @Override
    public final void run() {
        BackupDirectory backupDirectory = owner;
        File file = Environment.getExternalStorageDirectory();
        String path;
        // Example: with storage at /sdcard and package com.example.app, the path is
        // /sdcard/BackUpExampleApp/com.example.app; with no storage root, nothing is created.
        if (file != null) {
            String s = backupDirectory.mContext.getApplicationContext().getPackageName();
            path = new StringBuilder()
                    .append(file.getAbsolutePath())
                    .append(BackupDirectory.BACKUP_DIR_NAME)
                    .append("/")
                    .append(s)
                    .toString();
        }
        else
            path = null;
        // mkdirs also creates missing parents; its result is ignored, so a failure shows up only
        // as hasBackupDir returning false.
        if (path != null)
            new File(path).mkdirs();
    }
}
