package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.ChannelDao;

/**
 * Holds a single ChannelDao reference; the field is public and set only by the constructor shown.
 */
public class ChannelDaoHolder {
    private static final String TAG = ChannelDaoHolder.class.getName();
    public ChannelDao dao;

    public ChannelDaoHolder(ChannelDao dao) {
        this.dao = dao;
    }
}
