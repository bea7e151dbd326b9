/*
 * Keeps soma key/value strings in the order they arrive, filled from a JSON array of objects that
 * have "soma_key" and "soma_value" fields.
 */
package com.milelio.health.ui.activity.zx.entity;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SomaChildren {
	private LinkedHashMap<String,String> values;

	public Map<String, String> getValues() {
		return values;
	}

	public void setValues(LinkedHashMap<String, String> values) {
		this.values = values;
	}
	
	public SomaChildren(LinkedHashMap<String, String> values) {
		super();
		this.values = values;
	}
	
	public SomaChildren()
	{
		values = new LinkedHashMap<String,String>();
	}	
	
	public void buildSelf(JSONArray array) 
	{
		String keyString;
		String keyValueString;
		try {
			for(int i=0;i<array.length();i++)
			{
				JSONObject obj = array.getJSONObject(i);
				keyString= obj.isNull("soma_key")?"": obj.getString("soma_key");
				Log.i("keyString", keyString);
				keyValueString= obj.isNull("soma_value")?"": obj.getString("soma_value");
				Log.i("keyValueString", keyValueString);
				// A repeated key overwrites the earlier value but keeps its first position.
				// Missing keys all become "" and so collapse into one entry. If an element is not
				// an object, the loop stops and the pairs already stored stay.
				values.put(keyString, keyValueString);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
