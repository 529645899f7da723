/*
 * Stores feed news in the news_list table, one row per news item and channel value, with a unique
 * index on the news_id and chl_id pair. Writes go through insertNews, whose INSERT OR REPLACE
 * relies on that index. replaceChannelNews wraps a channel wipe and insertNews in one transaction.
 * Reads either rebuild full NewsItem objects or return NewsRefItem pairs of row id and agg_id.
 * Those pairs feed queryNewsIdsByAggIds and collectNewsIds, whose row ids are what
 * deleteNewsByIdList takes. Reads and inserts swallow exceptions and return what they gathered,
 * while the delete and update methods let exceptions propagate.
 */
package com.uc.application.infoflow.model.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListDao extends BaseNewsDao {
    private static final String TAG = NewsListDao.class.getName();

    /**
     * A small view of one row: id is the news_list primary key and aggId its agg_id, as filled by
     * queryNewsRefsByChannel.
     */
    private static final class NewsRefItem {
        String aggId;
        long id;

        NewsRefItem(byte b) {
            this();
        }

        private NewsRefItem() {
        }
    }

    /**
     * Appends each ref's row id to list unless it is already there, so list can grow across
     * several calls without duplicates. The contains check makes this a linear scan for each ref.
     */
    public static void collectNewsIds(List<Long> list, List<NewsRefItem> list2) {
        for (int i = 0; i < list2.size(); i++) {
            long id = list2.get(i).id;
            if (!list.contains(Long.valueOf(id))) {
                list.add(Long.valueOf(id));
            }
        }
    }

    @Override
    public final void createTables(SQLiteDatabase sQLiteDatabase) {
        try {
            // execSQL runs a single statement, so the table and each index are created by separate
            // calls. Any exception is swallowed.
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS news_list" + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "news_id TEXT," + "chl_id BIGINT," + "agg_id TEXT," + "news_type SMALLINT," + "up_time INTEGER," + "banner_type CHAR," + "title TEXT," + "ext_col TEXT," + "url TEXT," + "recoid TEXT," + "item_type SMALLINT," + "style_type SMALLINT," + "read_status CHAR," + "thumbs TEXT," + "videos TEXT," + "bottom_data TEXT," + "ext_data TEXT" + ");");
            // This plain index on chl_id backs the per-channel filters that most methods below
            // use.
            sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS news_ix" + " ON " + "news_list" + "(" + "chl_id" + ")");
            // This pair is the conflict target of insertNews. Inserting a row whose news_id and
            // chl_id pair already exists deletes the old row and inserts a new one, which gets a
            // fresh autoincrement id.
            sQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS news_unique_ix" + " ON " + "news_list" + "(" + "news_id," + "chl_id" + ")");
        } catch (Throwable th) {
        }
    }

    public final int countNewsByChannel(long channelId) {
        Cursor cursor = null;
        try {
            // COUNT(*) always yields one row, so -1 means the query failed or no cursor row was
            // readable, never a real count.
            cursor = this.database.rawQuery("SELECT COUNT(*) FROM news_list WHERE chl_id = ?", new String[]{String.valueOf(channelId)});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public final void deleteBannerNewsByChannel(long channelId) {
        // banner_type holds the value insertNews takes from NewsItem.commentCount. Rows with value
        // 1 are deleted here, and markBannerNewsExcept turns 1 into 2.
        this.database.delete("news_list", "chl_id = ? AND banner_type = ? ", new String[]{String.valueOf(channelId), "1"});
    }

    public final void deleteChannelNewsByIds(List<String> list, long channelId) {
        String joinStringIds = joinStringIds(list);
        StringBuilder stringBuilder = new StringBuilder();
        // The same quoted list is used twice, so an entry matches either a row's news_id or its
        // agg_id, but only within channelId. With ids a and b the clause reads chl_id = ? AND
        // (news_id IN ('a','b') OR agg_id IN ('a','b')), and only the channel id is a bound
        // argument.
        stringBuilder.append("chl_id = ? AND (news_id IN (").append(joinStringIds).append(") OR agg_id IN (").append(joinStringIds).append("))");
        this.database.delete("news_list", stringBuilder.toString(), new String[]{String.valueOf(channelId)});
    }

    public final void deleteByChannels(long[] channelIds) {
        this.database.delete("news_list", "chl_id IN (" + joinLongIds(channelIds) + ")", null);
    }

    public final int deleteNewsByIdList(List<Long> list) {
        // Converts the boxed row ids to the long[] that joinLongIds expects. A null element throws
        // when unboxed. Returns the number of rows removed.
        long[] ids = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = list.get(i).longValue();
        }
        return this.database.delete("news_list", "id IN (" + joinLongIds(ids) + ")", null);
    }

    public final void deleteNewsByIds(List<String> list) {
        String joinStringIds = joinStringIds(list);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("news_id IN (").append(joinStringIds).append(")");
        // Removes rows with these news ids in every channel, unlike deleteChannelNewsByIds, and
        // does not look at agg_id.
        this.database.delete("news_list", stringBuilder.toString(), null);
    }

    public final void deleteNotInChannels(long[] channelIds) {
        // Keeps only rows whose channel is listed. For example, {1, 2} deletes every row outside
        // channels 1 and 2.
        this.database.delete("news_list", "chl_id NOT IN (" + joinLongIds(channelIds) + ")", null);
    }

    public final void insertNews(List<NewsItem> list) {
        SQLiteStatement sQLiteStatement = null;
        try {
            // Taken once, so every row in this batch shares one up_time. The id ASC tiebreak in
            // queryNewsByChannel then returns the batch in list order, because ids are assigned as
            // the loop runs.
            long upTime = TimeUtils.currentTimeSeconds();
            // Compiled once and rebound for each item; all 17 placeholders are bound on every
            // pass, so no value carries over from the previous item.
            sQLiteStatement = this.database.compileStatement("INSERT OR REPLACE INTO news_list(news_id,chl_id,agg_id,news_type,up_time,banner_type,title,url,item_type,style_type,thumbs,videos,bottom_data,ext_data,read_status,recoid,ext_col) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            for (int i = 0; i < list.size(); i++) {
                NewsItem newsItem = list.get(i);
                // getValue replaces null with an empty string because bindString rejects null. The
                // column each field lands in is set here and mirrored in queryNewsByChannel:
                // publishTime goes to chl_id and commentCount to banner_type, for example. Both
                // mappings must change together.
                sQLiteStatement.bindString(1, getValue(newsItem.newsId));
                sQLiteStatement.bindLong(2, newsItem.publishTime);
                sQLiteStatement.bindString(3, getValue(newsItem.aggId));
                sQLiteStatement.bindLong(4, (long) newsItem.cardStyle);
                sQLiteStatement.bindLong(5, upTime);
                sQLiteStatement.bindLong(6, (long) newsItem.commentCount);
                sQLiteStatement.bindString(7, getValue(newsItem.title));
                sQLiteStatement.bindString(8, getValue(newsItem.url));
                sQLiteStatement.bindLong(9, (long) newsItem.displayMode);
                sQLiteStatement.bindLong(10, (long) newsItem.cardType);
                sQLiteStatement.bindString(11, getValue(newsItem.thumbs));
                sQLiteStatement.bindString(12, getValue(newsItem.videos));
                sQLiteStatement.bindString(13, getValue(newsItem.bodyJson));
                sQLiteStatement.bindString(14, getValue(newsItem.extData));
                sQLiteStatement.bindLong(15, (long) newsItem.readCount);
                sQLiteStatement.bindString(16, getValue(newsItem.recoId));
                sQLiteStatement.bindString(17, getValue(newsItem.statJson));
                sQLiteStatement.execute();
            }
        } catch (Exception e) {
        } finally {
            // On an exception the loop stops at that item. Rows already executed stay unless the
            // caller holds a transaction, as replaceChannelNews does.
            if (sQLiteStatement != null) {
                sQLiteStatement.close();
            }
        }
    }

    public final void markBannerNewsExcept(long channelId, String newsId) {
        ContentValues contentValues = new ContentValues();
        // Only rows in the channel with banner_type 1 change to 2. The single bound newsId inside
        // NOT IN ( ? ) spares rows with that news_id.
        contentValues.put("banner_type", (Integer) 2);
        this.database.update("news_list", contentValues, "chl_id = ? AND banner_type = ?  AND news_id NOT IN ( ? )", new String[]{String.valueOf(channelId), "1", newsId});
    }

    public final void replaceChannelNews(List<NewsItem> list, long channelId) {
        // A null list leaves the table untouched, while an empty list still clears the channel.
        if (list != null) {
            SQLiteDatabase sQLiteDatabase = this.database;
            try {
                // The delete and the inserts share one transaction. If anything throws before
                // setTransactionSuccessful, endTransaction rolls back and the channel keeps its
                // old rows.
                sQLiteDatabase.beginTransaction();
                this.database.delete("news_list", "chl_id = ? ", new String[]{String.valueOf(channelId)});
                insertNews(list);
                sQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                try {
                    sQLiteDatabase.endTransaction();
                } catch (Exception e) {
                }
            }
        }
    }

    public final List<Long> queryNewsIdsByAggIds(List<NewsRefItem> list, long channelId) {
        List<String> aggIds = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).aggId)) {
                aggIds.add(list.get(i).aggId);
            }
        }
        List<Long> newsIds = new ArrayList();
        // Refs with a null or empty aggId were dropped above. If none remain, the database is not
        // queried and an empty list is returned.
        if (!aggIds.isEmpty()) {
            Cursor cursor = null;
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // The second bound argument is the empty string, so rows whose agg_id is empty
                // never match. Only row ids come back, ready for collectNewsIds or
                // deleteNewsByIdList.
                stringBuilder.append("chl_id = ? AND agg_id != ? AND ").append("agg_id").append(" IN ( " + joinStringIds(aggIds) + ")");
                cursor = this.database.query("news_list", new String[]{"id"}, stringBuilder.toString(), new String[]{String.valueOf(channelId), ""}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        newsIds.add(Long.valueOf(cursor.getLong(0)));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return newsIds;
    }

    public final List<NewsItem> queryNewsByChannel(long channelId) {
        List<NewsItem> newsItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection selects every column, and getColumnIndex finds each one by name.
            // Newest up_time comes first, and rows from one batch share up_time, so id ASC keeps
            // their insert order.
            cursor = this.database.query("news_list", null, "chl_id = ? ", new String[]{String.valueOf(channelId)}, null, null, "up_time DESC,id ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    NewsItem newsItem = new NewsItem();
                    newsItem.id = cursor.getLong(cursor.getColumnIndex("id"));
                    newsItem.newsId = cursor.getString(cursor.getColumnIndex("news_id"));
                    newsItem.aggId = cursor.getString(cursor.getColumnIndex("agg_id"));
                    // This is the reverse of the mapping in insertNews: each column is read back
                    // into the field it was written from.
                    newsItem.commentCount = cursor.getInt(cursor.getColumnIndex("banner_type"));
                    newsItem.bodyJson = cursor.getString(cursor.getColumnIndex("bottom_data"));
                    newsItem.publishTime = cursor.getLong(cursor.getColumnIndex("chl_id"));
                    newsItem.extData = cursor.getString(cursor.getColumnIndex("ext_data"));
                    newsItem.displayMode = cursor.getInt(cursor.getColumnIndex("item_type"));
                    newsItem.cardType = cursor.getInt(cursor.getColumnIndex("style_type"));
                    newsItem.cardStyle = cursor.getInt(cursor.getColumnIndex("news_type"));
                    newsItem.thumbs = cursor.getString(cursor.getColumnIndex("thumbs"));
                    newsItem.title = cursor.getString(cursor.getColumnIndex("title"));
                    newsItem.videos = cursor.getString(cursor.getColumnIndex("videos"));
                    newsItem.url = cursor.getString(cursor.getColumnIndex("url"));
                    newsItem.readCount = cursor.getInt(cursor.getColumnIndex("read_status"));
                    newsItem.recoId = cursor.getString(cursor.getColumnIndex("recoid"));
                    newsItem.statJson = cursor.getString(cursor.getColumnIndex("ext_col"));
                    newsItems.add(newsItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newsItems;
    }

    public final List<NewsRefItem> queryNewsRefsByChannel(long channelId, int limit) {
        // A negative limit makes the ArrayList constructor throw here, before the try block.
        List<NewsRefItem> newsRefs = new ArrayList<>(limit);
        Cursor cursor = null;
        try {
            // The selection has one placeholder and orderBy ends in LIMIT ?. The built statement
            // puts ORDER BY after WHERE, so the second argument binds to the limit. Rows come back
            // oldest up_time first, with the higher id first when up_time is equal.
            cursor = this.database.query("news_list", new String[]{"id", "agg_id"}, "chl_id = ? ", new String[]{String.valueOf(channelId), String.valueOf(limit)}, null, null, "up_time ASC,id DESC LIMIT ?");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    NewsRefItem newsRefItem = new NewsRefItem((byte) 0);
                    newsRefItem.id = cursor.getLong(0);
                    newsRefItem.aggId = cursor.getString(1);
                    newsRefs.add(newsRefItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newsRefs;
    }

    public final void updateReadStatus(String newsId, int readStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("read_status", Integer.valueOf(readStatus));
        // Matches by news_id alone, so the status changes for that item in every channel it is
        // stored under.
        this.database.update("news_list", contentValues, "news_id = ? ", new String[]{newsId});
    }
}
