/*
 * Adds, re-defaults and deletes addresses for user 1 through the list, build and detail screens.
 * pick opens a bottom list of areas and clicks the row whose name matches; row finds an address's
 * position in the local MyAddressDb copy; back waits for a screen to finish with result 1 and
 * hands that result to the list so it reloads. The assertions check the server's addresses table.
 */
package com.ixlaren.abb.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.db.MyAddressDb;
import com.ixlaren.abb.db.MyAreaDb;
import com.ixlaren.abb.mine.activity.BuildAddressActivity;
import com.ixlaren.abb.mine.activity.MyAddressDetailActivity;
import com.ixlaren.abb.mine.activity.MyAddressListActivity;
import com.ixlaren.abb.mine.bean.MyAddressBean;
import com.ixlaren.abb.mine.bean.MyAreaBean;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** Add an address picking province/city/district, make another the default, delete one by swiping. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** taps the view and picks the named row in the bottom list it opens */
	private static void pick(Activity a, int id, String name) {
		// The area list is inside the latest dialog, the one the tap opened.
		a.findViewById(id).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Matches by area name; when nothing matches the loop ends and the name is thrown as an
		// AssertionError.
		for (int i = 0; i < list.getCount(); i++) {
			if (((MyAreaBean) list.getItemAtPosition(i)).getAreaName().equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/** the list's row of the address, as the list shows them (from the local copy) */
	private static int row(Activity list, String addressId) {
		// The local copy is in the list's order, so the index found is the row position.
		List<MyAddressBean> shown = new MyAddressDb(list).queryMyAddress();
		for (int i = 0; i < shown.size(); i++) {
			if (shown.get(i).getAddressId().equals(addressId)) {
				return i;
			}
		}
		throw new AssertionError(addressId);
	}

	/** the screen finished; its result goes back to the list */
	private static void back(Activity list, Activity screen) {
		TestSupport.waitUntil(screen::isFinishing);
		// Success is result code 1; any other code fails here before the list is told.
		assertEquals(1, shadowOf(screen).getResultCode());
		// The screen's starting intent is passed as the request, with code 1 and the screen's
		// result intent.
		shadowOf(list).receiveResult(screen.getIntent(), 1, shadowOf(screen).getResultIntent());
	}

	@Test
	public void addPickingTheAreaThenMakeAnotherDefaultAndSwipeOneAway() {
		DggServer server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
		Activity list = Robolectric.buildActivity(MyAddressListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.addressList);
		// User 1 starts with two addresses.
		TestSupport.waitUntil(() -> rows.getCount() == 2);

		list.findViewById(R.id.setTv).performClick();
		Activity build = TestSupport.next(list, BuildAddressActivity.class);
		// Picking waits until MyAreaDb holds the two provinces under parent 0.
		TestSupport.waitUntil(() -> new MyAreaDb(list).queryMyArea("0").size() == 2);
		AccountTest.type(build, R.id.nameEt, "小米外婆");
		AccountTest.type(build, R.id.mobileEt, "13800000002");
		AccountTest.type(build, R.id.zipCodeEt, "210000");
		AccountTest.type(build, R.id.addressEt, "北京东路1号");
		pick(build, R.id.proviceTv, "浙江省");
		pick(build, R.id.cityTv, "杭州市");
		pick(build, R.id.areaTv, "西湖区");
		// Picking another province clears city and district, so both texts join to an empty
		// string.
		pick(build, R.id.proviceTv, "江苏省"); // a new province clears the city and district
		assertEquals("", TestSupport.text(build, R.id.cityTv) + TestSupport.text(build, R.id.areaTv));
		pick(build, R.id.cityTv, "南京市");
		pick(build, R.id.areaTv, "玄武区");
		build.findViewById(R.id.top_right_btn).performClick();
		back(list, build);
		TestSupport.waitUntil(() -> rows.getCount() == 3);
		JsonObject added = server.store().first("addresses", "trueName", "小米外婆");
		assertEquals("江苏省南京市玄武区", Store.str(added, "areaInfo"));
		// cityId is the id of the city picked.
		assertEquals("21", Store.str(added, "cityId"));
		assertEquals("1", Store.str(added, "isDefault")); // a new address becomes the default
		// The former default, address 1, loses the flag.
		assertEquals("0", Store.str(server.store().first("addresses", "addressId", "1"), "isDefault"));

		// The row of address 1 is looked up in the local copy, since the new default changed the
		// order.
		rows.performItemClick(null, row(list, "1"), 0);
		Activity detail = TestSupport.next(list, MyAddressDetailActivity.class);
		detail.findViewById(R.id.setTv).performClick();
		back(list, detail);
		// Once it is default again, address 1 is the top row.
		TestSupport.waitUntil(() -> row(list, "1") == 0);
		assertEquals("1", Store.str(server.store().first("addresses", "addressId", "1"), "isDefault"));
		assertEquals("0", Store.str(added, "isDefault"));

		// populateItems lays out the rows so getChildAt can return them.
		shadowOf(rows).populateItems();
		// The row's second child holds the delete button as its first child; clicking it removes
		// address 2 from the server.
		ViewGroup swiped = (ViewGroup) rows.getChildAt(row(list, "2"));
		((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick(); // the delete button behind the row
		TestSupport.waitUntil(() -> rows.getCount() == 2);
		assertEquals(null, server.store().first("addresses", "addressId", "2"));
	}
}
