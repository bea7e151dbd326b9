/*
 * Stores schedule entries in the mattersj table, using matter_time plus date as the row key.
 * getInstance must run before any other call, since it opens the writable database that every
 * method reads from a static field. save updates the row with the same time and date or inserts
 * one, delete removes rows by that pair, and getallsj loads every row into SJbean objects.
 */
package com.milelio.health.db.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milelio.health.bean.SJbean;
import com.milelio.health.db.SJData;
import com.milelio.health.db.help.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class SJLogic {
	private Context context;
	private static SJLogic instance = null;
	private static DBHelper dbHelper = null; // 数据库
	private static SQLiteDatabase db = null;
	
	private static SJbean sj=null;

	public SJLogic(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context builds the singleton and its DBHelper; later calls return the
	 * existing ones.
	 */
	public static SJLogic getInstance(Context context) {
		if (instance == null)
			instance = new SJLogic(context);
		if (dbHelper == null)
			dbHelper = new DBHelper(context);
		if (db == null) {
			db = dbHelper.getWritableDatabase();
		}
		return instance;
	}
	
	/**
	 * user_id is not part of the match, so entries with the same matter_time and date share one
	 * row. For example, saving ("09:00", d) and then ("09:00", d) with another matter replaces the
	 * first matter.
	 */
	public void save(SJbean sj) {
		String sql = "select * from " + SJData.TABLE_NAME
				+ " where matter_time = ?"+" and date = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(sj.matter_time), String.valueOf(sj.date) });
		ContentValues cv = new ContentValues();
		cv.put(SJData.META_TIME, sj.matter_time);
		cv.put(SJData.META_MATTER, sj.matter);
		cv.put(SJData.META_DATE,sj.date);
		cv.put(SJData.META_USERID, sj.user_id);
		cv.put(SJData.META_DOING, sj.doing);
		if (cursor != null && cursor.getCount() > 0) {
			db.update(SJData.TABLE_NAME, cv, SJData.META_TIME + "=? and " + SJData.META_DATE + "=?",
					new String[] { sj.matter_time, sj.date });
		} else {
			db.insert(SJData.TABLE_NAME, null, cv);
		}
		cursor.close();
	}
	public void delete(SJbean sj) {
		db.delete(SJData.TABLE_NAME, SJData.META_TIME + "=? and " + SJData.META_DATE + "=?",
				new String[] { sj.matter_time, sj.date });
	}
	
	/**
	 * Returns null when the table is empty; otherwise it returns one SJbean per row, in the order
	 * the query yields them.
	 */
	public List<SJbean> getallsj(){
		List<SJbean> sjsaved=null;
		String sql = "select * from " + SJData.TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		String time="";
		String matter="";
		String date="";
		String userid="";
		int doing=0;

		if (cursor != null && cursor.getCount() > 0) {
			sjsaved=new ArrayList<SJbean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {	
				time = cursor.getString(cursor.getColumnIndex(SJData.META_TIME));
				matter = cursor.getString(cursor.getColumnIndex(SJData.META_MATTER));
				date= cursor.getString(cursor.getColumnIndex(SJData.META_DATE));
				userid = cursor.getString(cursor.getColumnIndex(SJData.META_USERID));
				// The doing column is TEXT in the schema; getInt converts the stored value to an
				// int.
				doing = cursor.getInt(cursor.getColumnIndex(SJData.META_DOING));
				
				SJbean sj=new SJbean();
				sj.matter_time=time;
				sj.matter=matter;
				sj.date=date;
				sj.user_id=userid;
				sj.doing=doing;
				
				sjsaved.add(sj);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sjsaved;
	}
}
