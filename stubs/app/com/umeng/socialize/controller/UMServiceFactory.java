/* Stand-in for the Umeng social SDK (not served by any registry): hands out the one UMSocialService; needs no Context. */
package com.umeng.socialize.controller;

public class UMServiceFactory {
	private static UMSocialService service = null;

	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		if (service == null)
			service = new UMSocialService();
		return service;
	}
}
