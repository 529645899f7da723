/*
 * A single shared, mutable record of show times, the last id and a reported flag, reached through
 * Holder.INSTANCE.
 */
package com.uc.infoflow.qiqu.base.stat.core;

public final class ShowRecord {
	public long firstShowTime;
	public long lastId = -1;
	public long lastShowTime;
	public boolean reported;

	public static final class Holder {
		public static final ShowRecord INSTANCE = new ShowRecord();
	}
}
