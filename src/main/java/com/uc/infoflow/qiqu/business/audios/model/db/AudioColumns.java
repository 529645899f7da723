package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.framework.database.ColumnDef;

/**
 * The columns of the audio channel list (ChannelListTable) that a channel's play progress is saved
 * in: the item's JSON with its sub-channels, and the progress of a top-level channel.
 */
public interface AudioColumns {
    ColumnDef ITEM_JSON = ChannelListTable.reserved1Column;
    ColumnDef PROGRESS = ChannelListTable.reserved2Column;
}
