/*
 * Holds the label and the action id for one choice offered in a SettingListWindow.
 */
package com.uc.infoflow.qiqu.business.settings;

public final class SettingItemData
{

    public int actionId;
    public String name;

    public SettingItemData()
    {
        super();
    }
}
