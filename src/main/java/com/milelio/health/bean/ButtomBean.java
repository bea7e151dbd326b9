/*
 * Serializable holder for a single string, data, which starts empty rather than null.
 */
package com.milelio.health.bean;

import java.io.Serializable;

public class ButtomBean implements Serializable {

	public String data = "";

}
