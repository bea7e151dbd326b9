/* Stand-in for the Umeng social SDK (not served by any registry): remembers, in memory, which platforms are signed in
 * (the Bundle that UMSocialService.doOauthVerify made for each); nothing is persisted. */
package com.umeng.socialize.db;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class OauthHelper {
	private static final Map<SHARE_MEDIA, Bundle> tokens = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);

	/**
	 * 该平台是否已授权
	 */
	public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return tokens.containsKey(platform);
	}

	/** 记住授权结果（由 UMSocialService 调用） */
	public static synchronized void saveAccessToken(SHARE_MEDIA platform, Bundle value) {
		tokens.put(platform, value);
	}

	/** 忘记授权（由 UMSocialService 调用） */
	public static synchronized void remove(SHARE_MEDIA platform) {
		tokens.remove(platform);
	}
}
