/*
 * Serializable pair of a sport's name and image string.
 */
package com.milelio.health.bean;

import java.io.Serializable;

public class Sport implements Serializable{
	public String sport_name;
	public String sport_img;
}
