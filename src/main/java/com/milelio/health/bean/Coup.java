/*
 * Plain holder of four strings: title, title image, ledge id and content.
 */
package com.milelio.health.bean;

public class Coup {
	public String title_img;
	public String title;
	public String ledge_id;
	public String content;
}
