/*
 * Defers saving one byte array under a path: the constructor captures the path and data, and run
 * passes both to UsDataStore.save on whichever thread executes the task.
 */
package com.uc.infoflow.qiqu.business.account.model;

/**
 * 保存数据的任务。
 */
final class ItemChangeTask implements Runnable {

	final AccountManager2 manager;
    /**
     * 数据路径
     */
    final String path;
    /**
     * 数据内容
     */
    final byte[] data;

    ItemChangeTask(final AccountManager2 accountManager, final String path, final byte[] data) {
    	manager = accountManager;
    	this.path = path;
        this.data = data;
    }// Constructor

    /**
     * 保存数据
     */
    @Override
    public void run() {
        com.uc.business.us.UsDataStore.save(path, data);
        return;
    }// run()
}
