/*
 * Opens the app's health.db and builds its four tables from the create SQL in the table classes.
 * Each logic class creates its own DBHelper and keeps the writable database it returns.
 */
package com.milelio.health.db.help;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milelio.health.db.CoupData;
import com.milelio.health.db.SJData;
import com.milelio.health.db.SchemeData;
import com.milelio.health.db.UserData;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "health.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
	 * database.
	 */
	private static final int VERSION_CODE = 8;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION_CODE);
	}

	/**
	 * SQLiteOpenHelper calls this only when health.db does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserData.CREATE_TABLE_SQL);
		db.execSQL(SJData.CREATE_TABLE_SQL);
		db.execSQL(SchemeData.CREATE_TABLE_SQL);
		db.execSQL(CoupData.CREATE_TABLE_SQL);
	}

	/**
	 * Any version change discards all stored rows: every table is dropped, then onCreate rebuilds
	 * them empty. The drops must come first, because the IF NOT EXISTS creates would otherwise
	 * keep the old tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(UserData.DROP_TABLE_SQL);
		db.execSQL(SJData.DROP_TABLE_SQL);
		db.execSQL(SchemeData.DROP_TABLE_SQL);
		db.execSQL(CoupData.DROP_TABLE_SQL);
		onCreate(db);
	}

}
