/*
 * Opens the main activity on the me tab for user "1" and checks the counters against the stub
 * store, the about page and an avatar change. assertBadge recomputes each badge count from the
 * store's orders, so the test follows whatever orders the store holds. The avatar test feeds the
 * album pick and the crop result back by hand. It then waits for the upload to reach the logged-in
 * bean and the store.
 */
package com.ixlaren.abb.mine;

import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.home.activity.SuccessActivity;
import com.ixlaren.abb.mine.activity.AboutHNActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** The me tab shows the user's order counts, coupons and coins, opens the about text, and uploads a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	private DggServer server;
	/**
	 * Built fresh in setUp and already switched to the me tab.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// radio_5 switches to the me tab, and idling the main looper runs the work that switch
		// posted before a test starts.
		main.findViewById(R.id.radio_5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a badge shows the count, or is hidden when it is 0 */
	private void assertBadge(int id, String status, String evaluationState) {
		// Counts the user's orders whose order_status equals status and, when evaluationState is
		// not null, whose evaluationState also matches; two orders with status "20" give a visible
		// badge reading 2, and none gives GONE.
		int n = 0;
		for (JsonObject o : server.store().find("orders", DggServer.obj("userId", "1"), "userId")) {
			n += status.equals(Store.str(o, "order_status"))
					&& (evaluationState == null || evaluationState.equals(Store.str(o, "evaluationState"))) ? 1 : 0;
		}
		View badge = main.findViewById(id);
		assertEquals(n == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
		// The badge text is checked only when the badge is visible.
		if (n > 0) {
			assertEquals(String.valueOf(n), text(main, id));
		}
	}

	@Test
	public void countersMatchTheUsersOrdersCouponsAndCoins() {
		// The counters load asynchronously, so the poll waits until the coin text is no longer
		// "0".
		TestSupport.waitUntil(() -> !text(main, R.id.wdjbCoinTv).equals("0"));
		assertEquals("小米妈妈", text(main, R.id.tvUserName));
		assertEquals(Store.str(server.store().first("users", "userId", "1"), "gold"), text(main, R.id.wdjbCoinTv));
		assertEquals("1", text(main, R.id.yhqNumberTv)); // one usable coupon: one is used, one expired
		assertBadge(R.id.dfkNumberTv, "10", null);
		assertBadge(R.id.dfhNumberTv, "20", null);
		assertBadge(R.id.dshNumberTv, "30", null);
		// Finished orders still to be rated: order_status "40" with evaluationState "0".
		assertBadge(R.id.dpjNumberTv, "40", "0");

		main.findViewById(R.id.itemGY).performClick();
		Activity about = TestSupport.next(main, AboutHNActivity.class);
		// The about page must show the aboutHani content from infoTexts.
		assertEquals(Store.str(server.store().first("infoTexts", "name", "aboutHani"), "content"), text(about, R.id.textTv));
	}

	@Test
	public void aPictureFromTheAlbumBecomesTheAvatar() {
		main.findViewById(R.id.ivInfo).performClick();
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		items.getChildAt(1).performClick(); // 从相册中选择
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album result is faked with a media content URI, and the activity must answer it by
		// starting the crop action for result.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped image comes back as a 150 by 150 bitmap in the data extra.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

		// The upload is asynchronous and counts as done once the bean's selfphoto is no longer
		// empty.
		TestSupport.waitUntil(() -> !MyApplication.loginBean.getSelfphoto().isEmpty());
		String path = MyApplication.loginBean.getSelfphoto();
		assertTrue(path.startsWith("/upload/avatar/"));
		// The server must keep the uploaded file, and the store row must hold the same path as the
		// bean.
		assertNotNull(server.file(path));
		assertEquals(path, Store.str(server.store().first("users", "userId", "1"), "selfphoto"));
		// the first avatar earns coins
		assertEquals(SuccessActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
