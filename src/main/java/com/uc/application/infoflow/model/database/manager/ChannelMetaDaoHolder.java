/*
 * Wraps one NewsListDao in a public field set by the constructor; it adds no behavior.
 */
package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.NewsListDao;

public final class ChannelMetaDaoHolder {
    public NewsListDao dao;

    public ChannelMetaDaoHolder(NewsListDao newsListDao) {
        this.dao = newsListDao;
    }
}
