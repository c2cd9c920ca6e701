package com.ixlaren.abb.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.CircleDetailActivityActivity;
import com.ixlaren.abb.circle.activity.WriteJokeActivity;
import com.ixlaren.abb.circle.bean.CircleActivityBean;
import com.ixlaren.abb.common.Constants;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** A campaign (as the home banner opens it) lists its entries, newest or hottest, paged; an entry is published with a picture. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	/** the campaign screen started as the home banner starts it */
	static CircleDetailActivityActivity openCampaign(DggServer server) {
		CircleActivityBean campaign = new Gson().fromJson(server.store().first("circleActivities", "id", "1").toString(), CircleActivityBean.class);
		Intent intent = new Intent().putExtra("jokesid", campaign.getId()).putExtra("jokes", campaign);
		return Robolectric.buildActivity(CircleDetailActivityActivity.class, intent).setup().get();
	}

	/** the texts of the entries the grid shows */
	static List<String> entries(CircleDetailActivityActivity campaign) {
		return TestSupport.items(campaign.findViewById(R.id.circleActivityGridView), R.id.name_tv);
	}

	@Test
	public void entriesNewestFirstPagedOrHottestAndAPublishedEntryWithAPictureIsAdded() throws Exception {
		CircleDetailActivityActivity campaign = openCampaign(server);
		assertEquals("晒晒萌宝", TestSupport.text(campaign, R.id.top_center_tv));
		TestSupport.waitUntil(() -> entries(campaign).size() == 10);
		assertEquals("萌宝照片第12张", entries(campaign).get(0));
		assertEquals("萌宝照片第3张", entries(campaign).get(9));
		campaign.loadMore();
		TestSupport.waitUntil(() -> entries(campaign).size() == 12);
		assertEquals("萌宝照片第1张", entries(campaign).get(11));

		campaign.findViewById(R.id.zr_radio).performClick();
		TestSupport.waitUntil(() -> entries(campaign).size() == 10);
		assertEquals("萌宝照片第4张", entries(campaign).get(0));// 点赞最多
		campaign.findViewById(R.id.zx_radio).performClick();

		campaign.findViewById(R.id.relaseTv).performClick();
		Intent write = shadowOf(campaign).getNextStartedActivityForResult().intent;
		WriteJokeActivity writer = Robolectric.buildActivity(WriteJokeActivity.class, write).setup().get();
		File photo = new File(Constants.imageDir, "baby.jpg");
		photo.getParentFile().mkdirs();
		byte[] bytes = { 1, 2, 3, 4 };
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(bytes);
		}
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getPath());
		shadowOf(writer).receiveResult(AlbumTest.chooseFromAlbum(writer), 22, new Intent().putStringArrayListExtra("listpath", picked));
		((EditText) writer.findViewById(R.id.etState)).setText("宝宝第一次笑");
		writer.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitUntil(writer::isFinishing);
		assertEquals(1, shadowOf(writer).getResultCode());

		JsonObject entry = server.store().first("jokes", "content", "宝宝第一次笑");
		assertEquals("1", Store.str(entry, "circleId"));
		String picture = entry.getAsJsonArray("list").get(0).getAsJsonObject().get("filePath").getAsString();
		assertArrayEquals(bytes, server.file(picture));

		shadowOf(campaign).receiveResult(write, 1, null);
		TestSupport.waitUntil(() -> entries(campaign).get(0).equals("宝宝第一次笑"));
	}
}
