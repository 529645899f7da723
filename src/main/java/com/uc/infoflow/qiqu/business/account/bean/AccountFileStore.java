package com.uc.infoflow.qiqu.business.account.bean;

import com.uc.base.system.SystemPaths;

import java.io.File;

/**
 * The folder where the account part keeps its files (avatars, backups of user data such as the
 * novel shelf). The application creates it at start.
 */
public final class AccountFileStore {
    private AccountFileStore() {
    }

    /** Creates the account folder when it is missing. */
    public static void init() {
        File dir = new File(getPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getPath() {
        return SystemPaths.getRootDir() + "account";
    }
}
