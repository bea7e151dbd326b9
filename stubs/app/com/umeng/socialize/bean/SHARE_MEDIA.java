/* Stand-in for the Umeng social SDK (not served by any registry): the sign-in platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, SINA, TENCENT
}
