// Stand-in for xUtils 2 DbUtils: one SQLite table per entity class, rows mapped by reflection.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private final SQLiteDatabase db;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return new DbUtils(app.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public synchronized void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			ensureTable(type);
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : fields(type)) {
				Object v = f.get(entity);
				if (isId(f)) {
					idField = f;
					if (((Integer) v) == 0) {
						continue;
					}
				}
				put(values, f.getName(), v);
			}
			long rowId = db.insertOrThrow(quote(table(type)), null, values);
			if (idField != null) {
				idField.setInt(entity, (int) rowId);
			}
		} catch (RuntimeException | IllegalAccessException e) {
			throw new DbException("save failed: " + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, null);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<Object> rows = query(selector, "1");
		return rows.isEmpty() ? null : (T) rows.get(0);
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			ensureTable(entityType);
			String where = whereBuilder == null ? "" : whereBuilder.toSql();
			db.delete(quote(table(entityType)), where.length() == 0 ? null : where,
					where.length() == 0 ? null : whereBuilder.getArgs());
		} catch (RuntimeException e) {
			throw new DbException("delete failed: " + e.getMessage(), e);
		}
	}

	private List<Object> query(Selector selector, String limit) throws DbException {
		Class<?> type = selector.getEntityType();
		List<Object> result = new ArrayList<Object>();
		try {
			ensureTable(type);
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table(type)));
			WhereBuilder wb = selector.getWhereBuilder();
			String[] args = null;
			if (wb != null && wb.toSql().length() > 0) {
				sql.append(" WHERE ").append(wb.toSql());
				args = wb.getArgs();
			}
			if (selector.getOrderBy() != null) {
				sql.append(" ORDER BY ").append(selector.getOrderBy());
			}
			if (limit != null) {
				sql.append(" LIMIT ").append(limit);
			}
			try (Cursor c = db.rawQuery(sql.toString(), args)) {
				while (c.moveToNext()) {
					result.add(read(type, c));
				}
			}
		} catch (RuntimeException | ReflectiveOperationException e) {
			throw new DbException("query failed: " + e.getMessage(), e);
		}
		return result;
	}

	private Object read(Class<?> type, Cursor c) throws ReflectiveOperationException {
		java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		Object obj = ctor.newInstance();
		for (Field f : fields(type)) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0) {
				continue;
			}
			if (f.getType() == int.class) {
				f.setInt(obj, c.getInt(i));
			} else {
				f.set(obj, c.getString(i));
			}
		}
		return obj;
	}

	private void ensureTable(Class<?> type) {
		if (created.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table(type))).append(" (");
		boolean first = true;
		for (Field f : fields(type)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(quote(f.getName())).append(' ');
			if (isId(f)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(f.getType()));
			}
		}
		sql.append(')');
		db.execSQL(sql.toString());
		created.add(type);
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static boolean isId(Field f) {
		return "id".equals(f.getName()) && f.getType() == int.class;
	}

	private static String sqlType(Class<?> t) {
		return t == int.class ? "INTEGER" : "TEXT";
	}

	private static void put(ContentValues values, String key, Object v) {
		if (v instanceof Integer) {
			values.put(key, (Integer) v);
		} else {
			values.put(key, v == null ? null : v.toString());
		}
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
