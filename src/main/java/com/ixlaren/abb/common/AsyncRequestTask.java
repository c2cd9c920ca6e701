/*
 * Runs one HTTP exchange off the UI thread, with the kind chosen by httpType: a POST of
 * jsonObject's text to the ServiceServlet, a GET of that servlet, a download from fileUrl into
 * saveFilePath, or an upload of inputStream to the UploadFilesServlet. onPreExecute builds the
 * servlet URL from Constants.getServer(), doInBackground dispatches on httpType, and onPostExecute
 * hands the resulting ActionResponse to listener.onSuccess or listener.onError. POST and upload
 * read their result code from a "code" response header and their message from a Base64 "message"
 * header. Callers must set httpType, context and listener, plus the fields the chosen mode reads,
 * before calling execute.
 */
package com.ixlaren.abb.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AsyncRequestTask extends AsyncTask<Object, String, ActionResponse> {
	private static final String TAG = "AsyncRequestTask";
	/**
	 * Overwritten on every instance() call, so it only ever refers to the most recently created
	 * task.
	 */
	private static AsyncRequestTask instance;
	private String serverUrl;
	private String httpType;
	private String fileName;
	private String pathKey;
	protected Context context;
	/**
	 * Called on the UI thread from onPostExecute, so it must be set before the task runs.
	 */
	protected ServiceSyncListener listener;
	/**
	 * Only its toString() text is used, as the POST body.
	 */
	protected Object jsonObject;
	protected ArrayList<NameValuePair> postParams;
	private String fileType;
	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}



	public String getPathKey() {
		return pathKey;
	}

	public void setPathKey(String pathKey) {
		this.pathKey = pathKey;
	}

	/**
	 * fileUrl and saveFilePath are read only by doDownLoadAction; filePath is sent as a header by
	 * the upload.
	 */
	protected String fileUrl;
	protected String saveFilePath;
	protected String filePath;
	private InputStream inputStream;
	/**
	 * Running total of bytes written by doDownLoadAction; it starts at zero and is only ever added
	 * to.
	 */
	private int count;
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getHttpType() {
		return httpType;
	}

	public void setHttpType(String httpType) {
		this.httpType = httpType;
	}

	/**
	 * Builds a new task on every call instead of reusing one, because an AsyncTask object can be
	 * executed only once.
	 */
	public static AsyncRequestTask instance() {
		instance = new AsyncRequestTask();
		return instance;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground; the GET and POST paths use this URL, while
		// the upload builds its own and the download uses fileUrl.
		serverUrl = Constants.getServer() + "/ServiceServlet";
		if ("get".equals(httpType) || "post".equals(httpType)) {
		} else if ("download".equals(httpType)) {

		} 

		super.onPreExecute();
	}

	/**
	 * The varargs params are not read; the mode comes from httpType alone.
	 */
	@Override
	protected ActionResponse doInBackground(Object... params) {
		Log.e(TAG, "Request Url: " + serverUrl);
		ActionResponse response = null;
		try {
			if ("get".equals(httpType)) {
				response = doGetAction();
			}

			else if ("post".equals(httpType)) {
				response = doPostAction();
			}

			else if ("download".equals(httpType)) {
				response = doDownLoadAction();
			}
           else if("upload".equals(httpType)){
        	   response = doUpLoadAction(inputStream,fileName,filePath);
           }
		} catch (AppException e) {
			e.printStackTrace();
			// Code -1 is neither 0 nor 200, so onPostExecute routes this result to onError.
			response = new ActionResponse(-1, e.getMessage());
		}
		return response;
	}

    //正在执行请求
	private ActionResponse doPostAction() throws AppException {
		// Sends jsonObject's toString() text as UTF-8 bytes, along with the te_method header and
		// the app's version name.
		HttpClient httpclient = new DefaultHttpClient();
		// Pins the request to HTTP/1.1 on this client.
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httpPost = new HttpPost(serverUrl);
		ActionResponse returnObject;
		httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
		httpPost.setHeader("te_method", "doAction");
		httpPost.setHeader("te_version", getVersion());
		String strMessage = "";
		int code = -1;

		try {
			byte[] arrayEntity = jsonObject.toString().getBytes("UTF-8");
			httpPost.setEntity(new ByteArrayEntity(arrayEntity));
			HttpResponse response = httpclient.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == 200) {
				final String strResult = EntityUtils.toString(response.getEntity());

				// Writes the raw body to the app-private file jsonLog.txt on a separate thread, so
				// the task does not wait on disk; each successful POST replaces the previous
				// contents.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							FileOutputStream logOut = context.openFileOutput("jsonLog.txt", Context.MODE_PRIVATE);
							logOut.write(strResult.getBytes("UTF-8"));
							logOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				// 获取头信息中的返回码
				Header[] headersCode = response.getHeaders("code");
				if (headersCode.length > 0) {
					// code stays -1 when the header is absent; a non-numeric value throws
					// NumberFormatException, which the final catch turns into an AppException.
					code = Integer.parseInt(headersCode[0].getValue());
				}
				// 获取头信息中的返回消息
				Header[] headersMsg = response.getHeaders("message");
				if (headersMsg.length > 0) {
					// The header carries Base64 text; the decoded bytes become a String in the
					// platform default charset.
					strMessage = new String(Base64.decode(headersMsg[0].getValue(), Base64.DEFAULT));
				}

				// The body must parse as a JSON object; its "data" member, if present, is kept as
				// a string.
				JSONObject responseData = new JSONObject(strResult);
				if (responseData.has("data")) {
					returnObject = new ActionResponse(code, strMessage, responseData.getString("data"));
				} else {
					returnObject = new ActionResponse(code, strMessage);
				}
			} else {
				// Any status other than 200 yields code 500, which onPostExecute treats as an
				// error.
				returnObject = new ActionResponse(500, "请求失败");
			}
		} catch (ClientProtocolException e) {
			Log.d(TAG, "Error Response: " + e.getMessage().toString());
			throw new AppException("网络异常", e);
		} catch (IOException e) {
			Log.d(TAG, "Error Response: " + e.getMessage().toString());
			throw new AppException("网络异常", e);
		} catch (Exception e) {
			Log.d(TAG, "Error Response: " + e.getMessage().toString());
			throw new AppException("网络异常", e);
		}
		httpclient.getConnectionManager().shutdown();
		return returnObject;
	}
    /*
     * 获取版本
     * */
	public String getVersion() {
		// Returns the versionName, or an empty string when the package lookup fails; context must
		// already be set.
		String appVersion = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appVersion;
	}


    //请求   GET
	private ActionResponse doGetAction() throws AppException {
		ActionResponse returnObject;
		// Success wraps the whole parsed JSON object under code 200, which onPostExecute accepts
		// as success for GET.
		HttpGet httpRequest = new HttpGet(serverUrl);
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject responseData = new JSONObject(strResult);
				returnObject = new ActionResponse(200, responseData);
				Log.e(TAG, "Response result：" + strResult);

			} else {
				Log.d(TAG, "Error Response: " + httpResponse.getStatusLine().toString());
				returnObject = new ActionResponse(500, "请求失败");
			}
		} catch (ClientProtocolException e) {
			Log.d(TAG, "Error Response: " + e.getMessage().toString());
			throw new AppException("HTTP异常：", e);
		} catch (IOException e) {
			Log.d(TAG, "Error Response: " + e.getMessage().toString());
			throw new AppException("异常：" + e.getMessage(), e);
		} catch (Exception e) {
			Log.d(TAG, "Error Response: " + e.getMessage().toString());
			throw new AppException("异常：" + e.getMessage(), e);
		}
		return returnObject;
	}

    //请求结束，返回结果
	@Override
	protected void onPostExecute(ActionResponse returnObject) {
		// A result succeeds when its code is 0 in any mode, or 200 for get and download. For
		// example, a POST with no code header ends with -1 and goes to onError, while a download
		// that finished copying carries 200 and goes to onSuccess.
		if (returnObject.getCode() == 0
				|| (("get".equals(httpType) || "download".equals(httpType)) && returnObject.getCode() == 200)) {
			listener.onSuccess(returnObject);
		} else {
			listener.onError(returnObject);
		}
	}

    //文件下载
	private ActionResponse doDownLoadAction() throws AppException {
		// Starts as a failure and becomes 200 only after the whole stream has been copied; every
		// exception is swallowed here, so the caller's AppException handling never sees a download
		// error.
		ActionResponse returnObject = new ActionResponse(-1, "文件下载失败");
		FileOutputStream out = null;
		InputStream in = null;
		File file = new File(saveFilePath);
		try {
			// Creates the missing parent directories and an empty file before the stream opens it.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			
			URL url = new URL(fileUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			in = connection.getInputStream();

			// Copies in 10 KB chunks; for a 25,000-byte file the reads can return 10240, 10240 and
			// 4520 bytes, leaving count at 25,000, although a read may return fewer bytes.
			byte[] b = new byte[10 * 1024];
			int h = -1;
			out = new FileOutputStream(file);
			while ((h = in.read(b)) != -1) {
				count += h;
				out.write(b, 0, h);
			}
            returnObject.setCode(200);
			returnObject.setMessage("文件下载成功");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed and their close errors are ignored, so a failed close does
			// not change the returned response.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return returnObject;
	}
     //文件上传  
	private ActionResponse doUpLoadAction(InputStream instream, String fileName, String filePath) throws AppException {

		try {
			ActionResponse returnObject;
			int code = -1;
			String strMessage = "";
			// The entity length is whatever available() reports before the request is sent.
			InputStreamEntity inputStreamEntity = new InputStreamEntity(instream, instream.available());
			HttpPost httpPost = new HttpPost(Constants.getServer() + "/UploadFilesServlet");
			// The name is Base64-encoded from UTF-8 so it can travel in a header; filePath is sent
			// unencoded.
			fileName = it.sauronsoftware.base64.Base64.encode(fileName, "UTF-8");
			httpPost.setEntity(inputStreamEntity);
			httpPost.setHeader("fileName", fileName);
			httpPost.setHeader("Accept", "application/octet_stream");
			httpPost.setHeader("filePath", filePath);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();

			HttpResponse httpResponse = httpclient.execute(httpPost, localContext);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] responseByte = EntityUtils.toByteArray(httpResponse.getEntity());
				String responseStr = new String(responseByte, 0, responseByte.length, "UTF-8");

				Log.d("response", "response JSON:\n" + new String(responseByte, 0, responseByte.length, "UTF-8"));

				// 获取头信息中的返回码
				Header[] headersCode = httpResponse.getHeaders("code");
				if (headersCode.length > 0) {
					code = Integer.parseInt(headersCode[0].getValue());
				}
				// 获取头信息中的返回消息
				Header[] headersMsg = httpResponse.getHeaders("message");
				if (headersMsg.length > 0) {
					strMessage = new String(Base64.decode(headersMsg[0].getValue(), Base64.DEFAULT));
				}

				JSONObject responseData = new JSONObject(responseStr);
				// The body must contain file_id; if it is missing, getString throws, and that
				// failure becomes an AppException and then code -1.
				returnObject = new ActionResponse(code, strMessage, responseData.getString("file_id"));
			} else {
				returnObject = new ActionResponse(500, "请求失败");
			}
			return returnObject;
		} catch (Exception e) {
			// Every failure in the upload, including bad JSON, surfaces as an AppException
			// carrying the original message.
			throw new AppException("网络异常" + e.getMessage(), e);
		}
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
	}

}
