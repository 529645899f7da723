/*
 * Stores a city list in the SQLite table city_list and reads it back as ChannelBean objects, using
 * the inherited database field that InfoFlowDatabase sets through setDatabase. The table has to
 * exist, via createTables, before the other methods find anything. replaceCityItems swaps in a
 * whole list at once, markSelected flags single rows, and the three readers rebuild beans from
 * rows. Writers and readers pair the same columns with the same fields: name with id, letter with
 * title, code with url, selected with pinned and selected_time with time. Exceptions are
 * swallowed, so callers get an unchanged table, a null or a partial result instead of an error.
 */
package com.uc.application.infoflow.model.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public final class CityListDao extends BaseNewsDao {
   @Override
   public final void createTables(SQLiteDatabase db) {
      // CREATE TABLE without IF NOT EXISTS throws when the table already exists, and the empty
      // catch turns that into a no-op, so repeated calls such as those from onUpgrade leave the
      // existing rows untouched.
      try {
         StringBuilder sb = new StringBuilder("CREATE TABLE ");
         sb.append("city_list");
         sb.append("(");
         // There is no primary key or unique constraint, so several rows can share a name, and
         // findCityByName then returns only the first of them.
         sb.append("name TEXT,");
         sb.append("letter TEXT,");
         sb.append("code TEXT,");
         sb.append("selected INTEGER,");
         sb.append("selected_time INTEGER");
         sb.append(")");
         db.execSQL(sb.toString());
      } catch (Exception e) {
      }

   }

   /**
    * Replaces the whole table with the given list in one transaction: every row is deleted, then
    * each ChannelBean is inserted in list order. A null or empty list returns at once and leaves
    * the stored cities as they are, so this method cannot empty the table. Every element must be a
    * ChannelBean or the cast throws.
    */
   public final void replaceCityItems(List cities) {
      if (cities != null && cities.size() > 0) {
         try {
            List sql = new ArrayList();
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("DELETE FROM city_list");
            sql.add(sqlBuffer.toString());
            // The DELETE runs inside the transaction, so if an insert fails the old rows come back
            // on rollback.
            this.database.beginTransaction();
            this.database.execSQL(sqlBuffer.toString());
            // One compiled statement is rebound for each row instead of building SQL per city, and
            // the finally below closes it even when an insert throws.
            SQLiteStatement st = this.database.compileStatement("INSERT INTO city_list(name,letter,code,selected,selected_time)VALUES ( ?,?,?,?,? )");
            try {

            for (Object city : cities) {
               ChannelBean ci = (ChannelBean) city;
               // bindString throws on null, so a bean with a null id, title or url stops the
               // batch; that exception is caught below and the delete is rolled back with the
               // inserts.
               st.bindString(1, ci.id);
               st.bindString(2, ci.title);
               st.bindString(3, ci.url);
               // pinned is stored as 1 or 0, and the readers treat only 1 as selected.
               st.bindLong(4, ci.pinned ? 1L : 0L);
               st.bindLong(5, ci.time);
               st.executeInsert();
            }
            } finally {
               st.close();
            }

            // This is reached only when every row was inserted; without this mark the
            // endTransaction below rolls all the changes back.
            this.database.setTransactionSuccessful();
         } catch (Exception e) {
         } catch (Throwable e) {
            // For throwables that are not Exceptions the transaction is still ended before
            // rethrowing, so the connection is not left inside an open transaction.
            try {
               this.database.endTransaction();
            } catch (Exception endError) {
               StringBuilder errSql = new StringBuilder(" replaceCityItems finally ");
               errSql.append(endError.toString());
            }

            throw e;
         }

         // The normal path and the caught-Exception path both end here; whether anything commits
         // depends only on whether setTransactionSuccessful was reached.
         try {
            this.database.endTransaction();
         } catch (Exception e) {
            StringBuilder errSql = new StringBuilder(" replaceCityItems finally ");
            errSql.append(e.toString());
         }
      }

   }

   /**
    * Returns every row as a ChannelBean, in whatever order SQLite yields them, since the query has
    * no ORDER BY. A null cursor or an empty table gives null, not an empty list. An exception
    * while reading returns the beans built so far. Example: three stored rows give a three-element
    * list, and zero rows give null.
    */
   public final List getAllCities() {
      Cursor cursor = null;
      ArrayList items = new ArrayList();

      List none;
      empty:
      {
         try {
            filled: {
               cursor = this.database.query("city_list", null, null, null, null, null, null);
               if (cursor != null && cursor.getCount() != 0) {
                  cursor.moveToFirst();

                  // The loop counts rows and calls moveToNext after each one, so the moveToFirst
                  // above has to run first to start at row 0.
                  for (int i = 0; i < cursor.getCount(); ++i) {
                     ChannelBean item = new ChannelBean();
                     item.id = cursor.getString(cursor.getColumnIndex("name"));
                     item.title = cursor.getString(cursor.getColumnIndex("letter"));
                     item.url = cursor.getString(cursor.getColumnIndex("code"));
                     int selected = cursor.getInt(cursor.getColumnIndex("selected"));
                     // Only the exact value 1 means selected; 0 or any other number gives false.
                     boolean isSelected = true;
                     if (selected != 1) {
                        isSelected = false;
                     }

                     item.pinned = isSelected;
                     item.time = cursor.getLong(cursor.getColumnIndex("selected_time"));
                     items.add(item);
                     cursor.moveToNext();
                  }
                  // Once the rows are read, leaving the filled block skips break empty and goes to
                  // the close and the return of the list.
                  break filled;
               }
               // A null cursor or zero rows jump past the list return to the end, which closes the
               // cursor and returns null.
               break empty;
            }
         } catch (Exception e) {
            if (cursor != null) {
               cursor.close();
            }

            return items;
         } catch (Throwable e) {
            if (cursor != null) {
               cursor.close();
            }

            throw e;
         }

         if (cursor != null) {
            cursor.close();
         }

         return items;
      }

      if (cursor != null) {
         cursor.close();
      }

      none = null;
      return none;
   }

   /**
    * Looks up a city by exact name and returns a bean built from the first matching row, or null
    * when no row matches. If reading fails after the bean is created, the partly filled bean is
    * returned; if it fails before that, the result is null.
    */
   public final ChannelBean findCityByName(String name) {
      Cursor cursor = null;
      ChannelBean city = null;

      ChannelBean none;
      notFound:
      {
         try {
            // The name is bound as a selection argument, so quotes inside it need no escaping.
            cursor = this.database.query("city_list", null, "name = ?", new String[]{name}, null, null, null);
            if (cursor == null) {
               break notFound;
            }

            if (cursor.getCount() == 0) {
               break notFound;
            }

            cursor.moveToFirst();
            city = new ChannelBean();
            city.id = cursor.getString(cursor.getColumnIndex("name"));
            city.title = cursor.getString(cursor.getColumnIndex("letter"));
            city.url = cursor.getString(cursor.getColumnIndex("code"));
            int selected = cursor.getInt(cursor.getColumnIndex("selected"));
            boolean isSelected = true;
            if (selected != 1) {
               isSelected = false;
            }

            city.pinned = isSelected;
            city.time = cursor.getLong(cursor.getColumnIndex("selected_time"));
         } catch (Exception e) {
            if (cursor != null) {
               cursor.close();
            }

            return city;
         } catch (Throwable e) {
            if (cursor != null) {
               cursor.close();
            }

            throw e;
         }

         if (cursor != null) {
            cursor.close();
         }

         return city;
      }

      if (cursor != null) {
         cursor.close();
      }

      none = null;
      return none;
   }

   /**
    * Uses the same row mapping and return rules as getAllCities, but only for rows whose selected
    * column is 1, and returns null when no city is selected. Rows get there through markSelected
    * or through replaceCityItems with pinned beans.
    */
   public final List getSelectedCities() {
      Cursor cursor = null;
      ArrayList items = new ArrayList();

      List none;
      empty:
      {
         try {
            filled: {
               cursor = this.database.query("city_list", null, "selected =?", new String[]{"1"}, null, null, null);
               if (cursor != null && cursor.getCount() != 0) {
                  cursor.moveToFirst();

                  for (int i = 0; i < cursor.getCount(); ++i) {
                     ChannelBean item = new ChannelBean();
                     item.id = cursor.getString(cursor.getColumnIndex("name"));
                     item.title = cursor.getString(cursor.getColumnIndex("letter"));
                     item.url = cursor.getString(cursor.getColumnIndex("code"));
                     int selected = cursor.getInt(cursor.getColumnIndex("selected"));
                     boolean isSelected = true;
                     if (selected != 1) {
                        isSelected = false;
                     }

                     item.pinned = isSelected;
                     item.time = cursor.getLong(cursor.getColumnIndex("selected_time"));
                     items.add(item);
                     cursor.moveToNext();
                  }
                  break filled;
               }
               break empty;
            }
         } catch (Exception e) {
            if (cursor != null) {
               cursor.close();
            }

            return items;
         } catch (Throwable e) {
            if (cursor != null) {
               cursor.close();
            }

            throw e;
         }

         if (cursor != null) {
            cursor.close();
         }

         return items;
      }

      if (cursor != null) {
         cursor.close();
      }

      none = null;
      return none;
   }

   /**
    * Sets selected to 1 and stores the given time on every row with this name. Other rows keep
    * their flags, so several cities can be selected at once. No matching row means no change, and
    * failures are ignored.
    */
   public final void markSelected(String name, long time) {
      try {
         ContentValues values = new ContentValues();
         values.put("selected", Integer.valueOf(1));
         values.put("selected_time", Long.valueOf(time));
         this.database.update("city_list", values, "name = ?", new String[]{name});
      } catch (Exception e) {
      }

   }
}
