/*
 * Starts server requests. Each call hands a fresh AsyncRequestTask the application context, a
 * listener and the request data, then executes it. getInstance builds a new adaptor every time, so
 * callers share no state.
 */
package com.ixlaren.abb.common;

import java.io.InputStream;

import android.content.Context;

/**
 * 请求服务器的入口，每次请求使用一个新的 AsyncRequestTask
 */
public class ServerAdaptor {

	private Context context;

	private ServerAdaptor(Context context) {
		// Keeping the application context lets the adaptor outlive the Activity that created it
		// without holding on to that Activity.
		this.context = context.getApplicationContext();
	}

	public static ServerAdaptor getInstance(Context context) {
		return new ServerAdaptor(context);
	}

	/** 请求接口，reqJson 为 {"actionName":..,"parameters":{..}} */
	public void doPostAction(String reqJson, ServiceSyncListener listener) throws AppException {
		// Null input is rejected before any task is created.
		if (reqJson == null || listener == null) {
			throw new AppException("请求参数为空");
		}
		AsyncRequestTask task = AsyncRequestTask.instance();
		task.setHttpType("post");
		task.context = context;
		task.listener = listener;
		task.jsonObject = reqJson;
		task.execute();
	}

	/** 上传文件，成功时 data 为文件在服务器上的路径 */
	public void uploadFile(String fileName, InputStream inputStream, String filePath, ServiceSyncListener listener) {
		AsyncRequestTask task = AsyncRequestTask.instance();
		task.setHttpType("upload");
		task.context = context;
		task.listener = listener;
		task.setFileName(fileName);
		task.setInputStream(inputStream);
		task.filePath = filePath;
		task.execute();
	}
}
