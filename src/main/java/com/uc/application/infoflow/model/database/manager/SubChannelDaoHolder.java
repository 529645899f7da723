package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.SubChannelDao;

/**
 * Holds a single SubChannelDao, exposed as a public field.
 */
public final class SubChannelDaoHolder {
    public SubChannelDao dao = null;

    public SubChannelDaoHolder(SubChannelDao dao) {
        this.dao = dao;
    }
}
