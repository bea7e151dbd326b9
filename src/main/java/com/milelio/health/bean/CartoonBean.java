/*
 * Plain public-field holder for a cartoon record: id, paging counters, type, unlock flag,
 * integral, key, name and title image.
 */
package com.milelio.health.bean;

public class CartoonBean {
	public int cartoon_id;
	public int page;
	public int prepage;
	public int count;
	public int type;
	public int is_unlock;
	public int integral;
	public String key;
	public String cartoon_name;
	public String title_img;

}
