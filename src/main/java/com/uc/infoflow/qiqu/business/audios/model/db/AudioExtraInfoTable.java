/*
 * Table config that maps TrackProgress entities to the audio_item_extra_info table with two
 * columns, id and progress. getValue reads a column's value out of an entity, setValue writes one
 * into it, and newEntity supplies a blank TrackProgress.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.TrackProgress;

public final class AudioExtraInfoTable extends TableConfig {
    /**
     * Column lookups compare by reference, so callers must pass these exact static instances; an
     * equal but separate ColumnDef matches nothing.
     */
    public static ColumnDef id = new ColumnDef(String.class, true, "id");
    public static ColumnDef progress = new ColumnDef(Integer.class, true, "progress");
    private static ColumnDef[] columns = new ColumnDef[]{id, progress};

    @Override
    public final Object getValue(Object entity, ColumnDef columnDef) {
        TrackProgress trackProgress = (TrackProgress) entity;
        if (columnDef == id) {
            return trackProgress.id;
        }
        if (columnDef == progress) {
            return Integer.valueOf(trackProgress.progress);
        }
        return null;
    }

    @Override
    public final void setValue(Object entity, ColumnDef columnDef, Object value) {
        TrackProgress trackProgress = (TrackProgress) entity;
        // A null value leaves the field as newEntity set it, and progress is cast to Integer, so a
        // value of another type throws ClassCastException.
        if (value != null) {
            if (columnDef == id) {
                trackProgress.id = (String) value;
            } else if (columnDef == progress) {
                trackProgress.progress = (Integer) value;
            }
        }
    }

    @Override
    public final Object newEntity() {
        return new TrackProgress();
    }

    public AudioExtraInfoTable() {
        super(10);
    }

    @Override
    public final String getTableName() {
        return "audio_item_extra_info";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return columns;
    }
}
