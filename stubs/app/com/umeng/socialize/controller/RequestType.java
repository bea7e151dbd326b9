/* Stand-in for the Umeng social SDK (not served by any registry): the request type given to UMServiceFactory. */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
