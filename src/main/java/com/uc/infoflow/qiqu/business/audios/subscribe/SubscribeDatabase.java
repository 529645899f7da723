/*
 * Holds the single shared subscription database. The private constructor builds the two executors
 * and opens a DbConnection named "xmly" at version 11, with SubscribeTable as its only table
 * config. The Holder class creates the instance the first time Holder is accessed.
 */
package com.uc.infoflow.qiqu.business.audios.subscribe;

import com.uc.framework.database.DbConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class SubscribeDatabase {

    public final DbConnection database;
    private List mConfigList = new ArrayList();
    Executor oneTypeExecutor;
    Executor twoTypeExecutor;

    private SubscribeDatabase() {
        oneTypeExecutor = new PostTypeOneExecutor(this);
        twoTypeExecutor = new PostTypeTwoExecutor(this);
        mConfigList.add(new SubscribeTable());
        database = new DbConnection();
        database.openDb(mConfigList, "xmly", 11);
    }

    static final class Holder {

        static SubscribeDatabase instance = new SubscribeDatabase();

    }
}
