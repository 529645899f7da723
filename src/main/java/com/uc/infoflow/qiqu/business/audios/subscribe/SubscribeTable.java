/*
 * A table config for "xmly_subscribe_list" at version 11 that maps SubscribeItem objects to rows
 * and back. Six columns are declared, but getValue and setValue handle only id and subscribe_time,
 * so the other four columns read as null and are never written. newEntity supplies blank items for
 * the framework to fill.
 */
package com.uc.infoflow.qiqu.business.audios.subscribe;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;

public final class SubscribeTable extends TableConfig {
    public static ColumnDef idColumn                = new ColumnDef(Long.class, true, "id");
    public static ColumnDef subscribeTimeColumn     = new ColumnDef(Long.class, false, "subscribe_time");
    public static ColumnDef lastUpTrackIdColumn     = new ColumnDef(Long.class, false,"last_up_track_id");
    public static ColumnDef lastUpTrackTitleColumn  = new ColumnDef(String.class, false, "last_up_track_title");
    public static ColumnDef lastUpTrackCoverPathColumn = new ColumnDef(String.class, false, "last_up_track_cover_path");
    public static ColumnDef lastUpTrackAtColumn     = new ColumnDef(Long.class, false, "last_up_track_at");

    /**
     * The order of this array is the column order that getColumns reports.
     */
    private static ColumnDef allColumns2[] = {
        idColumn, subscribeTimeColumn, lastUpTrackIdColumn, lastUpTrackTitleColumn, lastUpTrackCoverPathColumn, lastUpTrackAtColumn
    };

    @Override
    public final Object getValue(Object obj, ColumnDef columndef) {
        SubscribeItem subscribeitem = (SubscribeItem)obj;
        Object obj1 = null;
        // Columns are matched with ==, so only these exact static ColumnDef objects are
        // recognized; any other column yields null.
        if (columndef == idColumn) {
            obj1 = Long.valueOf(subscribeitem.id);
        } else
        if (columndef == subscribeTimeColumn) {
            obj1 = Long.valueOf(subscribeitem.subscribeTime);
        }
        return obj1;
    }

    @Override
    public final void setValue(Object obj, ColumnDef columndef, Object obj1) {
        SubscribeItem subscribeitem = (SubscribeItem)obj;
        // A null value leaves the field unchanged, so an item built by newEntity keeps id 0 when
        // the id value is absent.
        if (obj1 == null) {
            return;
        }
        if (columndef == idColumn) {
            // The value must be a Long; any other type throws ClassCastException.
            subscribeitem.id = ((Long)obj1).longValue();
        } else
        if (columndef == subscribeTimeColumn) {
            subscribeitem.subscribeTime = ((Long)obj1).longValue();
            return;
        }
    }

    @Override
    public final Object newEntity() {
        return new SubscribeItem();
    }

    public SubscribeTable() {
        // The 11 passed to TableConfig is the same number that SubscribeDatabase gives openDb.
        super(11);
    }

    @Override
    public final String getTableName() {
        return "xmly_subscribe_list";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return allColumns2;
    }
}
