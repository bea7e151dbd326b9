/*
 * Serializable pair of strings: a country code and its name.
 */
package com.milelio.health.bean;

import java.io.Serializable;

public class Country implements Serializable {
	public String code;
	public String name;
}
