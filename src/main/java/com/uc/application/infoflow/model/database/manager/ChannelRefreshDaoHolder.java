/*
 * Wraps one GeneralDataDao in a public field assigned by the constructor, with no further
 * behavior.
 */
package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.GeneralDataDao;

public class ChannelRefreshDaoHolder {
    private static final String TAG = ChannelRefreshDaoHolder.class.getName();
    public GeneralDataDao dao;

    public ChannelRefreshDaoHolder(GeneralDataDao generalDataDao) {
        this.dao = generalDataDao;
    }
}
