/*
 * Has the same four string fields as Coup, declared in a different order.
 */
package com.milelio.health.bean;

public class CoupBean {
	public String ledge_id;
	public String title;
	public String content;
	public String title_img;
}
