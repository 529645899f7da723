/*
 * Persists ChannelItem channel entries in the audio_channel_list table. getValue turns ChannelItem
 * fields into column values and setValue does the reverse; both match columns by reference against
 * the static ColumnDef fields. The four boolean fields fixed, subscribed, defaultChannel and
 * opMarkChanged are stored as integers 1 or 0. Extra channel data goes into reserved1 as JSON text
 * produced by buildExtraJson and read back through loadExtra.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;

public final class ChannelListTable extends TableConfig {

    /**
     * id is the only column built with true as its second argument, and it holds a Long, while the
     * other audio tables use String ids.
     */
    public static ColumnDef idColumn = new ColumnDef(Long.class, true, "id");
    public static ColumnDef nameColumn = new ColumnDef(String.class, false, "name");
    public static ColumnDef isFixedColumn = new ColumnDef(Integer.class, false, "is_fixed");
    public static ColumnDef isSubscribedColumn = new ColumnDef(Integer.class, false, "is_subscribed");
    public static ColumnDef statusColumn = new ColumnDef(Integer.class, false, "status");
    public static ColumnDef opMarkColumn = new ColumnDef(String.class, false, "op_mark");
    public static ColumnDef channelOrderColumn = new ColumnDef(Integer.class, false, "channel_order");
    public static ColumnDef refreshTimeColumn = new ColumnDef(Long.class, false, "refresh_time");
    public static ColumnDef reserved1Column = new ColumnDef(String.class, false, "reserved1");
    public static ColumnDef reserved2Column = new ColumnDef(String.class, false, "reserved2");
    public static ColumnDef reserved3Column = new ColumnDef(String.class, false, "reserved3");
    public static ColumnDef opMarkStmColumn = new ColumnDef(Long.class, false, "op_mark_stm");
    public static ColumnDef opMarkEtmColumn = new ColumnDef(Long.class, false, "op_mark_etm");
    public static ColumnDef opMarkClickedColumn = new ColumnDef(Integer.class, false, "op_mark_clicked");
    /**
     * Lists the fourteen ColumnDefs that getColumns reports.
     */
    private static ColumnDef[] columns = new ColumnDef[]{
            idColumn, nameColumn, isFixedColumn, isSubscribedColumn, statusColumn, opMarkColumn,
            channelOrderColumn, refreshTimeColumn, reserved1Column, reserved2Column, reserved3Column,
            opMarkStmColumn, opMarkEtmColumn, opMarkClickedColumn};

    @Override
    public Object getValue(Object obj, ColumnDef columnDef) {
        ChannelItem item = (ChannelItem) obj;
        Object returnValue = null;
        // Any columnDef that is not one of these instances leaves returnValue null.
        if (columnDef == idColumn) {
            returnValue = item.id;
        } else if (columnDef == nameColumn) {
            returnValue = item.name;
        } else if (columnDef == isFixedColumn) {
            // A true flag is stored as 1 and false as 0; setValue reverses this by testing for
            // exactly 1.
            returnValue = item.fixed ? 1 : 0;
        } else if (columnDef == isSubscribedColumn) {
            returnValue = item.subscribed ? 1 : 0;
        } else if (columnDef == statusColumn) {
            // The status column holds the defaultChannel flag as 1 or 0.
            returnValue = item.defaultChannel ? 1 : 0;
        } else if (columnDef == opMarkColumn) {
            returnValue = item.opMark;
        } else if (columnDef == channelOrderColumn) {
            returnValue = item.order;
        } else if (columnDef == refreshTimeColumn) {
            returnValue = item.refreshTime;
        } else if (columnDef == reserved1Column) {
            // reserved1 stores the text of the JSON object from buildExtraJson, rebuilt each time
            // this column is read.
            returnValue = item.buildExtraJson().toString();
        } else if (columnDef == opMarkStmColumn) {
            returnValue = item.opMarkStart;
        } else if (columnDef == opMarkEtmColumn) {
            returnValue = item.opMarkEnd;
        } else if (columnDef == opMarkClickedColumn) {
            // The op_mark_clicked column carries the opMarkChanged flag.
            returnValue = item.opMarkChanged ? 1 : 0;
        }
        return returnValue;
    }

    @Override
    public void setValue(Object obj, ColumnDef columnDef, Object value) {
        ChannelItem item = (ChannelItem) obj;

        // Null values are skipped, leaving the field as the ChannelItem constructor set it.
        if (value != null) {
            if (columnDef == idColumn) {
                item.id = (Long) value;
            } else if (columnDef == nameColumn) {
                item.name = (String) value;
            } else if (columnDef == isFixedColumn) {
                // Any stored number other than 1, for example 0 or 2, reads back as false.
                item.fixed = (Integer) value == 1;
            } else if (columnDef == isSubscribedColumn) {
                item.subscribed = (Integer) value == 1;
            } else if (columnDef == statusColumn) {
                item.defaultChannel = (Integer) value == 1;
            } else if (columnDef == opMarkColumn) {
                item.opMark = (String) value;
            } else if (columnDef == channelOrderColumn) {
                item.order = (Integer) value;
            } else if (columnDef == refreshTimeColumn) {
                item.refreshTime = (Long) value;
            } else if (columnDef == reserved1Column) {
                // loadExtra receives the reserved1 JSON text that getValue produced.
                item.loadExtra((String) value);
            } else if (columnDef == opMarkStmColumn) {
                item.opMarkStart = (Long) value;
            } else if (columnDef == opMarkEtmColumn) {
                item.opMarkEnd = (Long) value;
            } else if (columnDef == opMarkClickedColumn) {
                item.opMarkChanged = (Integer) value == 1;
            }
        }
    }

    @Override
    public Object newEntity() {
        // Supplies an empty ChannelItem for setValue to fill.
        return new ChannelItem();
    }

    public ChannelListTable() {
        super(10);
    }

    @Override
    public String getTableName() {
        return "audio_channel_list";
    }

    @Override
    public ColumnDef[] getColumns() {
        // Returns the shared static array, not a copy.
        return columns;
    }
}
