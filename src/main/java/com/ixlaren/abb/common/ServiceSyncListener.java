package com.ixlaren.abb.common;

/**
 * 请求结果回调，在主线程中执行
 */
public class ServiceSyncListener {

	private String progressMessage;

	public void onSuccess(ActionResponse returnObject) {
	}

	public void onError(ActionResponse returnObject) {
	}

	public String getProgressMessage() {
		return progressMessage;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}
}
