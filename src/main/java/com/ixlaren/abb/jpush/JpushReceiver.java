/*
 * Handles only the JPush custom-message broadcast and ignores every other action. The JSON in the
 * extra field becomes a JpushBean, which is stored in the message table together with the message
 * text.
 */
package com.ixlaren.abb.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixlaren.abb.db.MessageDb;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息：附加字段(JSON)解析成 JpushBean，连同消息内容存入消息表，未读提示和特卖消息从那里读
 */
public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		JpushBean bean = null;
		try {
			bean = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JpushBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// Reached with null when the JSON is malformed or the extra is absent, because fromJson of
		// null returns null. An empty bean is used instead, so the message text is still saved.
		if (bean == null) {
			bean = new JpushBean();
		}
		MessageDb.getInstance(context).saveData(bean, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
	}
}
