/*
 * Defines the coup table in health.db: its name, its columns, and the create and drop SQL that
 * DBHelper runs. CoupLogic builds its queries from the same constants.
 */
package com.milelio.health.db;

import android.provider.BaseColumns;

public class CoupData implements BaseColumns{
	public static final String TABLE_NAME="coup";
	
	public static final String META_TITLE="title";
	public static final String META_TITLEIMG="title_img";
	public static final String META_CONTENT="content";
	/**
	 * CoupLogic matches rows on this column for save and delete; it is plain TEXT with no unique
	 * constraint.
	 */
	public static final String META_LEDGEID="ledge_id";
	
	public static final String CREATE_TABLE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+ "("
			+ _ID + " INTEGER PRIMARY KEY,"
			+ META_LEDGEID + " TEXT,"
			+ META_TITLE + " TEXT,"
			+ META_TITLEIMG + " TEXT,"
			+ META_CONTENT + " TEXT"
			+ ");";
	
	public static final String DROP_TABLE_SQL="DROP TABLE IF EXISTS "+TABLE_NAME;
}
