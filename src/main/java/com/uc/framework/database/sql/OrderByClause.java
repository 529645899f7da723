/*
 * Builds an SQL ORDER BY clause from parallel arrays of columns and ascending flags.
 */
package com.uc.framework.database.sql;

import com.uc.framework.database.ColumnDef;

public final class OrderByClause implements Sqlable {

	private final ColumnDef[] columns;
	private final Boolean[] ascending;

	public OrderByClause(ColumnDef[] columns, Boolean[] ascending) {
		this.columns = columns;
		this.ascending = ascending;
	}

	@Override
	public final String toSql() {
		ColumnDef[] cols = columns;
		Boolean[] ascs = ascending;
		// Both arrays must be the same length, and each flag must be non-null because it is
		// unboxed. Example: columns a, b with flags true, false give "ORDER BY a ASC,b DESC".
		if (cols.length != ascs.length) {
			throw new RuntimeException("Length is error!");
		}
		StringBuilder sb = new StringBuilder("ORDER BY ");
		int length = cols.length;
		for (int i = 0; i < length; i++) {
			ColumnDef column = cols[i];
			boolean isAscending = ascs[i].booleanValue();
			sb.append(column.name).append(' ').append(isAscending ? "ASC" : "DESC");
			if (i < length - 1) {
				sb.append(',');
			}
		}
		return sb.toString();
	}
}
