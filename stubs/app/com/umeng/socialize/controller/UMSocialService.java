/* Stand-in for the Umeng social SDK (not served by any registry): QQ/Weibo sign-in without a network.
 * doOauthVerify makes a Bundle ("uid", "access_token", "access_secret") for the platform and remembers it (OauthHelper);
 * the uid is made once per platform and reused. getPlatformInfo answers (200, {"screen_name", "uid"}) for a remembered
 * platform; deleteOauth forgets. Every listener is answered at once on the caller's thread. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	/** 状态码：成功 */
	private static final int ST_OK = 200;
	/** 状态码：没有授权 */
	private static final int ST_NO_OAUTH = -101;

	//每个平台的用户id，生成一次后一直使用
	private static final Map<SHARE_MEDIA, String> uids = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * 授权：生成并记住该平台的 uid、access_token、access_secret
	 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", getUid(platform));
		value.putString("access_token", newToken());
		value.putString("access_secret", newToken());
		OauthHelper.saveAccessToken(platform, value);
		listener.onComplete(value, platform);
	}

	/**
	 * 获取已授权平台的用户信息
	 */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		if (!OauthHelper.isAuthenticated(context, platform)) {
			listener.onComplete(ST_NO_OAUTH, null);
			return;
		}
		String uid = getUid(platform);
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", uid);
		info.put("screen_name", getPlatformName(platform) + "用户" + uid.substring(uid.length() - 4));
		listener.onComplete(ST_OK, info);
	}

	/**
	 * 解除授权
	 */
	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		OauthHelper.remove(platform);
		listener.onComplete(ST_OK, new SocializeEntity());
	}

	private static synchronized String getUid(SHARE_MEDIA platform) {
		String uid = uids.get(platform);
		if (uid == null) {
			uid = newToken().toUpperCase();
			uids.put(platform, uid);
		}
		return uid;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String getPlatformName(SHARE_MEDIA platform) {
		switch (platform) {
		case QQ:
			return "QQ";
		case SINA:
			return "新浪微博";
		default:
			return "腾讯微博";
		}
	}
}
