/*
 * Holds a single integer src for one cartoon detail entry.
 */
package com.milelio.health.bean;

public class CartoonDetailsBean {
	public int src;
}
