/*
 * Plain holder of a title, food id, image source and soma string.
 */
package com.milelio.health.bean;

public class Scheme {
	public String title;
	public String food_id;
	public String img_src;
	public String soma;
}
