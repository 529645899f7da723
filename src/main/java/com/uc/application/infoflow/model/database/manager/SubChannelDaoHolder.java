package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.CityListDao;

/**
 * Holds a single CityListDao, exposed as a public field.
 */
public final class SubChannelDaoHolder {
    public CityListDao dao = null;

    public SubChannelDaoHolder(CityListDao dao) {
        this.dao = dao;
    }
}
