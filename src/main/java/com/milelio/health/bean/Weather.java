/*
 * Serializable weather record for a city and date: wind, conditions, low and high temperatures as
 * strings, and day and night picture URLs.
 */
package com.milelio.health.bean;

import java.io.Serializable;

public class Weather implements Serializable {
	public String currentCity;
	public String date;
	public String wind;
	public String weather;
	public String down_temperature;
	public String up_temperature;
	public String dayPictureUrl;
	public String nightPictureUrl;
}
