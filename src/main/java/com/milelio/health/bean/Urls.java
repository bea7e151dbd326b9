/*
 * Holds one static constant string, URL, readable anywhere without an instance.
 */
package com.milelio.health.bean;

public class Urls {
	
	public static final String URL = "http://server.example/api.php";

}
