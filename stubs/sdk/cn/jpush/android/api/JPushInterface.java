/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): there is no push service here. Setting the alias
 * succeeds at once; pushed messages reach the app as the broadcast ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE
 * (the text) and EXTRA_EXTRA (a JSON object of the extra fields), which the app's receiver listens for.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** 自定义消息到达的广播 */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** 消息内容 */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** 附加字段(JSON) */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** 设置别名，callback 可为 null；设置成功后回调 0 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
