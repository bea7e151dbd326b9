/* Content handlers of the API stand-in (tests and the start only): knowledge articles and banners, symptoms,
 * videos (with their per-user unlocks), cartoons, therapies, foods and cooking methods, recommended recipes,
 * sports, the constitution questions and the nine constitutions, QR quizzes, weather, the current version and
 * recommended downloads. All come from the data file, filtered and paged as each request asks; image names in
 * the data become URLs of the server itself. */
package com.milelio.health.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.milelio.health.server.ApiServer.fail;
import static com.milelio.health.server.ApiServer.list;
import static com.milelio.health.server.ApiServer.ok;
import static com.milelio.health.server.ApiServer.page;

final class ContentApi {
	private final ApiServer server;
	private final Users users;
	private final JSONObject data;

	ContentApi(ApiServer server, Users users, JSONObject data) {
		this.server = server;
		this.users = users;
		this.data = data;
		server.route("GasKnowledge/getlist", this::knowledgeList);
		server.route("GasKnowledge/getImages", this::banners);
		server.route("GasKnowledge/getmsg", this::knowledge);
		server.route("GasSymptom/getallSymptoms", this::symptoms);
		server.route("GasVideo/getlist", this::videoList);
		server.route("GasVideo/unlockVideo", this::unlockVideo);
		server.route("Cartoon/getcartoonlist", this::cartoonList);
		server.route("Cartoon/getcartoon", this::cartoonPages);
		server.route("Cartoon/getCartoonStatus", this::cartoonStatus);
		server.route("Therapy/getTherapy", this::therapies);
		server.route("Therapy/getTherapyList", this::therapyFoods);
		server.route("Therapy/getFoodMsg", this::food);
		server.route("Therapy/getFoodCookMsg", this::cooking);
		server.route("userinfo/getCookCache", this::recipes);
		server.route("Topic/getAllTopic", this::questions);
		server.route("Dimension/getTopics", this::quiz);
		server.route("sports/getSports", this::sports);
		server.route("Weater/getWeater", this::weather);
		server.route("public/getVersion", this::version);
		server.route("public/recomDownload", this::downloads);
	}

	// ---- knowledge and symptoms

