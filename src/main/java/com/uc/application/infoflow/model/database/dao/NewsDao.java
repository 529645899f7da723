package com.uc.application.infoflow.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds a channel's feed as raw JSON and the keys removed from it since, in table channel_news.
 * ChannelDatabase falls back to it when a channel has no stored articles.
 */
public final class NewsDao extends BaseNewsDao {
    @Override
    public final void createTables(SQLiteDatabase database) {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS channel_news(channel_id INTEGER PRIMARY KEY NOT NULL,"
                    + "json TEXT,removed_keys TEXT);");
        } catch (Throwable th) {
        }
    }

    /** The stored feed JSON of the channel, or null when there is none. */
    public final String queryChannelJson(long channelId) {
        return queryColumn(channelId, "json");
    }

    /** The ';'-separated keys removed from the channel's feed, or null. */
    public final String queryRemovedKeys(long channelId) {
        return queryColumn(channelId, "removed_keys");
    }

    private String queryColumn(long channelId, String column) {
        Cursor cursor = null;
        try {
            cursor = this.database.query("channel_news", new String[]{column}, "channel_id = ?",
                    new String[]{String.valueOf(channelId)}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Throwable th) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
