/*
 * Holds one user's body-type record: two ids, a type name, and a SomaChildren map of extra
 * key/value pairs. builderSelf fills all of these from a JSON object and passes its "otherList"
 * array to somas.buildSelf. Only the no-argument constructor creates somas, so when the
 * three-argument constructor is used, setSomas must be called before builderSelf or the list is
 * lost.
 */
package com.milelio.health.ui.activity.zx.entity;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class BodyType {
	
	private int user_soma_id;	//身体体质 
	private int soma_id;  		//标识id
	private String soma_nameString; //用户所属体质类型
    private SomaChildren somas;
	public int getUser_soma_id() {
		return user_soma_id;
	}
	public void setUser_soma_id(int user_soma_id) {
		this.user_soma_id = user_soma_id;
	}
	public int getSoma_id() {
		return soma_id;
	}
	public void setSoma_id(int soma_id) {
		this.soma_id = soma_id;
	}
	public String getSoma_nameString() {
		return soma_nameString;
	}
	public void setSoma_nameString(String soma_nameString) {
		this.soma_nameString = soma_nameString;
	}
	
	public BodyType(int user_soma_id, int soma_id, String soma_nameString) {
		super();
		this.user_soma_id = user_soma_id;
		this.soma_id = soma_id;
		this.soma_nameString = soma_nameString;
	}
	
	public BodyType()
	{
		somas = new SomaChildren();
	}
	
	public SomaChildren getSomas() {
		return somas;
	}
	public void setSomas(SomaChildren somas) {
		this.somas = somas;
	}
	
	public void builderSelf(JSONObject obj)
	{
		try {
			// A missing or null id becomes 0. A non-numeric string makes parseInt throw, and the
			// catch then skips every later field.
			user_soma_id = Integer.parseInt(obj.isNull("user_soma_id") ? "0" : obj.getString("user_soma_id"));
			soma_id = Integer.parseInt(obj.isNull("soma_id") ? "0" : obj.getString("soma_id"));
			soma_nameString = obj.isNull("soma_name")? "" : obj.getString("soma_name");
			// getJSONArray throws if "otherList" is absent or not an array. The catch then leaves
			// the three fields above set, but somas stays empty.
			JSONArray array = obj.getJSONArray("otherList");
			Log.i("array", array.toString());
			somas.buildSelf(array);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	

}
