/*
 * Serializable holder for two sports side by side, each with a name and an image.
 */
package com.milelio.health.bean;

import java.io.Serializable;

public class Sports implements Serializable{
	public String sport_name1;
	public String sport_name2;
	public String sport_img1;
	public String sport_img2;
}
