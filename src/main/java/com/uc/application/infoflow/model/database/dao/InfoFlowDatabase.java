/*
 * Opens the info_flow SQLite database at schema version 7 and gives one writable connection to
 * seven DAOs. Constructing an InfoFlowDatabase calls getWritableDatabase, and the nested helper
 * runs onCreate for a new file or onUpgrade for an older version before any DAO receives the
 * connection. onCreate has every DAO create its tables. onUpgrade adds only what each old version
 * lacks, checking for columns first so the same ALTER TABLE is not run twice.
 */
package com.uc.application.infoflow.model.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;

public class InfoFlowDatabase {
   private static final String TAG = InfoFlowDatabase.class.getName();
   public NewsDao newsDao = new NewsDao();
   public ReadStatusDao subscriptionDao = new ReadStatusDao();
   public ChannelListDao dataDao = new ChannelListDao();
   public CityListDao cityDao = new CityListDao();
   public GeneralDataDao statusDao = new GeneralDataDao();
   public NewsListDao channelDao = new NewsListDao();
   public VideoChannelListDao configDao = new VideoChannelListDao();
   /**
    * This field is initialised before the constructor body runs, so ClientConfigHolder must
    * already hold a config with a context. A failure here propagates out of the constructor
    * instead of reaching its try.
    */
   public InfoFlowDatabase.DatabaseHelper openHelper = this.new DatabaseHelper(ClientConfigHolder.getInstance().config.mContext, "info_flow");
   public SQLiteDatabase database;

   public InfoFlowDatabase() {
      // If opening fails, the error is swallowed: database stays null and none of the DAOs
      // receives a connection.
      try {
         this.database = this.openHelper.getWritableDatabase();
         this.newsDao.setDatabase(this.database);
         this.subscriptionDao.setDatabase(this.database);
         this.dataDao.setDatabase(this.database);
         this.cityDao.setDatabase(this.database);
         this.statusDao.setDatabase(this.database);
         this.channelDao.setDatabase(this.database);
         this.configDao.setDatabase(this.database);
      } catch (Throwable e) {
      }
   }

   public final class DatabaseHelper extends SQLiteOpenHelper {
      public DatabaseHelper(Context context, String name) {
         // Version 7 is compared with the version stored in the file: a new file goes to onCreate,
         // a lower stored version to onUpgrade and a higher one to onDowngrade.
         super(context, name, null, 7);
      }

      @Override
      public final void onCreate(SQLiteDatabase db) {
         String tag = InfoFlowDatabase.TAG;
         InfoFlowDatabase.this.newsDao.createTables(db);
         InfoFlowDatabase.this.subscriptionDao.createTables(db);
         InfoFlowDatabase.this.dataDao.createTables(db);
         InfoFlowDatabase.this.cityDao.createTables(db);
         InfoFlowDatabase.this.statusDao.createTables(db);
         InfoFlowDatabase.this.channelDao.createTables(db);
         InfoFlowDatabase.this.configDao.createTables(db);
      }

      @Override
      public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // Each older version gets the tables and columns added after it; unknown versions are left alone
         switch(oldVersion) {
         // The cases end in break rather than falling through, so each lists its full set of
         // steps, and cases 1 to 6 all reach the configDao table creation after the switch.
         // Example: from version 3, the city, general-data and news-list tables are created, the
         // three op_mark columns are added, then the video-channel table is created.
         case 1:
            addColumnIfMissing(db, "new_data", "dislike", "TEXT");
            addColumnIfMissing(db, "read_status", "read_time", "INTEGER");
            InfoFlowDatabase.this.dataDao.createTables(db);
            InfoFlowDatabase.this.cityDao.createTables(db);
            InfoFlowDatabase.this.statusDao.createTables(db);
            InfoFlowDatabase.this.channelDao.createTables(db);
            break;
         case 2:
            addColumnIfMissing(db, "channel_list", "status", "INTEGER");
            // This runs after the column is added, so every channel row already present gets
            // status 1 instead of NULL.
            db.execSQL("UPDATE channel_list SET status = 1;");
            InfoFlowDatabase.this.cityDao.createTables(db);
            InfoFlowDatabase.this.statusDao.createTables(db);
            InfoFlowDatabase.this.channelDao.createTables(db);
            this.addOpMarkColumns(db);
            break;
         case 3:
            InfoFlowDatabase.this.cityDao.createTables(db);
            InfoFlowDatabase.this.statusDao.createTables(db);
            InfoFlowDatabase.this.channelDao.createTables(db);
            this.addOpMarkColumns(db);
            break;
         case 4:
            InfoFlowDatabase.this.statusDao.createTables(db);
            InfoFlowDatabase.this.channelDao.createTables(db);
            this.addOpMarkColumns(db);
            break;
         case 5:
            InfoFlowDatabase.this.channelDao.createTables(db);
            this.addOpMarkColumns(db);
            break;
         // Version 6 needs only the table that is created after the switch.
         case 6:
            break;
         // Any version outside 1 to 6 also skips the table creation after the switch.
         default:
            return;
         }
         InfoFlowDatabase.this.configDao.createTables(db);
      }

      /**
       * Each column is checked before it is added, so a table that already has some of these
       * columns only gains the missing ones.
       */
      private void addOpMarkColumns(SQLiteDatabase db) {
         addColumnIfMissing(db, "channel_list", "op_mark_stm", "BIGINT");
         addColumnIfMissing(db, "channel_list", "op_mark_etm", "BIGINT");
         addColumnIfMissing(db, "channel_list", "op_mark_clicked", "SMALLINT");
      }

      /**
       * This empty override replaces SQLiteOpenHelper's default, which throws on downgrade, so a
       * file with a higher stored version opens with its schema left unchanged instead of failing.
       */
      @Override
      public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }

      /**
       * ALTER TABLE ADD throws when the column already exists, so checking first lets this step
       * run again without error. If the table itself is missing, columnExists reports false and
       * the ALTER TABLE exception leaves onUpgrade.
       */
      private static void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
         if (!columnExists(db, tableName, columnName)) {
            StringBuilder sql = new StringBuilder();
            sql.append("ALTER TABLE ").append(tableName).append(" ADD ").append(columnName).append(" ").append(columnType);
            db.execSQL(sql.toString());
         }

      }

      /**
       * A LIMIT 0 query returns no rows but still exposes the table's column names, which
       * getColumnIndex searches, and -1 means the column is absent. Any query error, such as a
       * missing table, yields false, and the cursor is closed on both the success and the error
       * paths.
       */
      private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
         boolean exists = false;
         Cursor cursor = null;

         try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM ").append(tableName).append(" LIMIT 0");
            cursor = db.rawQuery(sql.toString(), null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
               exists = true;
            }
         } catch (Exception e) {
            String tag = InfoFlowDatabase.TAG;
            StringBuilder msg = new StringBuilder("checkColumnExists...");
            msg.append(e.getMessage());
         } finally {
            if (cursor != null && !cursor.isClosed()) {
               cursor.close();
            }

         }

         return exists;
      }
   }
}
