/* Stand-in for the Umeng social SDK (not served by any registry): the config of UMSocialService; it accepts every platform. */
package com.umeng.socialize.bean;

import android.app.Activity;

public class SocializeConfig {

	/**
	 * 添加QQ平台支持（替身：直接接受）
	 */
	public void supportQQPlatform(Activity activity, String appId, String targetUrl) {
	}
}
