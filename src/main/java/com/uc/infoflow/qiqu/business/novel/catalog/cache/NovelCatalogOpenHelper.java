/*
 * Catalog database helper. It stores the file either on external storage or in the app data
 * directory, chosen from a persisted boolean flag when constructed. Both getters go through
 * getDatabase, which opens lazily through the base class after checking external storage and free
 * space. It reopens the database if its file has vanished. On a "Failed to change locale for db"
 * error it switches to the app directory, persists the flag and retries once. sDbDirectory is
 * static, so the last construction or fallback applies to every instance and to the static checks.
 */
package com.uc.infoflow.qiqu.business.novel.catalog.cache;

import android.database.sqlite.SQLiteDatabase;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.system.StorageUtils;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.model.DeviceStore;
import com.uc.base.util.assistant.UCAssert;
import com.uc.util.base.log.Log;

import java.io.File;

public final class NovelCatalogOpenHelper extends BaseDatabaseHelper {
    /**
     * Resolved once at class load; it is an empty string if the storage lookup throws.
     */
    private static final String sStorageDbDirectory = getStorageDir(); // SD 卡中
    private static final String sAppDbDirectory = FeatureSwitch.dataDir + "/novels/"; // 应用内

    private static String sDbDirectory; // 视在SD 卡中可用，还是应用内可用，而进行切换。

    /**
     * Separate from the base class's private cache; the two are kept in step by reopening through
     * the base getter.
     */
    private SQLiteDatabase mDatabase = null;

    public NovelCatalogOpenHelper() {
        // The empty name is a placeholder; the full path is put into mName below, before any open
        // can happen.
        super(AppContextHolder.getContext(), "");
        if (DeviceStore.getBooleanValue("19DD5DD408E68DC3A8BBB6F0A6CBF7F2")) {
            sDbDirectory = sAppDbDirectory;
        } else {
            sDbDirectory = sStorageDbDirectory;
        }
        mName = sDbDirectory + getName();
        Log.d("devlog", "NovelCatalogOpenHelper " + sDbDirectory);
    }

    private static String getName() {
        return AppContextHolder.getPackageName() + "_catalog";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CatalogStore.createTable(db);
        createUpdateTable(db);
    }

    @Override
    public void onDowngrade(int oldVersion, int newVersion) {
    }

    public static boolean createCatalogTable(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return false;
        }

        // tableName is inserted without quoting, so callers must pass a valid SQL identifier. Each
        // table gets its own content_key index named after it.
        final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",chapterId TEXT" +
                ",chapterName TEXT" +
                ",index_end INTEGER" +
                ",index_start INTEGER" +
                ",is_new_chapter INTEGER" +
                ",chapterOrdid INTEGER" +
                ",wordCount INTEGER" +
                ",offline_file_path TEXT" +
                ",shortContUrlSuffix TEXT" +
                ",content_key TEXT" +
                ",chapterUpdateTime INTEGER" +
                ",pay_info TEXT" +
                ",content TEXT" +
                ",contents TEXT" +
                ")";

