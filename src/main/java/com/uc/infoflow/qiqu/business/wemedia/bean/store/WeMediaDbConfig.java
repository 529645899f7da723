/*
 * Single shared owner of the wemedia database. The holder class creates the instance when it is
 * first initialized. Its constructor registers six table configs and then opens the database named
 * wemedia with that list and the number 11.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.framework.database.DbConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class WeMediaDbConfig {
	public static final class WeMediaDbConfigHolder {
        private static WeMediaDbConfig instance = new WeMediaDbConfig();

        public static WeMediaDbConfig getInstance() {
            return instance;
        }
    }

	private List mConfigList = new ArrayList();
	/**
	 * Field initializers run before the constructor body, so both executors exist, each holding
	 * this instance, before the database is opened.
	 */
	public Executor defaultExecutor = new ThreadManagerExecutor(this);
	public Executor postExecutor = new PostExecutor(this);
	public final DbConnection database;

	private WeMediaDbConfig() {
		mConfigList.add(new SubscriberTable());
		mConfigList.add(new SubscriberInfoTable());
		mConfigList.add(new PrivateMessageTable());
		mConfigList.add(new GroupMessageTable());
		mConfigList.add(new ColumnTable());
		mConfigList.add(new RankWemediaTable());

		this.database = new DbConnection();
		this.database.openDb(this.mConfigList, "wemedia", 11);
	}
}
