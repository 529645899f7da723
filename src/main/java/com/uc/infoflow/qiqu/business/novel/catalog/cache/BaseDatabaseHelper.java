/*
 * Opens one SQLite database per helper and keeps it open for reuse. It creates the schema the
 * first time and, by default, refuses to downgrade. Both public getters lock on the helper and
 * call getDatabaseLocked. That method returns the cached handle while it is open and fits the
 * request. Otherwise it opens the file named by mName, or an in-memory database when the name is
 * null, and recovers once from a corrupt file by deleting it. When the stored version differs, it
 * runs onCreate or onDowngrade inside a transaction. Subclasses supply onCreate, and close
 * releases the cached handle.
 */
package com.uc.infoflow.qiqu.business.novel.catalog.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.util.base.log.Log;

import java.io.File;

public abstract class BaseDatabaseHelper {
    private static final String TAG = BaseDatabaseHelper.class.getSimpleName();

    private final Context mContext;
    /**
     * Not final and package-visible, so a subclass can put the real path here after construction;
     * it is read again on every open.
     */
    String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mVersion;
    private boolean mInitializing;
    private SQLiteDatabase mDatabase;

    /**
     * Create a helper object to create, open, and/or manage a database. The database is not created
     * or opened until {@link #getWritableDatabase} is called.
     */
    public BaseDatabaseHelper(Context context, String name) {
        mContext = context;
        mName = name;
        mFactory = null;
        // Version is fixed at 1, so the version check can only mean a fresh file (stored 0) or a
        // downgrade (stored above 1).
        mVersion = 1;
    }

    /**
     * Create and/or open a database that will be used for reading and writing. If the database is
     * locked for write act, then this method may fail.
     */
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return getDatabaseLocked(true);
        }
    }

    /**
     * Create and/or open a database.
     */
    public SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            return getDatabaseLocked(false);
        }
    }

    private SQLiteDatabase getDatabaseLocked(boolean writable) {
        // A handle closed from outside is dropped and reopened. An open read-only handle satisfies
        // only a read request, so a write request falls through and opens again.
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                // Darn!  The user closed the database by calling mDatabase.close().
                mDatabase = null;
            } else if (!writable || !mDatabase.isReadOnly()) {
                // The database is already open for business.
                return mDatabase;
            }
        }

        // Stops re-entry, for example onCreate calling a getter on the same helper, which would
        // otherwise recurse into a half-built database.
        if (mInitializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        SQLiteDatabase db = mDatabase;
        try {
            mInitializing = true;

            // A null name gives an in-memory database that is never written to a file.
            if (mName == null) {
                db = SQLiteDatabase.create(null);
            } else {
                try {
                    db = openOrCreateDatabase(mName, mFactory);
                } catch (SQLiteException ex) {
                    final String path = mContext.getDatabasePath(mName).getPath();
                    // Only corruption is recovered: the file is deleted and one reopen is tried,
                    // and an error from that reopen propagates. A failed delete or any other
                    // SQLite error is logged, committed and rethrown.
                    if (ex instanceof SQLiteDatabaseCorruptException) {
                        if (new File(path).delete()) {
                            db = openOrCreateDatabase(mName, mFactory);

                            NovelLog.sdLogD("novel_catalog", "core getDatabase CorruptException fixed");
                            NovelLog.commit();
                        } else {
                            NovelLog.sdLogD("novel_catalog", "core getDatabase CorruptException cannot fix");
                            NovelLog.commit();
                            throw ex;
                        }
                    } else {
                        NovelLog.sdLogD("novel_catalog", "core getDatabase otherException : " + ex.getMessage());
                        NovelLog.commit();
                        throw ex;
                    }
                }
            }

            // Example: a new file reports 0, so onCreate runs and the version becomes 1. A file
            // stamped 3 calls onDowngrade(3, 1), which throws by default, so the version stays 3.
            int version = db.getVersion();
            if (version != mVersion) {
                // Stamping a new version needs write access, so a read-only open cannot proceed.
                if (db.isReadOnly()) {
                    throw new SQLiteException("Can't upgrade read-only database from version "
                            + db.getVersion() + " to " + mVersion + ": " + mName);
                }

                // Schema creation and the version stamp commit together; if onCreate throws,
                // neither is kept and the next open tries again.
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        if (version > mVersion) {
                            onDowngrade(version, mVersion);
                        }
                    }
                    db.setVersion(mVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            if (db.isReadOnly()) {
                Log.w(TAG, "Opened " + mName + " in read-only mode");
            }

            // Only a handle that got through version handling is cached.
            mDatabase = db;
            return db;
        } finally {
            // The flag is reset even on failure. Any handle opened in this call that did not
            // become the cached one, such as when onCreate threw, is closed here.
            mInitializing = false;
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }

    private SQLiteDatabase openOrCreateDatabase(String name, SQLiteDatabase.CursorFactory factory) {
        // On API levels 14 and 15, the file is opened by name directly without localized
        // collators. Every other level goes through the Context in private mode.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ?
                mContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory) :
                SQLiteDatabase.openDatabase(name, factory, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * Close any open database object.
     */
    public final synchronized void close() {
        // Closing mid-open would let getDatabaseLocked cache a handle that had already been
        // closed.
        if (mInitializing) throw new IllegalStateException("Closed during initialization");

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * Called when the database is created for the first time. This is where the creation of tables
     * and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Because this runs inside the version transaction, throwing rolls it back, and the base class
     * then closes the new handle.
     */
    public void onDowngrade(int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " +
                oldVersion + " to " + newVersion);
    }

}
