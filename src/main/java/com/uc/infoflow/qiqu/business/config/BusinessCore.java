/*
 * Builds one shared holder for the business database and two executors. The constructor registers
 * six table configurations, CommentTable among them, and then opens a database named "bussiness"
 * with that list. CommentModel takes database, primaryExecutor and secondaryExecutor from this
 * singleton to build its DatabaseHelper.
 */
package com.uc.infoflow.qiqu.business.config;

import com.uc.framework.database.DbConnection;
import com.uc.infoflow.qiqu.business.comment.CommentTable;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsDataRecordTable;
import com.uc.infoflow.qiqu.business.offline.model.OfflineCacheModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineStatusModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineTaskModel;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 业务数据单例
 *
 */
public final class BusinessCore {  
	
	/**
	 * The instance is created when CoreHolder is first initialised, which happens on the first
	 * getInstance call.
	 */
	public static final class CoreHolder {
		private static BusinessCore instance = new BusinessCore();
		
		/**
		 * 获取业务数据单例
		 */
		public static BusinessCore getInstance() {
			return instance;
		}
	}
	
	/**
	 * 投递到线程1的执行器
	 */
    public Executor primaryExecutor = new PrimaryExecutor(this);
    
    /**
     * 投递到线程2的执行器
     */
    public Executor secondaryExecutor = new SecondaryExecutor(this);
    
    /**
     * Holds the table configurations passed to openDb; it is filled entirely in the constructor.
     */
    private List mConfigList = new ArrayList();
	
	/**
	 * Stays null until the constructor's openDb line runs.
	 */
	public DbConnection database;
	  
	/**
	 * 构造方法
	 */
	private BusinessCore() {  
		// Every configuration must be added before openDb, since openDb receives this list.
		mConfigList.add(new PushMessageTable());
		mConfigList.add(new NewsDataRecordTable());
		mConfigList.add(new OfflineStatusModel());
		mConfigList.add(new OfflineTaskModel());
		mConfigList.add(new OfflineCacheModel());
		mConfigList.add(new CommentTable());
		database = new DbConnection();
		database.openDb(mConfigList, "bussiness", 4);
	}
}
