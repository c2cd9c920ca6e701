/*
 * Default request callback. Success does nothing, and failure copies the response message into
 * progressMessage, which callers read back through the getter.
 */
package com.ixlaren.abb.common;

/**
 * 请求结果回调，在主线程中执行
 */
public class ServiceSyncListener {

	private String progressMessage;

	public void onSuccess(ActionResponse returnObject) {
	}

	/** 失败时把提示交给 setProgressMessage，子类可在其中处理 */
	public void onError(ActionResponse returnObject) {
		setProgressMessage(returnObject.getMessage());
	}

	public String getProgressMessage() {
		return progressMessage;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}
}
