/*
 * Turns JSON response strings into beans, lists, maps and stored user records for the app's
 * screens. Most methods expect an envelope with an integer "result", an optional "msg" and a
 * "data" payload. They treat result 1 as success and, on other results, show "msg" in a short
 * toast through the passed Context. Parse errors are caught and printed inside each method, so
 * callers get null, an empty or partly filled collection, or a default value instead of an
 * exception. Several methods also write to local storage through UserLogic and SJLogic, so calling
 * them has side effects beyond the returned value.
 */
package com.milelio.health.http.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milelio.health.bean.CartoonBean;
import com.milelio.health.bean.ConDetailsBean;
import com.milelio.health.bean.Coup;
import com.milelio.health.bean.DownBean;
import com.milelio.health.bean.SJbean;
import com.milelio.health.bean.Sport;
import com.milelio.health.bean.Tall;
import com.milelio.health.bean.User;
import com.milelio.health.bean.VideoBean;
import com.milelio.health.bean.Weather;
import com.milelio.health.db.logic.SJLogic;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.zx.entity.BodyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseManager {
	/**
	 * Lazily created single instance; the class keeps no other state, so each parse call depends
	 * only on its arguments and the stores it touches.
	 */
	private static ParseManager instance;

	/**
	 * Private so that getInstance is the way to obtain the parser.
	 */
	private ParseManager() {
	}

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static ParseManager getInstance() {
		if (instance == null) {
			instance = new ParseManager();
		}
		return instance;
	}

	/**
	 * Builds CartoonBean items from data.list; returns null for empty input, a non-1 result, or an
	 * empty list.
	 */
	public List<CartoonBean> parseCartoon(String obj, Context context) {
		// Stays null until a non-empty array is found, so callers must handle null as well as a
		// list.
		List<CartoonBean> list = null;
		// If the response has no "msg", the failure toast in the else branch shows this empty
		// text.
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int resultCode = jsonObject.getInt("result");

				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (resultCode == 1) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					// getString yields the list's text form, which is checked against "null" and
					// "[]" before being parsed again as an array.
					String list_str = dataObj.getString("list");
					if (!TextUtils.isEmpty(list_str) && !"null".equals(list_str)
							&& !"[]".equals(list_str)) {
						JSONArray listArray = new JSONArray(list_str);
						if (listArray != null && listArray.length() > 0) {
							// The list is created before the loop, so if an item throws, the catch
							// falls through to the final return with the items already added.
							list = new ArrayList<CartoonBean>();
							for (int k = 0; k < listArray.length(); k++) {
								JSONObject itemobj = listArray.getJSONObject(k);
								String cartoon_name = "";
								String title_img = "";
								String cartoon_id = "";
								if (itemobj.has("cartoon_name")) {
									cartoon_name = itemobj
											.getString("cartoon_name");
								}
								if (itemobj.has("title_img")) {
									title_img = itemobj.getString("title_img");
								}
								if (itemobj.has("cartoon_id")) {
									cartoon_id = itemobj.getString("cartoon_id");
									Log.i("cartoon_id",cartoon_id+"---");
								}
								CartoonBean cartoonBean = new CartoonBean();
								cartoonBean.cartoon_name = cartoon_name;
								cartoonBean.title_img = title_img;
								// An absent or non-numeric cartoon_id makes Integer.valueOf throw
								// NumberFormatException, which the multi-catch below handles; for
								// example, items 0 and 1 valid and item 2 without an id gives a
								// two-element list.
								cartoonBean.cartoon_id = Integer.valueOf(cartoon_id);
								list.add(cartoonBean);
							}
							// Early return of the filled list; reaching the final return instead
							// means the list was empty, the result was not 1, or parsing failed.
							return list;
						}
					}
				}else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Same flow as parseCartoon for VideoBean items, but numeric fields are read as ints and
	 * stored as their decimal strings.
	 */
	public List<VideoBean> parseVideo(String obj, Context context) {
		List<VideoBean> list = null;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int resultCode = jsonObject.getInt("result");

				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (resultCode == 1) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					String list_str = dataObj.getString("list");
					if (!TextUtils.isEmpty(list_str) && !"null".equals(list_str)
							&& !"[]".equals(list_str)) {
						JSONArray listArray = new JSONArray(list_str);
						if (listArray != null && listArray.length() > 0) {
							list = new ArrayList<VideoBean>();
							for (int k = 0; k < listArray.length(); k++) {
								JSONObject itemobj = listArray.getJSONObject(k);
						        String title = "";
						        String img_src = "";
						        String video_src = "";
						        String content = "";
						        String integral = "";
						        String is_unlock = "";
						        String video_id = "";
								if (itemobj.has("video_id")) {
									// getInt accepts a number or a numeric string; any other value
									// throws, ending the loop and returning the items parsed so
									// far.
									int id = itemobj.getInt("video_id");
									video_id = String.valueOf(id);
								}
								if (itemobj.has("title")) {
									title = itemobj
											.getString("title");
								}
								if (itemobj.has("img_src")) {
									img_src = itemobj.getString("img_src");
								}
								if (itemobj.has("video_src")) {
									video_src = itemobj.getString("video_src");
								}
								if (itemobj.has("content")) {
									content = itemobj.getString("content");
								}
								if (itemobj.has("integral")) {
									// integral and is_unlock keep "" when absent, so callers can
									// tell a missing value from "0".
									int temp = itemobj.getInt("integral");
									integral = String.valueOf(temp);
								}
								if (itemobj.has("is_unlock")) {
									int temp = itemobj.getInt("is_unlock");
									is_unlock = String.valueOf(temp);
								}
								VideoBean videoBean = new VideoBean();
								videoBean.video_src = video_src;
								videoBean.content = content;
								videoBean.title = title;
								videoBean.img_src = img_src;
								videoBean.is_unlock = is_unlock;
								videoBean.video_id = video_id;
								videoBean.integral = integral;
								// Logs the fields joined without separators, for tracing only.
								Log.i("解析----",title+img_src+video_src+content+integral+is_unlock+video_id);
								list.add(videoBean);
							}
							return list;
						}
					}
				}else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Parses data.list into DownBean items with the same null-or-list contract as parseCartoon.
	 */
	public List<DownBean> parseDown(String obj,Context context){
		List<DownBean> list = null;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int resultCode = jsonObject.getInt("result");

				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if(resultCode==1){
					JSONObject dataObj = jsonObject.getJSONObject("data");
					String list_str = dataObj.getString("list");
					
					if (!TextUtils.isEmpty(list_str) && !"null".equals(list_str)
							&& !"[]".equals(list_str)) {
						JSONArray listArray = new JSONArray(list_str);
						if (listArray != null && listArray.length() > 0) {
							list = new ArrayList<DownBean>();
							for(int k=0;k<listArray.length();k++){
								JSONObject object = listArray.getJSONObject(k);
								String title = "";
								String img_src = "";
								String content = "";
								String down_src= "";
								String type  = "";
							
								if(object.has("title")){
									title = object.getString("title");
								}
								if(object.has("img_src")){
									img_src = object.getString("img_src");
								}
								if(object.has("content")){
									content = object.getString("content");
								}
								// The download link comes from "and_down_src" and is stored in the
								// bean's down_src field.
								if(object.has("and_down_src")){
									down_src = object.getString("and_down_src");
								}
								if(object.has("type")){
									type = object.getString("type");
								}
								DownBean downBean = new DownBean();
								downBean.title = title;
								downBean.content = content;
								downBean.img_src = img_src;
								downBean.down_src = down_src;
								downBean.type = type;
								list.add(downBean);
							}
							return list;
						}
					}
				}else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns one map per data.list element holding its title, img_src and theray_id values as raw
	 * JSON objects.
	 */
	public List<Map<String, Object>> parseDiet(String obj, Context context) {
		// Never null; parsing stops at the first error and the maps already added are returned.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String keyNames[] = { "title", "img_src", "theray_id" };
		try {
			JSONObject jobject1 = new JSONObject(obj);
			JSONArray jsonArray = jobject1.getJSONObject("data").getJSONArray(
					"list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < keyNames.length; j++) {
					// get throws if a key is missing, so one incomplete element ends parsing at
					// that point.
					map.put(keyNames[j], jsonObject.get(keyNames[j]));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Produces a list whose first entry, when present, is a header map with data.img_src, followed
	 * by one map per data.list element.
	 */
	public List<Map<String, Object>> parseScheme(String obj, Context context) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String keyNames[] = { "title", "soma", "img_src", "food_id" };
		// The header and the items are parsed in separate try blocks, so a missing img_src only
		// drops the header while the items are still read, and the reverse holds too.
		Map<String, Object> map1 = new HashMap<String, Object>();
		try {
			map1.put("img_src", new JSONObject(obj).getJSONObject("data").get(
					"img_src").toString());
			list.add(map1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			JSONObject jobject1 = new JSONObject(obj);
			JSONArray jsonArray = jobject1.getJSONObject("data").getJSONArray(
					"list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// Each item must carry all four keys; the first missing key stops the loop,
				// keeping earlier items.
				for (int j = 0; j < keyNames.length; j++) {
					map.put(keyNames[j], jsonObject.get(keyNames[j]));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns a two-element array: index 0 is a list of maps with cook_id and cook_name from
	 * data.cookList, index 1 is a list holding at most one map of the detail fields found directly
	 * in data.
	 */
	public Object[] parseSchemeDetails(String obj, Context context) {
		Object[] objects = new Object[2];
		List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
		String keyNames[] = { "proper", "effect", "choose", "food_effect",
				"taboo", "img_src", "title" };
		String keys[] = { "cook_id", "cook_name" };
		try {
			JSONObject jobject1 = new JSONObject(obj);
			JSONArray jsonArray = jobject1.getJSONObject("data").getJSONArray(
					"cookList");
			Log.i("jsonArray", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < keys.length; j++) {
					map.put(keys[j], jsonObject.get(keys[j]));
					Log.i("map", map.toString());
				}
				list1.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// map1 is added to list2 once, on the first key that exists, and later puts still show
		// through because the list holds the same map object; if no key exists, list2 stays empty.
		Map<String, Object> map1 = new HashMap<String, Object>();
		for (int i = 0; i < keyNames.length; i++) {
			try {
				// The response is re-parsed for every key, and each key has its own try, so a
				// missing or failing key is skipped without affecting the others.
				if (new JSONObject(obj).getJSONObject("data").has(keyNames[i])) {
					map1.put(
							keyNames[i],
							new JSONObject(obj).getJSONObject("data").get(
									keyNames[i]).toString());
					if (list2.isEmpty()) {
						list2.add(map1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Both slots are always filled, so callers get non-null lists even when parsing fails
		// completely.
		objects[0] = list1;
		objects[1] = list2;
		Log.i("list1", list1.toString());
		Log.i("list2", list2.toString());
		return objects;
	}

	/**
	 * Same two-part shape as parseSchemeDetails: index 0 has one map per data.modusList element
	 * with only its remark, index 1 at most one map with cook_name, remark, stuff and img_src from
	 * data.
	 */
	public Object[] parseMethod(String obj, Context context) {
		Object[] objects = new Object[2];
		List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
		String keyNames[] = { "cook_name", "remark", "stuff", "img_src" };
		String keys[] = { "remark" };
		try {
			JSONObject jobject1 = new JSONObject(obj);
			JSONArray jsonArray = jobject1.getJSONObject("data").getJSONArray(
					"modusList");
			Log.i("jsonArray", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// keys holds only "remark", so each map in list1 has exactly one entry.
				for (int j = 0; j < keys.length; j++) {
					map.put(keys[j], jsonObject.get(keys[j]));
					Log.i("map", map.toString());
				}
				list1.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map1 = new HashMap<String, Object>();
		for (int i = 0; i < keyNames.length; i++) {
			try {
				if (new JSONObject(obj).getJSONObject("data").has(keyNames[i])) {
					map1.put(
							keyNames[i],
							new JSONObject(obj).getJSONObject("data").get(
									keyNames[i]).toString());
					if (list2.isEmpty()) {
						list2.add(map1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		objects[0] = list1;
		objects[1] = list2;
		return objects;
	}

	/**
	 * Returns data.status as text on result 1, otherwise null; no toast is shown on failure.
	 */
	public String parseUnlockCar(String obj, Context context) {
		String status = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int resultCode = jsonObject.getInt("result");
				// A non-1 result leaves null; a missing data or status throws and the catch also
				// leaves null.
				if (resultCode == 1) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					status = dataObj.getString("status");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	/**
	 * Parses data.list into Coup items; returns null unless the list is non-empty.
	 */
	public List<Coup> parseCoup(String obj, Context context) {
		List<Coup> list = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int resultCode = jsonObject.getInt("result");
				// msg is never read here, so a non-1 result produces no toast and just returns
				// null.
				if (resultCode == 1) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					String list_str = dataObj.getString("list");
					if (!TextUtils.isEmpty(list_str) && !"null".equals(list_str)
							&& !"[]".equals(list_str)) {
						JSONArray listArray = new JSONArray(list_str);
						if (listArray != null && listArray.length() > 0) {
							list = new ArrayList<Coup>();
							for (int k = 0; k < listArray.length(); k++) {
								JSONObject itemobj = listArray.getJSONObject(k);
								String title_img = "";
								String ledge_id = "";
								String title="";
								String content="";
								if (itemobj.has("title_img")) {
									title_img = itemobj.getString("title_img");
								}
								if (itemobj.has("ledge_id")) {
									ledge_id = itemobj.getString("ledge_id");
								}
								if (itemobj.has("title")) {
									title = itemobj.getString("title");
								}
								if (itemobj.has("content")) {
									content = itemobj.getString("content");
								}
								Coup coupBean = new Coup();
								coupBean.title_img = title_img;
								coupBean.ledge_id = ledge_id;
								coupBean.title = title;
								coupBean.content = content;
								list.add(coupBean);
							}
							return list;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Collects each element's "src" string from data.list; null unless at least one element
	 * exists.
	 */
	public List<String> parseImgsCoup(String obj, Context context) {
		List<String>list = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int resultCode = jsonObject.getInt("result");
				if (resultCode == 1) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					String list_str = dataObj.getString("list");
					if (!TextUtils.isEmpty(list_str) && !"null".equals(list_str)
							&& !"[]".equals(list_str)) {
						JSONArray listArray = new JSONArray(list_str);
						if (listArray != null && listArray.length() > 0) {
							list = new ArrayList<String>();
							for (int k = 0; k < listArray.length(); k++) {
								JSONObject itemobj = listArray.getJSONObject(k);
								// getString throws when "src" is absent, so parsing stops there
								// and the sources gathered so far are returned.
								String src = itemobj.getString("src");
								list.add(src);
								LogUtil.LOGI("=======================养生妙招src", src);
							}
							return list;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns three single-entry maps, in the order content, content_img, title, each taken from
	 * the data object.
	 */
	public List<Map<String, Object>> parseCoupContent(String obj, Context context) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String keyNames[] = {"content","content_img","title"};
		try {
			// The try wraps the whole loop, so a missing key ends it; for example, with content
			// present and content_img absent the list holds only the content map.
			JSONObject object = new JSONObject(obj).getJSONObject("data");
			for(int i=0;i<keyNames.length;i++){
			Map<String, Object> map = new HashMap<String, Object>(); 
			map.put(keyNames[i], object.get(keyNames[i]));
			list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 解析更新
	 * @param obj
	 * @param context
	 * @return
	 */
	public String parseUpgrade(String obj, Context context) {
		// Starts as "" so callers get an empty string, not null, when there is no update link.
		String url = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				String msg = "";
				if (jsonObject.has("msg")) {
					msg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						// data is read as text, so it may be an object or a string holding JSON;
						// an empty string skips parsing.
						String dataStr = jsonObject.getString("data");
						// A data value of JSON null reads as the text "null", which fails to parse
						// as an object, so url stays empty.
						if (!dataStr.equals("")) {
							JSONObject dataObj = new JSONObject(dataStr);
							if (dataObj.has("url")) {
								url = dataObj.getString("url");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	
	
	/**
	 * Returns the envelope's result (0 when input is empty or unparseable) and, on result 1,
	 * builds a User from data and stores it through UserLogic; other results show msg.
	 */
	public int parseLogin(String obj, Context context) {
		int result = 0;
		String errorMsg = "";
		User user = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				// result is assigned before the payload is read, so a malformed data with result 1
				// still returns 1 while the catch skips the store.
				result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						// data may be an object or a string holding JSON, since it is read as text
						// and parsed again.
						String dataStr = jsonObject.getString("data");
						user = new User();
						JSONObject dataObj = new JSONObject(dataStr);
						if (dataObj.has("account")) {
							user.account = dataObj.getString("account");
						}
						if (dataObj.has("integral")) {
							user.integral = dataObj.getInt("integral");
						}
						if (dataObj.has("nickname")) {
							user.nickname = dataObj.getString("nickname");
						}
						if (dataObj.has("img_id")) {
							// The server's img_id and img values fill role_id and role_img.
							user.role_id = dataObj.getInt("img_id");
						}
						if (dataObj.has("img")) {
							user.role_img = dataObj.getString("img");
						}
						if (dataObj.has("user_id")) {
							user.user_id = dataObj.getString("user_id");
						}
						if (dataObj.has("user_token")) {
							user.user_token = dataObj.getString("user_token");
						}
						if (dataObj.has("soma_name")) {
							user.soma_name = dataObj.getString("soma_name");
						}
						if (dataObj.has("soma_id")) {
							user.soma_id = dataObj.getString("soma_id");
						}
						if (dataObj.has("address")) {
							user.address = dataObj.getString("address");
						}
						if (dataObj.has("phone")) {
							user.phone = dataObj.getString("phone");
						}
						if (dataObj.has("sex")) {
							user.sex = dataObj.getString("sex");
						}
						// The birthday is read from the key "brithday", exactly as written here.
						if (dataObj.has("brithday")) {
							user.birthday = dataObj.getString("brithday");
						}
					}
					// Called on every result 1, with user left null when the envelope has no data.
					UserLogic.getInstance(context).updateUser(user);
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	

	/**
	 * Builds a BodyType per data.list element by handing each JSON object to builderSelf; never
	 * returns null.
	 */
	public List<BodyType> parseMyCon(String obj,Context context){
		List<BodyType> bts = new ArrayList<BodyType>();
		// Empty input returns the empty list at once, and a non-1 result or a parse failure also
		// ends with it empty or partly filled.
		if(TextUtils.isEmpty(obj)){
			return bts;
		}
		try{
			JSONObject jsonObject = new JSONObject(obj);
			int result = jsonObject.getInt("result");
			if(result == 1){
				 JSONObject jsonData = jsonObject.getJSONObject("data");
				 String list_str = jsonData.getString("list");
				 if(!TextUtils.isEmpty(list_str) && !"null".equals(list_str) && !"[]".equals(list_str) ){
					 JSONArray listArray = new JSONArray(list_str);
					 BodyType btBodyType;
					 for(int i = 0 ;i<listArray.length();i++){
						 btBodyType = new BodyType();
						 btBodyType.builderSelf(listArray.getJSONObject(i));
						 bts.add(btBodyType);
					 }
				 }
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return bts;
	}

	/**
	 * Returns null unless result is 1; otherwise a ConDetailsBean with soma fields and the image,
	 * matter and other lists, each left null when absent or empty.
	 */
	public ConDetailsBean parseConDetails(String obj,Context context){
		ConDetailsBean conDetailsBean = null;
		String soma_name = "";
		String soma_id = "";
		ArrayList<String> imgList = null;
		List<SJbean> matterList = null;
		List<LinkedHashMap<String, String>> otherList = null;
		
		if(!TextUtils.isEmpty(obj)){
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int resultCode = jsonObject.getInt("result");
				if (resultCode == 1) {
					// The bean is created before the payload is read, so a later exception still
					// returns it with whatever was parsed; for example, a missing matterList key
					// throws on getString, leaving imgList filled and matterList and otherList
					// null.
					conDetailsBean = new ConDetailsBean();
					JSONObject dataObj = jsonObject.getJSONObject("data");
					soma_name = dataObj.getString("soma_name");
					soma_id = dataObj.getString("soma_id");
					String list_str = dataObj.getString("imgList");
					JSONArray listArray;
					if (!TextUtils.isEmpty(list_str) && !"null".equals(list_str)
							&& !"[]".equals(list_str)) {
						// The array is fetched again with getJSONArray after the text check,
						// rather than by re-parsing the text.
						listArray = dataObj.getJSONArray("imgList");
						if(listArray!=null && listArray.length()>0){
							imgList = new ArrayList<String>();
							String img;
							for(int k=0;k<listArray.length();k++){
									// Items without img_src contribute "", keeping imgList
									// positions aligned with the response array.
									img = new String();
									JSONObject itemobj = listArray.getJSONObject(k);
									if(itemobj.has("img_src")){
										img = itemobj.getString("img_src");
									}
									imgList.add(img);
									Log.i("imgList", imgList.toString());
							}
						}
						
					}
					String list_bean = dataObj.getString("matterList");
					if(!TextUtils.isEmpty(list_bean) && !"null".equals(list_bean) && !"[]".equals(list_bean)){
						listArray = dataObj.getJSONArray("matterList");
						if(listArray!=null && listArray.length()>0){
							matterList = new ArrayList<SJbean>();
							for(int k=0;k<listArray.length();k++){
								JSONObject itemobj = listArray.getJSONObject(k);
								String matter_time = "";
								String matter = "";
								if(itemobj.has("matter_time")){
									matter_time = itemobj.getString("matter_time");
								}
								if(itemobj.has("matter")){
									matter = itemobj.getString("matter");
								}
								SJbean sJbean = new SJbean();
								sJbean.matter = matter;
								sJbean.matter_time = matter_time;
								matterList.add(sJbean);
								Log.i("matterList",matterList.toString());
							}
						}
					}
					String list_other = dataObj.getString("otherList");
					if(!TextUtils.isEmpty(list_other) && !"null".equals(list_other) && !"[]".equals(list_other)){
						listArray = dataObj.getJSONArray("otherList");
						if(listArray!=null && listArray.length()>0){
							otherList = new ArrayList<LinkedHashMap<String,String>>();
							for(int k=0;k<listArray.length();k++){
								// A LinkedHashMap keeps soma_key before soma_value when the map is
								// iterated.
								LinkedHashMap<String, String> otherMap = new LinkedHashMap<String, String>();
								JSONObject itemobj = listArray.getJSONObject(k);
								String soma_key = "";
								String soma_value = "";
								if(itemobj.has("soma_key")){
									soma_key = itemobj.getString("soma_key");
								}
								if(itemobj.has("soma_value")){
									soma_value = itemobj.getString("soma_value");
								}
								otherMap.put("soma_key", soma_key);
								otherMap.put("soma_value", soma_value);
								Log.i("otherMap", otherMap.toString());
								otherList.add(otherMap);
								Log.i("otherList", otherList.toString());
							}
						}
					}
					
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (conDetailsBean == null) {
			return null;
		}
		conDetailsBean.imgList = imgList;
		conDetailsBean.matterList = matterList;
		// otherList is assigned through the class, so it is a static field shared by every
		// ConDetailsBean; each call here or in parseSendAns replaces it for all instances.
		ConDetailsBean.otherList = otherList;
		conDetailsBean.soma_id = soma_id;
		conDetailsBean.soma_name = soma_name;
		return conDetailsBean;
	}
	
	/**
	 * 解析验证码
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public String parseVerif(String obj, Context context) {
		// Returns data.code on result 1 and "" otherwise; a non-1 result also shows msg as a
		// toast.
		String errorMsg = "";
		String code = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						JSONObject dataObj = new JSONObject(dataStr);
						if (dataObj.has("code")) {
							code = dataObj.getString("code");
						}
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	/**
	 * 解析注册
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public int parseReg(String obj, Context context) {
		// Same parsing and storing as parseLogin, field for field, for the registration response;
		// the return value is the envelope's result or 0.
		int result = 0;
		String errorMsg = "";
		User user = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						user = new User();
						JSONObject dataObj = new JSONObject(dataStr);
						if (dataObj.has("account")) {
							user.account = dataObj.getString("account");
						}
						if (dataObj.has("integral")) {
							user.integral = dataObj.getInt("integral");
						}
						if (dataObj.has("nickname")) {
							user.nickname = dataObj.getString("nickname");
						}
						if (dataObj.has("img_id")) {
							user.role_id = dataObj.getInt("img_id");
						}
						if (dataObj.has("img")) {
							user.role_img = dataObj.getString("img");
						}
						if (dataObj.has("user_id")) {
							user.user_id = dataObj.getString("user_id");
						}
						if (dataObj.has("user_token")) {
							user.user_token = dataObj.getString("user_token");
						}
						if (dataObj.has("soma_name")) {
							user.soma_name = dataObj.getString("soma_name");
						}
						if (dataObj.has("soma_id")) {
							user.soma_id = dataObj.getString("soma_id");
						}
						if (dataObj.has("address")) {
							user.address = dataObj.getString("address");
						}
						if (dataObj.has("phone")) {
							user.phone = dataObj.getString("phone");
						}
						if (dataObj.has("sex")) {
							user.sex = dataObj.getString("sex");
						}
						if (dataObj.has("brithday")) {
							user.birthday = dataObj.getString("brithday");
						}
					}
					UserLogic.getInstance(context).updateUser(user);
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 忘记密码获取验证码
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public String parseLosepwdCode(String obj, Context context) {
		// Same as parseVerif for the forgot-password code response: data.code on success, ""
		// otherwise, with a toast on failure.
		String errorMsg = "";
		String code = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");

				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						JSONObject dataObj = new JSONObject(dataStr);
						if (dataObj.has("code")) {
							code = dataObj.getString("code");
						}
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	/**
	 * 解析忘记密码中密码修改
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public int parseLosepwd(String obj, Context context) {
		// Only reports the result: a toast with msg when it is not 1, and 0 when input is empty or
		// not valid JSON.
		String errorMsg = "";
		int result = 0;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				result = jsonObject.getInt("result");

				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result != 1) {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析修改密码
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public int parseChangepwd(String obj, Context context) {
		// Same result-only handling as parseLosepwd for the change-password response.
		String errorMsg = "";
		int result = 0;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				result = jsonObject.getInt("result");

				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result != 1) {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析修改密码的验证码
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public String parseChangepwdCode(String obj, Context context) {
		// Same code extraction as parseVerif.
		String errorMsg = "";
		String code = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						JSONObject dataObj = new JSONObject(dataStr);
						if (dataObj.has("code")) {
							code = dataObj.getString("code");
						}
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return code;
	}
	

	/**
	 * 解析第三方登录
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public int parseDSFLogin(String obj, Context context) {
		// Like parseLogin, plus third_id from the payload; the fields are read in a slightly
		// different order, which does not change the stored user.
		int result = 0;
		String errorMsg = "";
		User user = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						user = new User();
						JSONObject dataObj = new JSONObject(dataStr);
						if (dataObj.has("account")) {
							user.account = dataObj.getString("account");
						}
						if (dataObj.has("integral")) {
							user.integral = dataObj.getInt("integral");
						}
						if (dataObj.has("nickname")) {
							user.nickname = dataObj.getString("nickname");
						}
						if (dataObj.has("phone")) {
							user.phone = dataObj.getString("phone");
						}
						if (dataObj.has("img_id")) {
							user.role_id = dataObj.getInt("img_id");
						}
						if (dataObj.has("img")) {
							user.role_img = dataObj.getString("img");
						}
						if (dataObj.has("user_id")) {
							user.user_id = dataObj.getString("user_id");
						}
						if (dataObj.has("user_token")) {
							user.user_token = dataObj.getString("user_token");
						}
						if (dataObj.has("address")) {
							user.address = dataObj.getString("address");
						}
						if (dataObj.has("soma_name")) {
							user.soma_name = dataObj.getString("soma_name");
						}
						if (dataObj.has("soma_id")) {
							user.soma_id = dataObj.getString("soma_id");
						}
						if (dataObj.has("sex")) {
							user.sex = dataObj.getString("sex");
						}
						if (dataObj.has("brithday")) {
							user.birthday = dataObj.getString("brithday");
						}
						// third_id is the only field this login path adds to the User.
						if(dataObj.has("third_id")){
							user.third_id = dataObj.getString("third_id");
						}
					}
					UserLogic.getInstance(context).updateUser(user);
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 解析修改个人信息
	 * 
	 * @param obj
	 * @param context
	 * @return
	 */
	public int parseSetuserinfo(String obj, Context context) {
		// Merges the edited profile fields from data into the stored User and saves it; fields
		// absent from data keep their stored values.
		int result = 0;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						// Loads the current user from UserLogic rather than building a new one,
						// which is what keeps the untouched fields.
						User user = UserLogic.getInstance(context).getUser();
						JSONObject dataObj = new JSONObject(dataStr);
						if(dataObj.has("address")){
							user.address = dataObj.getString("address");
						}
						if(dataObj.has("nickname")){
							user.nickname =dataObj.getString("nickname");
						}
						if(dataObj.has("phone")){
							user.phone = dataObj.getString("phone");
						}
						if(dataObj.has("sex")){
							user.sex = dataObj.getString("sex");
						}
						if(dataObj.has("brithday")){
							user.birthday = dataObj.getString("brithday");
						}
						// Saved only when data is present; a result 1 without data returns 1 with
						// nothing stored.
						UserLogic.getInstance(context).updateUser(user);
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * Re-keys the question entries in data by their "sort" value minus one, storing each one's raw
	 * JSON text; null unless result 1 with data.
	 */
	public Map<String, String> parseAns(String obj, Context context) {
		Map<String, String> map = null;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {

					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						JSONObject dataObj = new JSONObject(dataStr);
						map = new HashMap<String, String>();
						// Runs for i from 0 to length()-2, reading keys "0", "1" and so on; with
						// four keys in data it reads "0", "1" and "2".
						for (int i = 0; i < dataObj.length() - 1; i++) {
							int num = 0;
							// getString throws when a numeric key is missing, which ends the loop
							// and returns the map filled so far.
							String topicStr = dataObj.getString(i + "");
							JSONObject topic = new JSONObject(topicStr);// sort
							if (topic.has("sort")) {
								num = topic.getInt("sort");
							}
							Log.e("slit", num + "----------------------" + i);
							// A question with sort 3 at key "0" is stored under "2"; a missing
							// sort gives "-1", and two questions with the same sort keep only the
							// later one.
							map.put((num - 1) + "",
									dataObj.getString(i + ""));
						}
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	
	/**
	 * On result 1, copies soma_id and soma_name from data into a new ConDetailsBean and the stored
	 * User, builds imgList and otherList, saves every matterList entry as an SJbean dated now,
	 * then saves the user; returns null unless result is 1.
	 */
	public ConDetailsBean parseSendAns(String obj, Context context) {
		// The user is loaded before any check, because its user_id is stamped onto each saved
		// SJbean and its soma fields are updated below.
		User user = UserLogic.getInstance(context).getUser();
		String errorMsg = "";
		ConDetailsBean conDetailsBean = null;
		ArrayList<String> imgList = null;
		List<LinkedHashMap<String, String>> otherList = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					// The bean is created on result 1 before the payload is checked, so an empty
					// or "null" data still returns a bean with every field unset.
					conDetailsBean = new ConDetailsBean();
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						// data given as "" or the text "null" is skipped, leaving the user
						// unchanged and unsaved.
						if (!TextUtils.isEmpty(dataStr)
								&& !dataStr.equals("null")) {

							JSONObject dataObj = new JSONObject(dataStr);
							if (dataObj.has("soma_id")) {
								String id = dataObj.getString("soma_id");
								user.soma_id = id;
								conDetailsBean.soma_id = id;
							}
							if (dataObj.has("soma_name")) {
								user.soma_name = dataObj.getString("soma_name");
								conDetailsBean.soma_name = dataObj.getString("soma_name");
							}
							
							String list_str = dataObj.getString("imgList");
							JSONArray listArray;
							if (!TextUtils.isEmpty(list_str)
									&& !"null".equals(list_str)
									&& !"[]".equals(list_str)) {
								listArray = dataObj.getJSONArray("imgList");
								if(listArray!=null && listArray.length()>0){
									String img ;
									imgList = new ArrayList<String>();
									for(int k=0;k<listArray.length();k++){
										// As in parseConDetails, an item without img_src adds ""
										// so positions match the response.
										img = new String();
										JSONObject itemobj = listArray.getJSONObject(k);
										if(itemobj.has("img_src")){
											img = itemobj.getString("img_src");
										}
										imgList.add(img);
										Log.i("imgList", imgList.toString());
								}
								
								}
							}
							String list_other = dataObj.getString("otherList");
							if(!TextUtils.isEmpty(list_other) && !"null".equals(list_other) && !"[]".equals(list_other)){
								listArray = dataObj.getJSONArray("otherList");
								if(listArray!=null && listArray.length()>0){
									otherList = new ArrayList<LinkedHashMap<String,String>>();
									for(int k=0;k<listArray.length();k++){
										
										LinkedHashMap<String, String> otherMap = new LinkedHashMap<String, String>();
										JSONObject itemobj = listArray.getJSONObject(k);
										String soma_value= "";
										if(itemobj.has("soma_value")){
											soma_value = itemobj.getString("soma_value");
										}
										// Unlike parseConDetails, each map holds one entry whose
										// key is "soma_key" and whose value is the soma_value
										// text.
										otherMap.put("soma_key", soma_value);
										Log.i("otherMap", otherMap.toString());
										otherList.add(otherMap);
										Log.i("otherList", otherList.toString());
									}
								}
							}
							// Entries are saved one by one, so if an entry throws, those already
							// saved stay in SJLogic while the user update below is skipped.
							if (dataObj.has("matterList")) {
								JSONArray matterArr = dataObj
										.getJSONArray("matterList");
								for (int i = 0; i < matterArr.length(); i++) {
									JSONObject matterObj = matterArr
											.getJSONObject(i);
									SJbean sj = new SJbean();
									if (matterObj.has("matter")) {
										sj.matter = matterObj.getString("matter");
									}
									if (matterObj.has("matter_time")) {
										String time = matterObj
												.getString("matter_time");
										// Drops the character at index 2, so "07:30" becomes
										// "0730"; a time shorter than five characters throws and
										// ends parsing.
										sj.matter_time = time.substring(0, 2)
												+ time.substring(3, 5);
									}

									sj.user_id = user.user_id;
									// Takes characters 0–3, 5–6 and 8–9 of the formatted current
									// time, dropping those at positions 4 and 7; the string must
									// be at least ten characters long or substring throws.
									String date = Util.getTimeS(System
											.currentTimeMillis() + "");
									sj.date = date.substring(0, 4)
											+ date.substring(5, 7)
											+ date.substring(8, 10);
									// doing starts at 0 for each newly saved entry.
									sj.doing = 0;
									SJLogic.getInstance(context).save(sj);

								}
							}
							UserLogic.getInstance(context).updateUser(user);
						}
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (conDetailsBean == null) {
			return null;
		}
		conDetailsBean.imgList = imgList;
		// Replaces the static otherList shared by all ConDetailsBean instances, as parseConDetails
		// does; matterList is not set on the returned bean.
		ConDetailsBean.otherList = otherList;
		return conDetailsBean;
	}

	/**
	 * Returns a map that is never null; on result 1 it holds "list" mapped to the Tall items from
	 * data.list.
	 */
	public Map<String, List<Tall>> parseGettall(String obj, Context context) {
		Map<String, List<Tall>> map = new HashMap<String, List<Tall>>();
		List<Tall> tlist = null;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {

					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");

						JSONObject dataObj = new JSONObject(dataStr);

						JSONArray listArr = dataObj.getJSONArray("list");
						// The list is created before the loop, but an exception inside it skips
						// the put below, so partial items never reach the map.
						tlist = new ArrayList<Tall>();
						for (int i = 0; i < listArr.length(); i++) {
							Tall tall = new Tall();
							JSONObject listObj = listArr.getJSONObject(i);
							// All four fields are required; a missing one throws, and the map is
							// returned empty.
							tall.symptom_id = listObj.getString("symptom_id");
							tall.condition = listObj.getString("condition");
							tall.first_chat = listObj.getString("first_chat");
							tall.knowledge_id = listObj.getString("knowledge_id");
							tlist.add(tall);
						}
					}
					// Placed outside the data check, so a result 1 without data stores "list"
					// mapped to null.
					map.put("list", tlist);
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Wraps a single Weather built from data in a list; null when the result is not 1 or data is
	 * missing or empty.
	 */
	public List<Weather> parseWeather(String obj, Context context) {
		String errorMsg = "";
		List<Weather> weatherList =null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {

					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						if (!dataStr.equals("")) {
							JSONObject dataObject = new JSONObject(dataStr);
							Weather weather = new Weather();
							weatherList = new ArrayList<Weather>();
							if (dataObject.has("currentCity")) {
								weather.currentCity = dataObject
										.getString("currentCity");
							}
							if (dataObject.has("down_temperature")) {
								weather.down_temperature = dataObject
										.getString("down_temperature");
							}

							if (dataObject.has("up_temperature")) {
								weather.up_temperature = dataObject
										.getString("up_temperature");
							}
							if (dataObject.has("weather")) {
								weather.weather = dataObject.getString("weather");
							}
							// When the list is not null it always has exactly one element.
							weatherList.add(weather);
						}
				
					}
					
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return weatherList;
	}
	
	
	/**
	 * On result 1 with a non-empty data, stores data.img_url as the current user's role_img;
	 * returns the result code.
	 */
	public int parseuploadIcon(String obj, Context context) {
		int result = 0;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						if (!dataStr.equals("")) {
							JSONObject dataObj = new JSONObject(dataStr);
							// The user is loaded from UserLogic and saved back, so only role_img
							// changes.
							User user = UserLogic.getInstance(context).getUser();
							if(dataObj.has("img_url")){
								// Without img_url in data, the user is saved back unchanged.
								user.role_img = dataObj.getString("img_url");
							}
							UserLogic.getInstance(context).updateUser(user);
						}
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Returns one two-element array {title, food_id} per data.list element, using "" for a missing
	 * field; null if the result is not 1 or data has no list.
	 */
	public List<String[]> parseGetcook(String obj, Context context){
		String errorMsg = "";
		List<String[]>list = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						if (!dataStr.equals("")) {
							JSONObject dataObj = new JSONObject(dataStr);
							if(dataObj.has("list")){
								// getJSONArray requires list to be an array; any other value
								// throws and the method returns null.
								JSONArray listArr = dataObj.getJSONArray("list");
								list = new ArrayList<String[]>();
								for(int i = 0; i < listArr.length();i++){
									JSONObject listObj = listArr.getJSONObject(i);
									String title = "";
									String food_id = "";
									if(listObj.has("title")){
										title = listObj.getString("title");
									}
									if(listObj.has("food_id")){
										food_id = listObj.getString("food_id");
									}
									String[] strings = {title,food_id};
									list.add(strings);
								}
								return list;
							}
						}
					}
				} else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Maps each element of data.list, as text, to its index key; for example ["a","b"] becomes
	 * {"0":"a","1":"b"}.
	 */
	public Map<String , String> parseZxingQuestionData(String obj, Context context){
		Map<String , String> map = null;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if (jsonObject.has("data")) {
						String dataStr = jsonObject.getString("data");
						if (!TextUtils.isEmpty(dataStr)) {
							JSONObject jobject = new JSONObject(dataStr);
							String list_str = jobject.getString("list");
							if (!Util.isEmpty(list_str) && !"[]".equals(list_str)) {
								// The map is created before the array is parsed, so text that is
								// not a valid array, or an array with no elements written
								// differently from "[]", returns an empty map instead of null.
								map = new HashMap<String, String>();
								JSONArray listArray = new JSONArray(list_str);
								if (listArray != null && listArray.length() > 0) {
									for (int k = 0; k < listArray.length(); k++) {
										// getString converts non-string elements to their text, so
										// numbers or objects in the array are stored as strings.
										map.put(k+"", listArray.getString(k));
									}
									return map;
								}
							}
						}
					}
					
				}else {
					ToastUtil.getInstance(context).showShotToast(errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Only shows a toast, a fixed message on result 1 or msg otherwise; map is never assigned, so
	 * the return is always null.
	 */
	public Map<String , String> parseZxingScore(String obj, Context context){
		Map<String , String> map = null;
		String errorMsg = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					ToastUtil.getInstance(context).showShotToast("恭喜您已获取10积分");
				}else {
					ToastUtil.getInstance(context).showShotToast(errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Reports the result code and toasts msg when it is not 1; 0 for empty or unparseable input.
	 */
	public int parseAddIntegral(String obj, Context context) {
		String errorMsg = "";
		int result = 0;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				result = jsonObject.getInt("result");

				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result != 1) {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Maps each data.list index ("0", "1", …) to an Object[3] holding soma_name, suit_cause and a
	 * List<Sport> from sportsList; null unless result 1 with a list.
	 */
	public Map<String , Object> parsegetsport(String obj, Context context){
		String errorMsg = "";
		Map<String , Object> map = null;
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					// data is read without a has check, so a result 1 lacking data throws here and
					// the method returns null.
					String dataStr = jsonObject.getString("data");
					if (!dataStr.equals("")) {
						JSONObject dataObj = new JSONObject(dataStr);
						if(dataObj.has("list")){
							JSONArray listArr = dataObj.getJSONArray("list");
							map = new HashMap<String , Object>();
							for(int i=0; i<listArr.length();i++){
								JSONObject listObj = listArr.getJSONObject(i);
								String soma_name = "";
								String suit_cause = "";
								if(listObj.has("soma_name")){
									soma_name = listObj.getString("soma_name");
								}
								if(listObj.has("suit_cause")){
									suit_cause = listObj.getString("suit_cause");
								}
								// A missing sportsList leaves an empty list in slot 2 rather than
								// null.
								List<Sport> list = new ArrayList<Sport>();
								if(listObj.has("sportsList")){
									JSONArray sArr = listObj.getJSONArray("sportsList");
									for(int j=0; j<sArr.length();j++){
										JSONObject sObj = sArr.getJSONObject(j);
										Sport sport = new Sport();
										if(sObj.has("sport_img")){
											sport.sport_img = sObj.getString("sport_img");
										}
										if(sObj.has("sport_name")){
											sport.sport_name = sObj.getString("sport_name");
										}
										list.add(sport);
									}
								}
								Object[] ob = new Object[3];
								ob[0] = soma_name;
								ob[1] = suit_cause;
								ob[2] = list;
								// Keys are the element positions, so callers must look entries up
								// by index; a HashMap keeps no insertion order.
								map.put(i+"", ob);
							}
							return map;
						}
					}
				}else {
					ToastUtil.getInstance(context).showShotToast(errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Returns data.status on result 1 or "" otherwise; unlike parseUnlockCar it shows msg on
	 * failure and defaults to an empty string.
	 */
	public String parseUnlockVideo(String obj, Context context){
		String errorMsg = "";
		String status = "";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if (jsonObject.has("msg")) {
					errorMsg = jsonObject.getString("msg");
				}
				if (result == 1) {
					if(jsonObject.has("data")){
						JSONObject dataObj = jsonObject.getJSONObject("data");
						if(dataObj.has("status")){
							status = dataObj.getString("status");
						}
					}
				}else {
					ToastUtil.getInstance(context).showShotToast(
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return status;
	}
	

	/**
	 * Reads data.url like parseUpgrade but returns null rather than "" when there is none.
	 */
	public String parseGetVersion(String obj,Context context){
		String url = null;
		if(!TextUtils.isEmpty(obj)){
			try{
				JSONObject jsonObject = new JSONObject(obj);
				int result = jsonObject.getInt("result");
				if(result==1){
					if(jsonObject.has("data")){
						// getJSONObject throws if data is a string rather than an object, and the
						// catch leaves url null.
						JSONObject dataObj = jsonObject.getJSONObject("data");
						if (dataObj.has("url")){
							url = dataObj.getString("url");
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return url;	
	}
}
