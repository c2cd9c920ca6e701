/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework): there is no platform to set up here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
