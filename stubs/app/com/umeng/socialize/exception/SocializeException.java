/* Stand-in for the Umeng social SDK (not served by any registry): the error type of UMAuthListener.onError (never raised here). */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
