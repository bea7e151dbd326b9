/*
 * Serializable wrapper around three string-keyed maps: plain strings, Tall lists and arbitrary
 * objects. All three start null.
 */
package com.milelio.health.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MyHashMap  implements Serializable {

	public HashMap<String, String> map;
	public HashMap<String, List<Tall>> map_tall;
	public HashMap<String, Object> map_obj;
}
