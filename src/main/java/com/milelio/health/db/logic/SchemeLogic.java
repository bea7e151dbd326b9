/*
 * Stores scheme records in the scheme table, keyed by food_id. getInstance opens the writable
 * database into a static field that save, delete and getSchemedb all use, so it must be called
 * first. save updates the row with the same food_id or inserts one, delete removes rows by
 * food_id, and getSchemedb rebuilds every row as a Scheme.
 */
package com.milelio.health.db.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milelio.health.bean.Scheme;
import com.milelio.health.db.SchemeData;
import com.milelio.health.db.help.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class SchemeLogic {
	private Context context;
	private static SchemeLogic instance = null;
	private static DBHelper dbHelper = null; // 数据库
	private static SQLiteDatabase db = null;

	private static Scheme scheme=null;

	public SchemeLogic(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context builds the singleton and its DBHelper; later calls just return
	 * them.
	 */
	public static SchemeLogic getInstance(Context context) {
		if (instance == null)
			instance = new SchemeLogic(context);
		if (dbHelper == null)
			dbHelper = new DBHelper(context);
		if (db == null) {
			db = dbHelper.getWritableDatabase();
		}
		return instance;
	}
	
	/**
	 * Upsert: the select only chooses between update and insert, and the cursor is closed
	 * afterward either way. A second save with the same food_id overwrites title, img_src and soma
	 * in place.
	 */
	public void save(Scheme scheme){

		String sql = "select * from " + SchemeData.TABLE_NAME
				+ " where food_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(scheme.food_id) });
		ContentValues cv = new ContentValues();
		cv.put(SchemeData.META_TITLE, scheme.title);
		cv.put(SchemeData.META_IMGSRC, scheme.img_src);
		cv.put(SchemeData.META_SOMA, scheme.soma);
		cv.put(SchemeData.META_FOODID, scheme.food_id);
		
		if (cursor != null && cursor.getCount() > 0) {
			db.update(SchemeData.TABLE_NAME, cv, SchemeData.META_FOODID + "=?",
					new String[] { scheme.food_id });
		} else {
			db.insert(SchemeData.TABLE_NAME, null, cv);
		}
		cursor.close();
	}
	public void delete(Scheme scheme) {
		db.delete(SchemeData.TABLE_NAME, SchemeData.META_FOODID + "=?",
				new String[] { scheme.food_id });
	}
		/**
		 * Returns null for an empty table rather than an empty list, so callers need a null check
		 * before iterating.
		 */
		public List<Scheme> getSchemedb(){
			List<Scheme> schemesaved=null;
			String sql = "select * from " + SchemeData.TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			String title="";
			String imgsrc="";
			String soma="";
			String food_id="";
			
			if (cursor != null && cursor.getCount() > 0) {
				schemesaved=new ArrayList<Scheme>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					title = cursor.getString(cursor.getColumnIndex(SchemeData.META_TITLE));
					imgsrc = cursor.getString(cursor.getColumnIndex(SchemeData.META_IMGSRC));
					soma = cursor.getString(cursor.getColumnIndex(SchemeData.META_SOMA));
					food_id = cursor.getString(cursor.getColumnIndex(SchemeData.META_FOODID));
					
					Scheme scheme=new Scheme();
					scheme.title=title;
					scheme.img_src=imgsrc;
					scheme.soma=soma;
					scheme.food_id=food_id;
					
					schemesaved.add(scheme);
					cursor.moveToNext();
				}
			}
			cursor.close();
			return schemesaved;
		}
}
