/*
 * Contract for a record shown in a list row: display fields, a type code, an add time, a read flag
 * and a selection flag that the row's check box writes.
 */
package com.uc.infoflow.qiqu.base.view;

public interface INormalListItem {
    int TYPE_WEBSITE = 1;
    int TYPE_INFOFLOW_VIDEO = 2;
    int TYPE_INFOFLOW_ARTICLE = 0;
    int TYPE_INFOFLOW_GALLERY = 5;

    String getItemIconUrl();
    String getItemTitle();
    String getItemSource();
    int getItemType();
    long getItemAddTime();
    boolean isBeRead();
    boolean isSelected();

    void setSelected(boolean selected);
}
