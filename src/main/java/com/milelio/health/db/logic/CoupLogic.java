/*
 * Stores coup records in the local database, keyed by ledge_id. getInstance must be called first:
 * it creates the singleton and opens a writable database held in static fields, which save, delete
 * and getCoupdb then use directly. save updates a matching row or inserts a new one, delete
 * removes rows by ledge_id, and getCoupdb returns every row as Coup objects.
 */
package com.milelio.health.db.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milelio.health.bean.Coup;
import com.milelio.health.db.CoupData;
import com.milelio.health.db.help.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CoupLogic {
	private Context context;
	private static CoupLogic instance = null;
	private static DBHelper dbHelper = null; // 数据库
	private static SQLiteDatabase db = null;

	private static Coup coup=null;

	public CoupLogic(Context context) {
		this.context = context;
	}

	/**
	 * Only the context of the first call is used; later calls just return the existing instance
	 * and connection for the rest of the process.
	 */
	public static CoupLogic getInstance(Context context) {
		if (instance == null)
			instance = new CoupLogic(context);
		if (dbHelper == null)
			dbHelper = new DBHelper(context);
		if (db == null) {
			db = dbHelper.getWritableDatabase();
		}
		return instance;
	}
	
	/**
	 * Upsert by ledge_id: the select only decides between update and insert. Saving a coup with
	 * ledge_id "7" twice leaves one row holding the second call's values.
	 */
	public void save(Coup coup){
		String sql = "select * from " + CoupData.TABLE_NAME
				+ " where ledge_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(coup.ledge_id) });
		ContentValues cv = new ContentValues();
		cv.put(CoupData.META_TITLE, coup.title);
		cv.put(CoupData.META_TITLEIMG, coup.title_img);
		cv.put(CoupData.META_CONTENT, coup.content);
		cv.put(CoupData.META_LEDGEID, coup.ledge_id);
		
		if (cursor != null && cursor.getCount() > 0) {
			db.update(CoupData.TABLE_NAME, cv, CoupData.META_LEDGEID + "=?",
					new String[] { coup.ledge_id });
		} else {
			db.insert(CoupData.TABLE_NAME, null, cv);
		}
		cursor.close();
	}
	
	public void delete(Coup coup){
		db.delete(CoupData.TABLE_NAME, CoupData.META_LEDGEID + "=?",
				new String[] { coup.ledge_id });
	}
	
	/**
	 * Returns null, not an empty list, when the table has no rows, so callers must check for null
	 * before iterating.
	 */
	public List<Coup> getCoupdb(){
		List<Coup> coupsaved=null;
		String sql = "select * from " + CoupData.TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		String title="";
		String titleimg="";
		String content="";
		String ledge_id="";
		
		if (cursor != null && cursor.getCount() > 0) {
			coupsaved=new ArrayList<Coup>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				title = cursor.getString(cursor.getColumnIndex(CoupData.META_TITLE));
				titleimg = cursor.getString(cursor.getColumnIndex(CoupData.META_TITLEIMG));
				content = cursor.getString(cursor.getColumnIndex(CoupData.META_CONTENT));
				ledge_id = cursor.getString(cursor.getColumnIndex(CoupData.META_LEDGEID));
				
				Coup coup=new Coup();
				coup.title=title;
				coup.title_img=titleimg;
				coup.content=content;
				coup.ledge_id=ledge_id;
				
				coupsaved.add(coup);
				cursor.moveToNext();
			}
		}
		// Closes the cursor whether or not rows were found.
		cursor.close();
		return coupsaved;
	}
}
