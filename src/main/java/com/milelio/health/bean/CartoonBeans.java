/*
 * Packs three cartoon entries into one object, each with an id, a name and a title image, numbered
 * 1 to 3.
 */
package com.milelio.health.bean;

public class CartoonBeans {
	public int cartoon_id1;
	public String cartoon_name1;
	public String title_img1;
	public int cartoon_id2;
	public String cartoon_name2;
	public String title_img2;
	public int cartoon_id3;
	public String cartoon_name3;
	public String title_img3;
}
