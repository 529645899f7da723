/*
 * Calls manager.queryAll and passes the list it returns, with the observer, to
 * DatabaseHelper.notifyObserver, on whatever thread runs it.
 */
package com.uc.framework.database;

import java.util.List;

final class DbQueryTask implements Runnable {
	final DatabaseHelper manager;
	final DaoObserver observer;
	DbQueryTask(DatabaseHelper database, DaoObserver observer) {
		this.manager = database;
		this.observer = observer;
	}

	@Override
	public final void run() {
		List result = manager.queryAll();
		DatabaseHelper.notifyObserver(manager, observer, result);
	}
}
