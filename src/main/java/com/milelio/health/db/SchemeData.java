/*
 * Defines the scheme table: its name, its columns, and the create and drop SQL that DBHelper runs.
 * SchemeLogic uses the same names in its queries.
 */
package com.milelio.health.db;

import android.provider.BaseColumns;

public class SchemeData implements BaseColumns{
	public static final String TABLE_NAME="scheme";
	
	public static final String META_TITLE="title";
	public static final String META_IMGSRC="img_src";
	public static final String META_SOMA="soma";
	/**
	 * SchemeLogic's save and delete match rows on this column, which has no unique constraint.
	 */
	public static final String META_FOODID="food_id";
	
	public static final String CREATE_TABLE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+ "("
			+ _ID + " INTEGER PRIMARY KEY,"
			+ META_FOODID + " TEXT,"
			+ META_TITLE + " TEXT,"
			+ META_IMGSRC + " TEXT,"
			+ META_SOMA + " TEXT"
			+ ");";
	
	public static final String DROP_TABLE_SQL="DROP TABLE IF EXISTS "+TABLE_NAME;
}
