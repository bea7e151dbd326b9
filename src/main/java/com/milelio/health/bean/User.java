/*
 * Plain account record with login details, profile fields, token, an integral count, and soma and
 * role data, all public and mutable.
 */
package com.milelio.health.bean;

public class User {
	public String account;
	public String address;
	public String birthday;
	public int integral;
	public String login_type;
	public String nickname;
	public String pwd;
	public String sex;
	public String third_id;
	public String phone;
	public String user_token;
	public String user_id;
	public String soma_id;
	public String soma_name;
	public int role_id;
	public String role_img;
}
