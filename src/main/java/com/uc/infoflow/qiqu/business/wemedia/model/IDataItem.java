/*
 * Supplies one data object; PersonalInfoWindow casts it to WemediaProfile.
 */
package com.uc.infoflow.qiqu.business.wemedia.model;

public interface IDataItem {
    Object getData();
}
