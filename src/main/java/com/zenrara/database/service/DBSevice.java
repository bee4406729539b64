/*
 * Wraps an xUtils DbUtils database for saving, listing, counting, finding and deleting rows of a
 * given entity class. Each method catches DbException, prints it and returns a default (null list
 * or row, zero count), so a failure yields the same result as no data. Subclasses supply getObj,
 * which turns the object passed to save into the entity to store.
 */
package com.zenrara.database.service;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public abstract class DBSevice {

	private DbUtils db;
	public DBSevice(Context context){
		db=DbUtils.create(context);
	}
	
	/**
	 * Subclass hook that save calls to build the stored entity; concrete is passed through to it
	 * unchanged.
	 */
	protected abstract Object getObj(Object obj,String[] concrete);
	
	public void save(Object obj,String[] concrete){
		Object temp= getObj(obj, concrete);
		try {
			db.save(temp);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}

	public List<Object> findnopage(Class clss) {
		List<Object> rows = null;
		try {
			// Returns all rows ordered by the id column, or null if the query fails.
			rows = db.findAll(Selector.from(clss).orderBy("id"));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return rows;
	}

	public int count(Class clss,String key,String value) {
		int count = 0;
		try {
			List<Object> rows = null;

			// Counts by loading every matching row and taking the list size; a null result counts
			// as zero.
			rows = db.findAll(Selector.from(clss).where(key, "=", value));

			count = rows == null ? 0 : rows.size();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;

	}
	
	public void delete(String tid,String type,Class clss) {
		try {
			// Deletes only rows matching both tid and type; SQLite treats "==" the same as "=".
			db.delete(clss, WhereBuilder.b("tid", "==", tid).and("type", "==", type));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void delete_type(String type,Class clss) {
		try {

			db.delete(clss, WhereBuilder.b("type", "==", type));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public Object findFirst(String tid,String type,Class clss) {
		Object row = null;
		try {

			// Returns the first row whose tid and type both match, or null when none matches or
			// the query fails.
			row = db.findFirst(Selector.from(clss).where("tid", "=",tid).and("type", "=", type));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return row;
	}

}
