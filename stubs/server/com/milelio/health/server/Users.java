/* State of the API stand-in (tests and the start only): registered users with their MD5 passwords, tokens,
 * points, unlocks and constitution results, the SMS codes it made, and the feedback it received. */
package com.milelio.health.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class Users {
	/** How long an SMS code stays valid. */
	private static final long CODE_LIFE = 10 * 60 * 1000L;

	static final class User {
		int id;
		String phone = "";
		String password = "";
		String token = "";
		String nickname = "";
		String sex = "0";
		String address = "";
		String birthday = "";
		String img = "";
		String somaId = "";
		String somaName = "";
		String thirdId = "";
		int integral;
		/** QR code types already rewarded (code/addIntegral). */
		final Set<String> qrTypes = new HashSet<String>();
		final Set<Integer> unlockedVideos = new HashSet<Integer>();
		final Set<Integer> unlockedCartoons = new HashSet<Integer>();
		/** Constitution results, oldest first: {user_soma_id, soma_id, soma_name}. */
		final List<JSONObject> somas = new ArrayList<JSONObject>();
		/** Position in the recipe sets of userinfo/getCookCache. */
		int recipeSet;
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, User> users = new HashMap<Integer, User>();
	/** phone -> {code, time made} */
	private final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private int nextId = 10001;
	private int nextSomaId = 1;

	User create(String phone, String passwordMd5) {
		User u = new User();
		u.id = nextId++;
		u.phone = phone;
		u.password = passwordMd5;
		users.put(u.id, u);
		return u;
	}

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (!phone.equals("") && u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	User byThirdId(String thirdId) {
		for (User u : users.values()) {
			if (!thirdId.equals("") && u.thirdId.equals(thirdId)) {
				return u;
			}
		}
		return null;
	}

	/** The logged-in user named by the request's user_id and user_token, or null. */
	User auth(JSONObject in) {
		try {
			User u = users.get(Integer.parseInt(in.optString("user_id", "-1")));
			String token = in.optString("user_token", "");
			return u != null && !token.equals("") && token.equals(u.token) ? u : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A new token per login: the previous one stops working. */
	String login(User u) {
		u.token = new BigInteger(128, random).toString(16);
		return u.token;
	}

	/** Makes a 6-digit code for the phone and "sends" it: the SMS gateway's text goes to stdout. */
	String makeCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new Object[] { code, System.currentTimeMillis() });
		System.out.println("[SMS " + phone + "] 【米乐健康】您的验证码是" + code + "，10分钟内有效，请勿泄露。");
		return code;
	}

	/** Checks the code last made for the phone; a matching code is used up. */
	boolean useCode(String phone, String code) {
		Object[] made = codes.get(phone);
		if (made == null || !made[0].equals(code)
				|| System.currentTimeMillis() - (Long) made[1] > CODE_LIFE) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	String code(String phone) {
		Object[] made = codes.get(phone);
		return made == null ? null : (String) made[0];
	}

	JSONObject addSoma(User u, String somaId, String somaName) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("user_soma_id", nextSomaId++);
		r.put("soma_id", somaId);
		r.put("soma_name", somaName);
		u.somas.add(r);
		u.somaId = somaId;
		u.somaName = somaName;
		return r;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
