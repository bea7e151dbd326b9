/*
 * Keeps the current user both in a static in-memory field and in the user table. updateUser
 * replaces the cached user and upserts it by user_id. getUser returns the cache and fills it from
 * the table on first use, and clearUser deletes the cached user's row and empties the cache.
 * getInstance must be called first, because it opens the writable database that the private save,
 * delete and getUserdb methods use.
 */
package com.milelio.health.db.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milelio.health.bean.User;
import com.milelio.health.db.UserData;
import com.milelio.health.db.help.DBHelper;

public class UserLogic {
	//数据库相关
	private Context context;
	private static UserLogic instance = null;
	private static DBHelper dbHelper = null; // 数据库
	private static SQLiteDatabase db = null;

	//代表用户的对象
	private static User user=null;

	public UserLogic(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is used; later calls return the same instance and connection.
	 */
	public static UserLogic getInstance(Context context) {
		if (instance == null)
			instance = new UserLogic(context);
		if (dbHelper == null)
			dbHelper = new DBHelper(context);
		if (db == null) {
			db = dbHelper.getWritableDatabase();
		}
		return instance;
	}
	/**
	 * 更新当前用户对象
	 * */
	public void updateUser(User u){
		// A null argument is ignored, leaving both the cache and the table unchanged.
		if(u != null){
			user = u;
			// Saving a user with a different user_id inserts a second row and leaves the old one,
			// so getUserdb may later load either.
			save(user);
		}
	}
	/**
	 * 清除当前用户
	 * */
	public void clearUser(){
		// Works only on the cached user: if neither getUser nor updateUser has filled the cache in
		// this process, no row is deleted.
		if(user != null){
			delete(user);
			user = null;
		}
	}
	/**
	 * 获取用户信息
	 * */
	public User getUser(){
		// When the table is empty, getUserdb returns null, so the cache stays null and the next
		// call queries the table again.
		if(user == null)
			user = getUserdb();
		return user;
	}
	
	/**
	 * user 本地化
	 * */
	private void save(User user){
		String sql = "select * from " + UserData.TABLE_NAME
				+ " where user_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(user.user_id) });
		ContentValues cv = new ContentValues();
		cv.put(UserData.META_USERID, user.user_id);
		cv.put(UserData.META_USERTOKEN, user.user_token);
		cv.put(UserData.META_ROLEID, user.role_id);
		cv.put(UserData.META_ACCOUNT, user.account);
		cv.put(UserData.META_INTEGRAL, user.integral);
		cv.put(UserData.META_NICKNAME, user.nickname);
		cv.put(UserData.META_ROLEIMG, user.role_img);
		cv.put(UserData.META_PHONE, user.phone);
		cv.put(UserData.META_ADDRESS, user.address);
		cv.put(UserData.META_SEX, user.sex);
		cv.put(UserData.META_BIRTHDAY, user.birthday);
		cv.put(UserData.META_SOMAID, user.soma_id);
		cv.put(UserData.META_SOMANAME, user.soma_name);
		cv.put(UserData.META_THIRDID, user.third_id);
		cv.put(UserData.META_PWD, user.pwd);
		cv.put(UserData.META_TYPE, user.login_type);
		
		if (cursor != null && cursor.getCount() > 0) {
			db.update(UserData.TABLE_NAME, cv, UserData.META_USERID + "=?",
					new String[] { user.user_id });
		} else {
			db.insert(UserData.TABLE_NAME, null, cv);
		}
		cursor.close();
	}
	
	/**
	 * Removes every row whose user_id equals this user's.
	 */
	private void delete(User user){
		db.delete(UserData.TABLE_NAME, UserData.META_USERID + "=?",
				new String[] { user.user_id });
	}
	
	/**
	 * Builds a User only from the first row the query returns and ignores any other rows. Returns
	 * null when the table is empty.
	 */
	private User getUserdb(){
		User savedUser=null;

		String sql = "select * from " + UserData.TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		int role_id=0;
		String user_id="";
		String user_token="";
		String nickname="";
		String account="";
		String soma_ID="";
		String soma_name="";
		String role_img="";
		String phone="";
		String address="";
		String sex="";
		String birthday="";
		String thirdid="";
		String pwd="";
		int integral=0;
		String type="";
		
		if (cursor != null && cursor.getCount() > 0) {
			savedUser=new User();
			cursor.moveToFirst();
				user_id = cursor.getString(cursor.getColumnIndex(UserData.META_USERID));
				user_token = cursor.getString(cursor.getColumnIndex(UserData.META_USERTOKEN));
				// role_id and integral are stored as TEXT but read with getInt, so SQLite converts
				// them on read.
				role_id = cursor.getInt(cursor.getColumnIndex(UserData.META_ROLEID));	
				account = cursor.getString(cursor.getColumnIndex(UserData.META_ACCOUNT));	
				integral = cursor.getInt(cursor.getColumnIndex(UserData.META_INTEGRAL));
				nickname = cursor.getString(cursor.getColumnIndex(UserData.META_NICKNAME));
				role_img = cursor.getString(cursor.getColumnIndex(UserData.META_ROLEIMG));
				phone = cursor.getString(cursor.getColumnIndex(UserData.META_PHONE));
				address = cursor.getString(cursor.getColumnIndex(UserData.META_ADDRESS));
				sex = cursor.getString(cursor.getColumnIndex(UserData.META_SEX));
				birthday = cursor.getString(cursor.getColumnIndex(UserData.META_BIRTHDAY));
				soma_name = cursor.getString(cursor.getColumnIndex(UserData.META_SOMANAME));
				soma_ID = cursor.getString(cursor.getColumnIndex(UserData.META_SOMAID));
				thirdid = cursor.getString(cursor.getColumnIndex(UserData.META_THIRDID));	
				type = cursor.getString(cursor.getColumnIndex(UserData.META_TYPE));	
				pwd = cursor.getString(cursor.getColumnIndex(UserData.META_PWD));
				
				savedUser.user_id=user_id;
				savedUser.user_token=user_token;
				savedUser.role_id=role_id;
				savedUser.account=account;
				savedUser.integral=integral;
				savedUser.nickname=nickname;
				savedUser.role_img=role_img;
				savedUser.phone=phone;
				savedUser.address=address;
				savedUser.sex=sex;
				savedUser.birthday=birthday;
				savedUser.soma_id=soma_ID;
				savedUser.soma_name=soma_name;
				savedUser.third_id=thirdid;
				savedUser.login_type=type;
				savedUser.pwd=pwd;
			
		}
		cursor.close();
		return savedUser;
	}
	
}
