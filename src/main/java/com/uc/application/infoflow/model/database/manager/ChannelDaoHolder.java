package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.BaseNewsDao;

/**
 * Holds a single BaseNewsDao reference; the field is public and set only by the constructor shown.
 */
public class ChannelDaoHolder {
    private static final String TAG = ChannelDaoHolder.class.getName();
    public BaseNewsDao dao;

    public ChannelDaoHolder(BaseNewsDao dao) {
        this.dao = dao;
    }
}