	/** GasKnowledge/getlist {page, prepage, key}: key in the title. */
	private JSONObject knowledgeList(JSONObject in) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject k : items("knowledge")) {
			if (has(k, in.optString("key", ""), "title")) {
				found.add(new JSONObject().put("ledge_id", k.getString("ledge_id")).put("title", k.getString("title"))
						.put("title_img", server.url(k.getString("title_img"))).put("content", k.getString("content")));
			}
		}
		return ok(list(page(found, in.optInt("page", 1), per(in))));
	}

	/** GasKnowledge/getImages: the banner images as {src}. */
	private JSONObject banners(JSONObject in) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray names = data.getJSONArray("banners");
		for (int i = 0; i < names.length(); i++) {
			out.put(new JSONObject().put("src", server.url(names.getString(i))));
		}
		return ok(list(out));
	}

	/** GasKnowledge/getmsg {ledge_id}: parseCoupContent needs all three keys, even on a refusal. */
	private JSONObject knowledge(JSONObject in) throws JSONException {
		JSONObject k = find("knowledge", "ledge_id", in.optString("ledge_id"));
		if (k == null) {
			return fail("文章不存在", new JSONObject().put("content", "").put("content_img", "").put("title", ""));
		}
		return ok(new JSONObject().put("content", k.getString("content"))
				.put("content_img", server.url(k.getString("content_img"))).put("title", k.getString("title")));
	}

	/** GasSymptom/getallSymptoms: {symptom_id, condition, first_chat, knowledge_id}, all required. */
	private JSONObject symptoms(JSONObject in) throws JSONException {
		return ok(list(data.getJSONArray("symptoms")));
	}

	// ---- videos and cartoons

	/** GasVideo/getlist {page, perage, type, key}: is_unlock 1 open, 2 to unlock with points (type 3). */
	private JSONObject videoList(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject v : items("videos")) {
			if (ofType(v, in) && has(v, in.optString("key", ""), "title", "content")) {
				found.add(new JSONObject().put("video_id", v.getInt("video_id")).put("title", v.getString("title"))
						.put("img_src", server.url(v.getString("img_src"))).put("video_src", server.url(v.getString("video_src")))
						.put("content", v.getString("content")).put("integral", v.optInt("integral"))
						.put("is_unlock", locked(v, u) ? 2 : 1));
			}
		}
		return ok(list(page(found, in.optInt("page", 1), per(in))));
	}

	private static boolean locked(JSONObject video, Users.User u) throws JSONException {
		return video.getInt("type") == 3 && (u == null || !u.unlockedVideos.contains(video.getInt("video_id")));
	}

	/** GasVideo/unlockVideo {video_id}: spends the video's points once; status "1" open, "0" too few points. */
	private JSONObject unlockVideo(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		JSONObject v = find("videos", "video_id", in.optString("video_id"));
		if (u == null) {
			return fail("请先登录");
		} else if (v == null) {
			return fail("视频不存在");
		}
		if (locked(v, u)) {
			if (u.integral < v.optInt("integral")) {
				return ok(new JSONObject().put("status", "0").put("integral", u.integral)).put("msg", "积分不足");
			}
			u.integral -= v.optInt("integral");
			u.unlockedVideos.add(v.getInt("video_id"));
		}
		return ok(new JSONObject().put("status", "1").put("integral", u.integral));
	}

	/** Cartoon/getcartoonlist {page, perage, type, key}: cartoon_id must be numeric (parseCartoon). */
	private JSONObject cartoonList(JSONObject in) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : items("cartoons")) {
			if (ofType(c, in) && has(c, in.optString("key", ""), "cartoon_name", "content")) {
				found.add(new JSONObject().put("cartoon_id", c.getInt("cartoon_id")).put("cartoon_name", c.getString("cartoon_name"))
						.put("title_img", server.url(c.getString("title_img"))));
			}
		}
		return ok(list(page(found, in.optInt("page", 1), per(in))));
	}

	/** Cartoon/getcartoon {cart_id}: the pages as {src} (read by parseImgsCoup). */
	private JSONObject cartoonPages(JSONObject in) throws JSONException {
		JSONObject c = find("cartoons", "cartoon_id", in.optString("cart_id"));
		if (c == null) {
			return fail("漫画不存在");
		}
		JSONArray out = new JSONArray();
		JSONArray pages = c.getJSONArray("pages");
		for (int i = 0; i < pages.length(); i++) {
			out.put(new JSONObject().put("src", server.url(pages.getString(i))));
		}
		return ok(list(out));
	}

	/** Cartoon/getCartoonStatus {cart_id}: always result 1 (the caller NPEs otherwise); "1" free or unlocked. */
	private JSONObject cartoonStatus(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		JSONObject c = find("cartoons", "cartoon_id", in.optString("cart_id"));
		boolean open = c != null && (c.getInt("type") != 3 || u != null && u.unlockedCartoons.contains(c.getInt("cartoon_id")));
		return ok(new JSONObject().put("status", open ? "1" : "0"));
	}

	// ---- therapies, foods, cooking, recipes

	/** Therapy/getTherapy: {title, img_src, theray_id} ("theray_id" as parseDiet reads it). */
	private JSONObject therapies(JSONObject in) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject t : items("therapies")) {
			out.put(new JSONObject().put("title", t.getString("title")).put("img_src", server.url(t.getString("img_src")))
					.put("theray_id", t.getString("theray_id")));
		}
		return ok(list(out));
	}

	/** Therapy/getTherapyList {page, prepage, therapy_id}: header img_src (always there) and the foods. */
	private JSONObject therapyFoods(JSONObject in) throws JSONException {
		JSONObject t = find("therapies", "theray_id", in.optString("therapy_id", in.optString("theray_id")));
		if (t == null) {
			return fail("方案不存在", new JSONObject().put("img_src", "").put("list", new JSONArray()));
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray ids = t.getJSONArray("foods");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject f = find("foods", "food_id", ids.getString(i));
			found.add(new JSONObject().put("title", f.getString("title")).put("soma", f.getString("soma"))
					.put("img_src", server.url(f.getString("img_src"))).put("food_id", f.getString("food_id")));
		}
		JSONArray page = page(found, in.optInt("page", 1), per(in));
		return ok(new JSONObject().put("img_src", server.url(t.getString("header_img"))).put("list", page));
	}

	/** Therapy/getFoodMsg {food_id}: the food and its cooking methods (cookList). */
	private JSONObject food(JSONObject in) throws JSONException {
		JSONObject f = find("foods", "food_id", in.optString("food_id"));
		if (f == null) {
			return fail("食材不存在", new JSONObject().put("cookList", new JSONArray()));
		}
		JSONObject out = new JSONObject();
		for (String key : new String[] { "title", "choose", "effect", "food_effect", "taboo", "proper" }) {
			out.put(key, f.getString(key));
		}
		JSONArray cooks = new JSONArray();
		JSONArray ids = f.getJSONArray("cookList");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject c = find("cooks", "cook_id", ids.getString(i));
			cooks.put(new JSONObject().put("cook_id", c.getString("cook_id")).put("cook_name", c.getString("cook_name")));
		}
		return ok(out.put("img_src", server.url(f.getString("img_src"))).put("cookList", cooks));
	}

	/** Therapy/getFoodCookMsg {cooking_id}: the method and its steps as modusList[{remark}]. */
	private JSONObject cooking(JSONObject in) throws JSONException {
		JSONObject c = find("cooks", "cook_id", in.optString("cooking_id"));
		if (c == null) {
			return fail("做法不存在", new JSONObject().put("modusList", new JSONArray()));
		}
		JSONArray steps = new JSONArray();
		JSONArray modus = c.getJSONArray("modusList");
		for (int i = 0; i < modus.length(); i++) {
			steps.put(new JSONObject().put("remark", modus.getString(i)));
		}
		return ok(new JSONObject().put("cook_name", c.getString("cook_name")).put("remark", c.getString("remark"))
				.put("stuff", c.getString("stuff")).put("img_src", server.url(c.getString("img_src"))).put("modusList", steps));
	}

	/** userinfo/getCookCache [type 1 = "换一换"]: a set of recipes; food_id is a cooking id (Home opens the method). */
	private JSONObject recipes(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray sets = data.getJSONArray("recipes");
		u.recipeSet = in.has("type") ? (u.recipeSet + 1) % sets.length() : 0;
		return ok(list(sets.getJSONArray(u.recipeSet)));
	}

	// ---- sports, questions, quizzes

	/** sports/getSports {type 1 light | 2 medium | 3 strong}: groups by constitution. */
	private JSONObject sports(JSONObject in) throws JSONException {
		JSONArray groups = data.getJSONObject("sports").optJSONArray(in.optString("type"));
		JSONArray out = new JSONArray();
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			JSONArray sports = new JSONArray();
			JSONArray list = g.getJSONArray("sportsList");
			for (int j = 0; j < list.length(); j++) {
				JSONObject s = list.getJSONObject(j);
				sports.put(new JSONObject().put("sport_img", server.url(s.getString("sport_img"))).put("sport_name", s.getString("sport_name")));
			}
			out.put(new JSONObject().put("soma_name", g.getString("soma_name")).put("suit_cause", g.getString("suit_cause"))
					.put("sportsList", sports));
		}
		return ok(list(out));
	}

	/**
	 * Topic/getAllTopic: the constitution questions as data {"0":Q, …, "N-1":Q, "count":N}. parseAns loops
	 * i < data.length() - 1, so exactly one non-numeric key must come with them.
	 */
	private JSONObject questions(JSONObject in) throws JSONException {
		List<JSONObject> qs = items("questions");
		qs.sort((a, b) -> a.optInt("sort") - b.optInt("sort"));
		JSONObject out = new JSONObject();
		for (int i = 0; i < qs.size(); i++) {
			out.put(String.valueOf(i), qs.get(i));
		}
		return ok(out.put("count", qs.size()));
	}

	/** Dimension/getTopics {dimension}: the QR quiz of that dimension. */
	private JSONObject quiz(JSONObject in) throws JSONException {
		JSONArray topics = data.getJSONObject("quizzes").optJSONArray(in.optString("dimension"));
		return topics == null ? fail("问卷不存在") : ok(list(topics));
	}

	/** The most points the quiz of a dimension can give, or -1 if there is no such quiz. */
	int quizMax(String dimension) throws JSONException {
		JSONArray topics = data.getJSONObject("quizzes").optJSONArray(dimension);
		if (topics == null) {
			return -1;
		}
		int max = 0;
		for (int i = 0; i < topics.length(); i++) {
			JSONArray answers = topics.getJSONObject(i).getJSONArray("answers");
			int best = 0;
			for (int j = 0; j < answers.length(); j++) {
				best = Math.max(best, answers.getJSONObject(j).getInt("answer_integral"));
			}
			max += best;
		}
		return max;
	}

	/**
	 * The SOMA detail of a constitution (soma_id "1".."9") under the given name (the result's own wording, e.g.
	 * "平和质有气虚质的倾向"), or null. otherList[0].soma_value is the headline; all five keys are required.
	 */
	JSONObject soma(String somaId, String name) throws JSONException {
		JSONObject s = find("somas", "soma_id", somaId);
		if (s == null) {
			return null;
		}
		JSONArray imgs = new JSONArray();
		JSONArray names = s.getJSONArray("imgList");
		for (int i = 0; i < names.length(); i++) {
			imgs.put(new JSONObject().put("img_src", server.url(names.getString(i))));
		}
		return new JSONObject().put("soma_id", s.getString("soma_id"))
				.put("soma_name", name == null || name.equals("") ? s.getString("soma_name") : name)
				.put("imgList", imgs).put("matterList", s.getJSONArray("matterList")).put("otherList", s.getJSONArray("otherList"));
	}

	// ---- weather, version, downloads

	/** Weater/getWeater {longi, lati}: the nearest city's weather. */
	private JSONObject weather(JSONObject in) throws JSONException {
		double lng, lat;
		try {
			lng = Double.parseDouble(in.optString("longi"));
			lat = Double.parseDouble(in.optString("lati"));
		} catch (NumberFormatException e) {
			return fail("无法获取位置");
		}
		JSONObject best = null;
		double bestKm = Double.MAX_VALUE;
		for (JSONObject c : items("weather")) {
			double km = distance(lat, lng, c.getDouble("lat"), c.getDouble("lng"));
			if (km < bestKm) {
				best = c;
				bestKm = km;
			}
		}
		return ok(new JSONObject().put("currentCity", best.getString("city")).put("down_temperature", best.getString("down_temperature"))
				.put("up_temperature", best.getString("up_temperature")).put("weather", best.getString("weather")));
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** public/getVersion {version, type}: url of the newer version, or "" when the app's is current. */
	private JSONObject version(JSONObject in) throws JSONException {
		JSONObject current = data.getJSONObject("version");
		boolean newer = compare(current.getString("version"), in.optString("version", "0")) > 0;
		return ok(new JSONObject().put("url", newer ? server.url(current.getString("url")) : "")
				.put("version", current.getString("version")));
	}

	/** Compares dotted version numbers ("1.10" > "1.9"; missing parts count as 0). */
	static int compare(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D.*", "");
		return digits.equals("") ? 0 : Integer.parseInt(digits);
	}

	/** public/recomDownload: type "1" top list, "2" bottom list. */
	private JSONObject downloads(JSONObject in) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject d : items("downloads")) {
			out.put(new JSONObject().put("title", d.getString("title")).put("img_src", server.url(d.getString("img_src")))
					.put("content", d.getString("content")).put("and_down_src", server.url(d.getString("and_down_src")))
					.put("type", d.getString("type")));
		}
		return ok(list(out));
	}

	// ---- data helpers

	private List<JSONObject> items(String name) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = data.getJSONArray(name);
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private JSONObject find(String name, String idKey, String id) throws JSONException {
		for (JSONObject item : items(name)) {
			if (item.getString(idKey).equals(id.trim())) {
				return item;
			}
		}
		return null;
	}

	/** The key (trimmed; empty matches all) in one of the fields. */
	private static boolean has(JSONObject item, String key, String... fields) {
		for (String f : fields) {
			if (item.optString(f).contains(key.trim())) {
				return true;
			}
		}
		return false;
	}

	/** The item is of the requested type (no type or 0: all). */
	private static boolean ofType(JSONObject item, JSONObject in) {
		int type = in.optInt("type", 0);
		return type <= 0 || item.optInt("type") == type;
	}

	/** Page size: "perage" for videos and cartoons, "prepage" for knowledge and therapies. */
	private static int per(JSONObject in) {
		return in.optInt("perage", in.optInt("prepage", 10));
	}
}
