// Stand-in for xUtils 2 WhereBuilder: "col op ?" terms joined by AND, values kept as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}

	/** The terms, or "" when there are none (used by DbUtils). */
	public String toSql() {
		return sql.toString();
	}

	/** The parameter values in order (used by DbUtils). */
	public String[] getArgs() {
		return args.toArray(new String[0]);
	}
}
