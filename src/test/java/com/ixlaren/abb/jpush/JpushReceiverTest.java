/*
 * Checks that a JPush custom-message broadcast is stored in MessageDb under its type. The message
 * text comes from EXTRA_MESSAGE, while the title, type_id and nested activity_value come from the
 * JSON in EXTRA_EXTRA. The main looper is idled so the receiver has run before MessageDb is
 * queried.
 */
package com.ixlaren.abb.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.db.MessageDb;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

	@Test
	public void pushedMessageLandsUnreadInMessageDb() {
		Context context = RuntimeEnvironment.getApplication();
		// A user id is set on the shared login bean before the broadcast is sent.
		MyApplication.loginBean.setUserId("7");
		context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "奶粉限时特卖")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"activity\",\"type_id\":\"12\",\"title\":\"特卖\","
						+ "\"activity_value\":{\"title\":\"奶粉节\",\"endtime\":\"2030-01-01\"}}"));
		shadowOf(Looper.getMainLooper()).idle();

		List<JpushBean> messages = MessageDb.getInstance(context).queryMessage("activity");
		// Exactly one row is expected, so MessageDb must hold no activity messages left from other
		// tests.
		assertEquals(1, messages.size());
		JpushBean bean = messages.get(0);
		assertEquals("奶粉限时特卖", bean.getMessage());
		assertEquals("特卖", bean.getTitle());
		assertEquals("12", bean.getType_id());
		// A new message is stored unread, as isread 0, and the same single row is what
		// queryMessageIsReadAll returns.
		assertEquals("0", bean.getIsread());
		assertEquals("奶粉节", bean.getActivity_value().getTitle());
		assertEquals(1, MessageDb.getInstance(context).queryMessageIsReadAll().size());
	}
}
