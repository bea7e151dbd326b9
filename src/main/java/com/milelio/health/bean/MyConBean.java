/*
 * Holds a numeric user_soma_id with the soma name and one key and value string pair.
 */
package com.milelio.health.bean;

public class MyConBean {
	public int user_soma_id;
	public String soma_name;
	public String soma_key;
	public String soma_value;
}
