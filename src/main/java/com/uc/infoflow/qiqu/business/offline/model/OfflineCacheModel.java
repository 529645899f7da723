/*
 * Maps OfflineItem objects to the three-column offline_download_relation table for the framework's
 * database layer. The layer calls newEntity to get a blank item, then setValue for each column
 * when loading a row and getValue for each column when saving. Columns are matched by reference
 * against the static ColumnDef fields, so callers must pass these exact instances.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;

public final class OfflineCacheModel extends TableConfig {
    private static ColumnDef[] COLUMNS;
    public static ColumnDef DEPEND_RESOURCE_ID = new ColumnDef(String.class, false, "dependResourceId");
    public static ColumnDef ID = new ColumnDef(String.class, true, "id");
    public static ColumnDef RESOURCE_TYPE = new ColumnDef(String.class, false, "resourceType");

    public OfflineCacheModel() {
        super(4);
        // COLUMNS is static but is filled here, so getColumns depends on this constructor having
        // run at least once. Each new instance rebuilds the array from the same static
        // definitions.
        COLUMNS = new ColumnDef[]{ID, RESOURCE_TYPE, DEPEND_RESOURCE_ID};
    }

    @Override
    public final String getTableName() {
        return "offline_download_relation";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return COLUMNS;
    }

    @Override
    public final Object newEntity() {
        return new OfflineItem();
    }

    @Override
    public final Object getValue(Object entity, ColumnDef columnDef) {
        OfflineItem offlineItem = (OfflineItem) entity;
        // A null entity yields null for every column.
        if (offlineItem == null) {
            return null;
        }
        if (columnDef == ID) {
            return offlineItem.id;
        }
        // The resourceType column is carried in the item's title field and dependResourceId in its
        // url field, in both directions; setValue mirrors this mapping.
        if (columnDef == RESOURCE_TYPE) {
            return offlineItem.title;
        }
        if (columnDef == DEPEND_RESOURCE_ID) {
            return offlineItem.url;
        }
        return null;
    }

    @Override
    public final void setValue(Object entity, ColumnDef columnDef, Object value) {
        OfflineItem offlineItem = (OfflineItem) entity;
        // A null column value is ignored, leaving the entity's field at its previous value.
        if (value != null) {
            if (columnDef == ID) {
                offlineItem.id = (String) value;
            } else if (columnDef == RESOURCE_TYPE) {
                offlineItem.title = (String) value;
            } else if (columnDef == DEPEND_RESOURCE_ID) {
                offlineItem.url = (String) value;
            }
        }
    }
}
