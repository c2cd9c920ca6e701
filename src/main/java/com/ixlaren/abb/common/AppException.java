/*
 * Checked exception that carries a message and an optional cause, for callers to catch and report.
 */
package com.ixlaren.abb.common;

/**
 * 请求服务器时的异常
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
