/*
 * Stand-in for the MeChat customer-chat SDK (com.mechat.mechatlibrary): the visitor's details are not sent anywhere.
 */
package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.Map;

public class MCUserConfig {

	/** callback：应用只传 null */
	public void setUserInfo(Context context, Map<String, String> userInfo, Map<String, String> userInfoExtra, Object callback) {
	}
}
