package com.uc.framework.database;

final class DbOperationTask implements Runnable {
	final DatabaseHelper manager;
	final DaoObserver observer;
	final ColumnDef[] columns;
	final String[] names;
	final String[] values;

	DbOperationTask(DatabaseHelper database, ColumnDef[] columns,
			String[] names, String[] values, DaoObserver observer) {
		this.manager = database;
		this.columns = columns;
		this.names = names;
		this.values = values;
		// The observer is kept here so run() can pass it to notifyObserver.
		this.observer = observer;
	}

	@Override
	public final void run() {
		// Deletes the matching rows on the calling thread, then reports whether it succeeded.
		boolean succeed = manager.deleteRows(columns, names, values);
		DatabaseHelper.notifyObserver(manager, observer, succeed);
	}
}
