/*
 * Wraps one ReadStatusDao in a public field assigned by the constructor, with no further behavior.
 */
package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.database.dao.ReadStatusDao;

public class ChannelStateDaoHolder {
    private static final String TAG = ChannelStateDaoHolder.class.getName();
    public ReadStatusDao dao;

    public ChannelStateDaoHolder(ReadStatusDao readStatusDao) {
        this.dao = readStatusDao;
    }
}