        final String createIndexSql = "CREATE INDEX IF NOT EXISTS CATALOG_CKEY_INDEX_" + tableName + " ON " + tableName + " (content_key)";
        try {
            db.execSQL(createTableSql);
            db.execSQL(createIndexSql);
            return true;
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            UCAssert.fail();
        }
        return false;
    }

    private static boolean createUpdateTable(SQLiteDatabase db) {
        if (db == null) {
            return false;
        }

        final String createTableSql = "CREATE TABLE IF NOT EXISTS CATALOG_UPDATE_TABLE (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",cid TEXT" +
                ",chapter_name TEXT" +
                ",content_key TEXT" +
                ",novel_author TEXT" +
                ",novel_name TEXT" +
                ",last_update_time INTEGER" +
                ",temp1 TEXT" +
                ",temp2 TEXT" +
                ",temp3 TEXT" +
                ")";

        // At most one row per (novel_name, novel_author) pair; a second insert with the same pair
        // fails unless it handles the conflict.
        final String createIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS CATALOG_UPDATE_INDEX ON CATALOG_UPDATE_TABLE" +
                " (novel_name, novel_author)";
        try {
            db.execSQL(createTableSql);
            db.execSQL(createIndexSql);
            return true;
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            UCAssert.fail();
        }
        return false;

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return getDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return getDatabase();
    }

    /**
     * Opens lazily. While the SD card directory is in use, returns null if storage is unavailable or
     * under 10 MB free, so callers must
     * handle null. If the file has vanished from disk, the stale handle is closed and the database
     * is created again.
     */
    private SQLiteDatabase getDatabase() {
        try {
            if (mDatabase == null) {
                // The availability and space checks apply only to the external directory;
                // returning early leaves mDatabase null.
                boolean inAppDir = sAppDbDirectory.equals(sDbDirectory);
                if (!inAppDir && !isStorageAvailable()) {
                    return mDatabase;
                }

                if (!inAppDir && !checkStorageSpace()) {
                    return mDatabase;
                }
                if (inAppDir) {
                    // The app directory is created here; the external one is created inside
                    // checkStorageSpace.
                    new File(sDbDirectory).mkdirs();
                }
                mDatabase = super.getWritableDatabase();

            } else if (!isDbFileExists()) {
                closeDatabase();
                mDatabase = super.getWritableDatabase();

            }
        } catch (Exception e) {
            mDatabase = null;
            // 出现“Failed to change locale for db”时，改用应用内目录重新打开数据库
            if (e.getMessage() != null && e.getMessage().contains("Failed to change locale for db")) {
                try {
                    // mName and sDbDirectory both switch before reopening, so the base class opens
                    // the new path and isDbFileExists checks the same file.
                    mName = sAppDbDirectory + getName();
                    sDbDirectory = sAppDbDirectory;
                    File file = new File(sAppDbDirectory);
                    if (file.exists()) {
                        if (file.isFile()) {
                            file.delete();
                            file.mkdirs();
                        }
                    } else {
                        file.mkdirs();
                    }
                    // Persisting the flag makes later constructions start in the app directory.
                    DeviceStore.putBooleanValue("19DD5DD408E68DC3A8BBB6F0A6CBF7F2", true);
                    mDatabase = super.getWritableDatabase();

                } catch (Exception ex) {
                }
            }
            // Logged and reported whenever an exception occurred, including when the fallback
            // reopen succeeded.
            NovelLog.sdLogD("novel_catalog", "getDatabase exception : " + e.toString());
            NovelLog.commit();
            ExceptionHandler.processSilentException(e);
            UCAssert.fail();
        }
        return mDatabase;
    }

    private synchronized void closeDatabase() {
        try {
            close();
            mDatabase = null;
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            UCAssert.fail();
        }
    }

    public static boolean isDbFileExists() {
        // Rebuilt from the static directory and name, so it matches mName only while sDbDirectory
        // has not changed since mName was set.
        return new File(sDbDirectory + getName()).exists();
    }

    /**
     * sd卡状态有效？
     */
    public static boolean isStorageAvailable() {
        // Checks the external directory even when the app directory is in use.
        boolean valid = StorageUtils.checkPathAvailable(getStorageDir());
        if (!valid) {
            NovelLog.sdLogD("novel_catalog", "checkPathValid invalid");
            NovelLog.commit();
        }
        return valid;
    }

    /**
     * sd卡存小说的路径
     */
    private static String getStorageDir() {
        String returnValue = "";
        try {
            returnValue = StorageUtils.getAvailableStorage() + "/UCNewsApp/novels/";
        } catch (Exception e) {
        }
        return returnValue;
    }

    /**
     * 检验sd卡剩余空间
     */
    public static boolean checkStorageSpace() {
        // A plain file or hidden entry with the folder's name at the storage root is deleted so
        // the novels directory can be made under it.
        File file = new File(StorageUtils.getAvailableStorage() + "/UCNewsApp");
        if (file.exists() && (file.isFile() || file.isHidden())) {
            file.delete();
        }

        // Makes sure sDbDirectory exists as a directory, replacing a plain file of that name.
        file = new File(sDbDirectory);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }

        // 检测磁盘空间
        boolean isEnoughMemory = true;

        // Missing disk info counts as too little space. Otherwise at least 10 × 1024 × 1024 =
        // 10,485,760 bytes must be free.
        StorageUtils.DiskInfo info = StorageUtils.getDiskInfo(StorageUtils.getAvailableStorage());
        if (info == null) {
            NovelLog.sdLogD("novel_catalog", "checkSDCardSpace error");
            NovelLog.commit();
            isEnoughMemory = false;
        } else if (info.mAvailableSize < 10 * 1024 * 1024) {
            NovelLog.sdLogD("novel_catalog", "checkSDCardSpace full : " + info.mAvailableSize);
            NovelLog.commit();
            isEnoughMemory = false;
        }
        return isEnoughMemory;
    }

}
