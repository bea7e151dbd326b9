/*
 * Plain record of one resource: a long date, a user id, numeric uploaded, downloaded and source
 * fields, and a path.
 */
package com.milelio.health.bean;

public class ResourceItem {
	public long resource_date;
	public int userid;
	public int resource_uploaded;
	public int resource_downloaded;
	public int resource_from;
	public int resource_from_pk;
	public String resource_path;
	
}
