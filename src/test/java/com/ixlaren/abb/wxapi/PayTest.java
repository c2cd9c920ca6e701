package com.ixlaren.abb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ixlaren.abb.common.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void unpaid() {
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
	}

	/** The code WXPayEntryActivity broadcasts to the order screens after WeChat's answer to a pay request. */
	private String wechatPay() {
		WXAPIFactory.createWXAPI(activity, null).sendReq(new PayReq());
		Intent started = shadowOf(activity).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, started).setup();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("WebchatBroastCast", last.getAction());
		return last.getStringExtra("code");
	}

	@Test
	public void alipayAndWechatAnswerUnpaidUnlessTheTestSetsPaid() {
		assertEquals("6001", new PayResult(new PayTask(activity).pay("out_trade_no=\"1\"")).getResultStatus());
		assertEquals("-2", wechatPay());

		PayTask.setPaid(true);
		WXAPIFactory.setPaid(true);
		assertEquals("9000", new PayResult(new PayTask(activity).pay("out_trade_no=\"1\"")).getResultStatus());
		assertEquals("0", wechatPay());
	}
}
