// Stand-in for xUtils 2 Selector: a query on one entity table (where/and/orderBy).
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (where == null) {
			return where(columnName, op, value);
		}
		where.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBy = columnName;
		return this;
	}

	/** Used by DbUtils. */
	public Class<?> getEntityType() {
		return entityType;
	}

	/** Used by DbUtils; null when there is no condition. */
	public WhereBuilder getWhereBuilder() {
		return where;
	}

	/** Used by DbUtils; null when unordered. */
	public String getOrderBy() {
		return orderBy;
	}
}
