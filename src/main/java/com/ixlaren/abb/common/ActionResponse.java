/*
 * Holds a server reply as a code, a message and a data payload, all changeable through setters.
 * The constructor that takes data but no message leaves the message at its field default, and the
 * message-only constructor leaves data null.
 */
package com.ixlaren.abb.common;

/**
 * 服务器返回结果：code 0 为成功，message 为提示信息，data 为返回的数据
 */
public class ActionResponse {

	private int code;
	private String message = "";
	private Object data;

	public ActionResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public ActionResponse(int code, String message, String data) {
		this(code, message);
		this.data = data;
	}

	public ActionResponse(int code, Object data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
