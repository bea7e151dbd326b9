/*
 * Defines the mattersj table: its name, its columns, and the create and drop SQL that DBHelper
 * runs. SJLogic builds its queries from these same names.
 */
package com.milelio.health.db;

import android.provider.BaseColumns;

public class SJData implements BaseColumns{
	public static final String TABLE_NAME="mattersj";
	
	public static final String META_DATE="date";
	public static final String META_MATTER="matter";
	/**
	 * Declared TEXT, but SJLogic reads it back with Cursor.getInt, relying on SQLite to convert
	 * the stored value.
	 */
	public static final String META_DOING="doing";
	/**
	 * SJLogic treats this column together with date as the row key; the table itself enforces no
	 * uniqueness.
	 */
	public static final String META_TIME="matter_time";
	public static final String META_USERID="userid";
	
	public static final String CREATE_TABLE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+ "("
			+ _ID + " INTEGER PRIMARY KEY,"
			+ META_TIME + " TEXT,"
			+ META_DATE + " TEXT,"
			+ META_USERID + " TEXT,"
			+ META_DOING + " TEXT,"
			+ META_MATTER + " TEXT"
			+ ");";
	
	public static final String DROP_TABLE_SQL="DROP TABLE IF EXISTS "+TABLE_NAME;
}
