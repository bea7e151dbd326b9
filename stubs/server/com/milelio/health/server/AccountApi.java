/* Account handlers of the API stand-in (tests and the start only): user/* (login, registration and password
 * reset with SMS codes, third-party login), userinfo/* (profile, avatar, password change, constitution results),
 * feedback and the points that QR codes and QR quizzes give. Users in the data file are registered at start. */
package com.milelio.health.server;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.milelio.health.server.ApiServer.fail;
import static com.milelio.health.server.ApiServer.list;
import static com.milelio.health.server.ApiServer.ok;

final class AccountApi {
	private static final String NOT_LOGGED_IN = "请先登录";

	private final ApiServer server;
	private final Users users;
	private final ContentApi content;

	AccountApi(ApiServer server, Users users, ContentApi content, JSONObject data) throws JSONException {
		this.server = server;
		this.users = users;
		this.content = content;
		JSONArray seed = data.optJSONArray("users");
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject s = seed.getJSONObject(i);
			Users.User u = users.create(s.getString("phone"), Users.md5(s.getString("password")));
			u.nickname = s.optString("nickname");
			u.sex = s.optString("sex", "0");
			u.address = s.optString("address");
			u.birthday = s.optString("birthday");
			u.integral = s.optInt("integral");
		}
		server.route("user/login", this::login);
		server.route("user/registGetCode", this::registGetCode);
		server.route("user/regist", this::regist);
		server.route("user/thirdlogin", this::thirdLogin);
		server.route("user/lostPwdCode", this::lostPwdCode);
		server.route("user/resetPwd", this::resetPwd);
		server.route("userinfo/getUserInfo", this::getUserInfo);
		server.route("userinfo/setUserInfo", this::setUserInfo);
		server.route("userinfo/changepwdCode", this::changePwdCode);
		server.route("userinfo/changepwd", this::changePwd);
		server.route("userinfo/getUserAllSoma", this::allSomas);
		server.route("userinfo/getSomaMsg", this::somaMsg);
		server.route("userinfo/setUserSoma", this::setSoma);
		server.route("opinion/send", this::feedback);
		server.route("code/addIntegral", this::qrPoints);
		server.route("Dimension/addIntegral", this::quizPoints);
		// userinfo/uploadIcon is a multipart request: ApiServer hands it to uploadIcon
	}

	/** The USER reply of login, regist and thirdlogin ("brithday" as the parsers read it; integral and img_id numbers). */
	private JSONObject user(Users.User u) throws JSONException {
		return new JSONObject().put("user_id", String.valueOf(u.id)).put("user_token", u.token)
				.put("account", u.phone.equals("") ? u.thirdId : u.phone).put("integral", u.integral)
				.put("nickname", u.nickname).put("img_id", 0).put("img", server.url(u.img))
				.put("soma_id", u.somaId).put("soma_name", u.somaName).put("address", u.address)
				.put("phone", u.phone).put("sex", u.sex).put("brithday", u.birthday);
	}

	// ---- user/*

	/** user/login {phone, password (MD5)} */
	private JSONObject login(JSONObject in) throws JSONException {
		String phone = in.optString("phone").trim();
		Users.User u = users.byPhone(phone);
		if (phone.equals("")) {
			return fail("请输入手机号码");
		} else if (u == null) {
			return fail("用户不存在");
		} else if (!u.password.equalsIgnoreCase(in.optString("password"))) {
			return fail("密码错误");
		}
		users.login(u);
		return ok(user(u));
	}

	/** user/registGetCode {phone}: the code goes back to the client (the app checks it itself). */
	private JSONObject registGetCode(JSONObject in) throws JSONException {
		String phone = in.optString("phone").trim();
		if (phone.equals("")) {
			return fail("请输入手机号码");
		} else if (users.byPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		return ok(new JSONObject().put("code", users.makeCode(phone)));
	}

	/** user/regist {phone, code, password (MD5)} */
	private JSONObject regist(JSONObject in) throws JSONException {
		String phone = in.optString("phone").trim();
		if (phone.equals("")) {
			return fail("请输入手机号码");
		} else if (users.byPhone(phone) != null) {
			return fail("该手机号已注册");
		} else if (in.optString("password").equals("")) {
			return fail("请输入密码");
		} else if (!users.useCode(phone, in.optString("code").trim())) {
			return fail("验证码错误");
		}
		Users.User u = users.create(phone, in.optString("password").toLowerCase(Locale.ROOT));
		users.login(u);
		return ok(user(u));
	}

	/** user/thirdlogin {third_id, token, type 1 QQ | 2 Weibo}: finds or creates the user of that third_id. */
	private JSONObject thirdLogin(JSONObject in) throws JSONException {
		String thirdId = in.optString("third_id").trim();
		if (thirdId.equals("") || in.optString("token").equals("")) {
			return fail("授权失败");
		}
		Users.User u = users.byThirdId(thirdId);
		if (u == null) {
			u = users.create("", "");
			u.thirdId = thirdId;
			String tail = thirdId.length() > 4 ? thirdId.substring(thirdId.length() - 4) : thirdId;
			u.nickname = (in.optInt("type", 1) == 2 ? "微博用户" : "QQ用户") + tail;
		}
		users.login(u);
		return ok(user(u).put("third_id", u.thirdId));
	}

	/** user/lostPwdCode {phone} */
	private JSONObject lostPwdCode(JSONObject in) throws JSONException {
		String phone = in.optString("phone").trim();
		if (phone.equals("")) {
			return fail("请输入手机号码");
		} else if (users.byPhone(phone) == null) {
			return fail("用户不存在");
		}
		return ok(new JSONObject().put("code", users.makeCode(phone)));
	}

	/** user/resetPwd {phone, code, password (MD5)} */
	private JSONObject resetPwd(JSONObject in) throws JSONException {
		Users.User u = users.byPhone(in.optString("phone").trim());
		if (u == null) {
			return fail("用户不存在");
		} else if (in.optString("password").equals("")) {
			return fail("请输入密码");
		} else if (!users.useCode(u.phone, in.optString("code").trim())) {
			return fail("验证码错误");
		}
		u.password = in.optString("password").toLowerCase(Locale.ROOT);
		return ok(new JSONObject());
	}

	// ---- userinfo/*

	/** userinfo/getUserInfo: the user's fields, integral among them. */
	private JSONObject getUserInfo(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		return u == null ? fail(NOT_LOGGED_IN) : ok(user(u));
	}

	/** userinfo/setUserInfo {nickname, sex 1|2, address, birthday}: answers "brithday" as parseSetuserinfo reads it. */
	private JSONObject setUserInfo(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		}
		u.nickname = in.has("nickname") ? in.optString("nickname").trim() : u.nickname;
		u.sex = in.has("sex") ? in.optString("sex") : u.sex;
		u.address = in.has("address") ? in.optString("address").trim() : u.address;
		u.birthday = in.has("birthday") ? in.optString("birthday").trim() : u.birthday;
		return ok(new JSONObject().put("address", u.address).put("nickname", u.nickname).put("phone", u.phone)
				.put("sex", u.sex).put("brithday", u.birthday));
	}

	/** userinfo/uploadIcon (multipart; file = the image or null): keeps the image, answers its img_url. */
	JSONObject uploadIcon(JSONObject in, String fileName, byte[] image) throws JSONException, IOException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		} else if (image == null || image.length == 0) {
			return fail("请选择头像");
		}
		u.img = server.keep("avatar_" + u.id, fileName, image);
		return ok(new JSONObject().put("img_url", server.url(u.img)));
	}

	/** userinfo/changepwdCode {phone}: the phone must be the account's. */
	private JSONObject changePwdCode(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		} else if (u.phone.equals("")) {
			return fail("请先绑定手机号码");
		} else if (!u.phone.equals(in.optString("phone").trim())) {
			return fail("手机号码与当前账号不符");
		}
		return ok(new JSONObject().put("code", users.makeCode(u.phone)));
	}

	/** userinfo/changepwd {code, password (MD5)} */
	private JSONObject changePwd(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		} else if (in.optString("password").equals("")) {
			return fail("请输入密码");
		} else if (u.phone.equals("") || !users.useCode(u.phone, in.optString("code").trim())) {
			return fail("验证码错误");
		}
		u.password = in.optString("password").toLowerCase(Locale.ROOT);
		return ok(new JSONObject());
	}

	/** userinfo/getUserAllSoma: the user's results, newest first, each with its constitution's otherList. */
	private JSONObject allSomas(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		}
		JSONArray out = new JSONArray();
		for (int i = u.somas.size() - 1; i >= 0; i--) {
			JSONObject r = u.somas.get(i);
			out.put(new JSONObject().put("user_soma_id", r.getInt("user_soma_id")).put("soma_id", r.getString("soma_id"))
					.put("soma_name", r.getString("soma_name"))
					.put("otherList", content.soma(r.getString("soma_id"), null).getJSONArray("otherList")));
		}
		return ok(list(out));
	}

	/** userinfo/getSomaMsg {user_soma_id}: the SOMA detail of one of the user's results. */
	private JSONObject somaMsg(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		}
		for (JSONObject r : u.somas) {
			if (r.getString("user_soma_id").equals(in.optString("user_soma_id").trim())) {
				return ok(content.soma(r.getString("soma_id"), r.getString("soma_name")).put("user_soma_id", r.getInt("user_soma_id")));
			}
		}
		return fail("记录不存在");
	}

	/** userinfo/setUserSoma {soma_id, soma_name}: keeps the result, answers the SOMA detail of that constitution. */
	private JSONObject setSoma(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		String somaId = in.optString("soma_id").trim();
		JSONObject detail = content.soma(somaId, in.optString("soma_name").trim());
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		} else if (detail == null) {
			return fail("体质不存在");
		}
		JSONObject r = users.addSoma(u, somaId, detail.getString("soma_name"));
		return ok(detail.put("user_soma_id", r.getInt("user_soma_id")));
	}

	// ---- feedback and points

	/** opinion/send {content, phone, email}: kept (guests too); empty content is refused. */
	private JSONObject feedback(JSONObject in) throws JSONException {
		String text = in.optString("content").trim();
		if (text.equals("")) {
			return fail("请输入反馈内容");
		}
		Users.User u = users.auth(in);
		users.feedback.add(new JSONObject().put("user_id", u == null ? "" : String.valueOf(u.id)).put("content", text)
				.put("phone", in.optString("phone")).put("email", in.optString("email")).put("time", new Date().toString()));
		return ok(new JSONObject());
	}

	/** code/addIntegral {type}: +10 points, once per user per QR code type. */
	private JSONObject qrPoints(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		} else if (!u.qrTypes.add(in.optString("type", "1"))) {
			return fail("您已领取过该二维码的积分");
		}
		u.integral += 10;
		return ok(new JSONObject().put("integral", u.integral));
	}

	/**
	 * Dimension/addIntegral {dimension_id, integral, rand, encryptStr}: checks encryptStr = MD5 of the decimal
	 * string of (user_id + rand + dimension_id + integral), as SdzdAdapter makes it, then adds the points.
	 */
	private JSONObject quizPoints(JSONObject in) throws JSONException {
		Users.User u = users.auth(in);
		String dimension = in.optString("dimension_id").trim();
		int max = content.quizMax(dimension);
		int integral = in.optInt("integral", -1);
		if (u == null) {
			return fail(NOT_LOGGED_IN);
		} else if (max < 0 || !dimension.matches("-?\\d{1,9}")) {
			return fail("问卷不存在");
		}
		long sum = u.id + in.optLong("rand") + Integer.parseInt(dimension) + integral;
		if (!Users.md5(String.valueOf(sum)).equalsIgnoreCase(in.optString("encryptStr"))) {
			return fail("校验失败");
		} else if (integral < 0 || integral > max) {
			return fail("积分无效");
		}
		u.integral += integral;
		return ok(new JSONObject().put("integral", u.integral));
	}
}
