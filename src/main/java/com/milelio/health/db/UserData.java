/*
 * Defines the user table, which holds the user's profile, token and login details. DBHelper runs
 * the create and drop SQL, and UserLogic reads and writes each column by these names.
 */
package com.milelio.health.db;

import android.provider.BaseColumns;

public class UserData implements BaseColumns{
	public static final String TABLE_NAME="user";
	
	/**
	 * UserLogic's save and delete match rows on this column. It has no unique constraint, so only
	 * that upsert logic keeps one row per user id.
	 */
	public static final String META_USERID="user_id";
	public static final String META_USERTOKEN="user_token";
	public static final String META_ROLEID="role_id";
	public static final String META_ACCOUNT="account";
	public static final String META_INTEGRAL="integral";
	public static final String META_NICKNAME="nickname";
	public static final String META_PHONE="phone";
	public static final String META_ADDRESS="address";
	public static final String META_SEX="sex";
	public static final String META_BIRTHDAY="birthday";
	public static final String META_SOMAID="soma_id";
	public static final String META_SOMANAME="soma_name";
	public static final String META_THIRDID="third_id";
	public static final String META_TYPE="login_type";
	public static final String META_PWD="pwd";
	public static final String META_ROLEIMG="role_img";
	
	/**
	 * Every column is TEXT. Column order here does not matter to UserLogic, which finds each
	 * column by name with getColumnIndex.
	 */
	public static final String CREATE_TABLE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+ "("
			+ _ID + " INTEGER PRIMARY KEY,"
			+ META_USERID + " TEXT,"
			+ META_USERTOKEN + " TEXT,"
			+ META_ROLEID + " TEXT,"
			+ META_ACCOUNT + " TEXT,"
			+ META_INTEGRAL + " TEXT,"
			+ META_NICKNAME + " TEXT,"
			+ META_PHONE + " TEXT,"
			+ META_ADDRESS + " TEXT,"
			+ META_SEX + " TEXT,"
			+ META_BIRTHDAY + " TEXT,"
			+ META_SOMAID + " TEXT,"
			+ META_SOMANAME + " TEXT,"
			+ META_THIRDID + " TEXT,"
			+ META_TYPE + " TEXT,"
			+ META_PWD + " TEXT,"
			+ META_ROLEIMG + " TEXT"
			+ ");";
	
	public static final String DROP_TABLE_SQL="DROP TABLE IF EXISTS "+TABLE_NAME;
}
