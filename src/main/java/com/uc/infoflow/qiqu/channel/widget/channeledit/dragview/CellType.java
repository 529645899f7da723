/*
 * Kinds of grid cell an ISelectionAdapter reports for each position.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

public enum CellType
{
    FIRSTLY_TITLE_FILL, FIXED, SELECTED, SELECTED_FILL, SECONDARY_TITLE_FILL, UNSELECTED
}
