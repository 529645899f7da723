/*
 * Maps OfflineTask objects to the ten-column offline_download table. Several columns are held in
 * fields with other names: taskid in path, taskUrl in referer, businessType in progress, dir in
 * origin, interruptType in retryCount, contentLenght in fileSize, add_time in createTime and
 * fileType in mimeType. Both getValue and setValue use this same mapping, so a change must be made
 * in both. The path values stored under taskid are the ids that DownloadListObserver removes.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;

public final class OfflineTaskModel extends TableConfig {
    private static ColumnDef[] COLUMNS;
    public static ColumnDef STATE = new ColumnDef(Integer.class, false, "state");
    public static ColumnDef TASK_ID = new ColumnDef(String.class, true, "taskid");
    public static ColumnDef TASK_URL = new ColumnDef(String.class, false, "taskUrl");
    public static ColumnDef BUSINESS_TYPE = new ColumnDef(Integer.class, false, "businessType");
    public static ColumnDef DIR = new ColumnDef(String.class, false, "dir");
    public static ColumnDef INTERRUPT_TYPE = new ColumnDef(Integer.class, false, "interruptType");
    public static ColumnDef CONTENT_LENGTH = new ColumnDef(Long.class, false, "contentLenght");
    public static ColumnDef FILENAME = new ColumnDef(String.class, false, "filename");
    public static ColumnDef ADD_TIME = new ColumnDef(Long.class, false, "add_time");
    public static ColumnDef FILE_TYPE = new ColumnDef(String.class, false, "fileType");

    public OfflineTaskModel() {
        super(4);
        // getColumns returns this static array, so it depends on at least one instance having been
        // built.
        COLUMNS = new ColumnDef[]{STATE, TASK_ID, TASK_URL, BUSINESS_TYPE, DIR, INTERRUPT_TYPE, CONTENT_LENGTH, FILENAME, ADD_TIME, FILE_TYPE};
    }

    @Override
    public final String getTableName() {
        return "offline_download";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return COLUMNS;
    }

    @Override
    public final Object newEntity() {
        return new OfflineTask();
    }

    @Override
    public final Object getValue(Object entity, ColumnDef columnDef) {
        OfflineTask offlineTask = (OfflineTask) entity;
        // A null entity yields null for every column.
        if (offlineTask == null) {
            return null;
        }
        if (columnDef == STATE) {
            return Integer.valueOf(offlineTask.state);
        }
        if (columnDef == TASK_ID) {
            return offlineTask.path;
        }
        if (columnDef == TASK_URL) {
            return offlineTask.referer;
        }
        if (columnDef == BUSINESS_TYPE) {
            return Integer.valueOf(offlineTask.progress);
        }
        if (columnDef == DIR) {
            return offlineTask.origin;
        }
        if (columnDef == INTERRUPT_TYPE) {
            return Integer.valueOf(offlineTask.retryCount);
        }
        if (columnDef == CONTENT_LENGTH) {
            return Long.valueOf(offlineTask.fileSize);
        }
        if (columnDef == FILENAME) {
            return offlineTask.filename;
        }
        if (columnDef == ADD_TIME) {
            return Long.valueOf(offlineTask.createTime);
        }
        if (columnDef == FILE_TYPE) {
            return offlineTask.mimeType;
        }
        return null;
    }

    @Override
    public final void setValue(Object entity, ColumnDef columnDef, Object value) {
        OfflineTask offlineTask = (OfflineTask) entity;
        // Null values are skipped and leave the field as it was. Numeric columns are cast to
        // Integer or Long as declared, so a mismatched boxed type throws ClassCastException.
        if (value != null) {
            if (columnDef == STATE) {
                offlineTask.state = ((Integer) value).intValue();
            } else if (columnDef == TASK_ID) {
                offlineTask.path = (String) value;
            } else if (columnDef == TASK_URL) {
                offlineTask.referer = (String) value;
            } else if (columnDef == BUSINESS_TYPE) {
                offlineTask.progress = ((Integer) value).intValue();
            } else if (columnDef == DIR) {
                offlineTask.origin = (String) value;
            } else if (columnDef == INTERRUPT_TYPE) {
                offlineTask.retryCount = ((Integer) value).intValue();
            } else if (columnDef == CONTENT_LENGTH) {
                offlineTask.fileSize = ((Long) value).longValue();
            } else if (columnDef == FILENAME) {
                offlineTask.filename = (String) value;
            } else if (columnDef == ADD_TIME) {
                offlineTask.createTime = ((Long) value).longValue();
            } else if (columnDef == FILE_TYPE) {
                offlineTask.mimeType = (String) value;
            }
        }
    }
}
