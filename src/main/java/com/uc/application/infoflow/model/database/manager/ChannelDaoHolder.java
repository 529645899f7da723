package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.NewsDao;

/**
 * Holds a single NewsDao reference; the field is public and set only by the constructor shown.
 */
public class ChannelDaoHolder {
    private static final String TAG = ChannelDaoHolder.class.getName();
    public NewsDao dao;

    public ChannelDaoHolder(NewsDao dao) {
        this.dao = dao;
    }
}
