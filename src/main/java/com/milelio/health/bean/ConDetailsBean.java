/*
 * Holds ids, a name, an image list and SJbean items. otherList is static, so every instance shares
 * that one list.
 */
package com.milelio.health.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ConDetailsBean {
	public String soma_id;
	public String user_soma_id;
	public String soma_name;
	public ArrayList<String> imgList;
	public static List<LinkedHashMap<String, String>> otherList;
	public List<SJbean> matterList;
}
