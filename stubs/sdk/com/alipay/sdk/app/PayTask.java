/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment can be made here, so pay() answers
 * "cancelled" (resultStatus 6001) at once. Only a test may make it answer paid, through setPaid(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** 支付，返回 resultStatus={..};memo={..};result={..} */
	public String pay(String payInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	/** 仅供测试：让 pay() 回答已支付(true)或已取消(false，默认) */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}
}
