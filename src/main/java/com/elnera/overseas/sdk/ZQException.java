/*
 * A checked exception carrying only a message, used by HttpUtil for failed requests.
 */
package com.elnera.overseas.sdk;

public class ZQException extends Exception {

	public ZQException(String msg) {
		super(msg);
	}
}
