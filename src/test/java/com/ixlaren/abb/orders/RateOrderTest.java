/*
 * Rates the one order on the "to rate" tab, order 7, through the rating page, first tripping its
 * two checks and then supplying stars, a comment and a photo. The album is started for a result
 * and not run, so the test writes a real JPEG and returns its path itself. It then checks the
 * server's order flag, the stored comment and the uploaded zip.
 */
package com.ixlaren.abb.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.selectview.MyActivity;
import com.ixlaren.abb.mine.activity.AssessOrderActivity;
import com.ixlaren.abb.mine.activity.OrderCategoryActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** A received order is rated from the "to rate" tab with stars, a comment and an album photo that is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Orders.TALL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RateOrderTest {
	@Rule
	public final TestRule localActivities = TestSupport.allowLocalActivities();

	@Test
	public void starsCommentAndPhotoRateTheOrder() throws Exception {
		DggServer server = Orders.start();
		// Tab 4 lists the orders to rate, and exactly one rate button is expected.
		Activity tabs = org.robolectric.Robolectric.buildActivity(OrderCategoryActivity.class, new Intent().putExtra("type", "4")).setup().get();
		View list = tabs.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> TestSupport.all(list, R.id.pjjdTv).size() == 1);
		View pjjd = TestSupport.all(list, R.id.pjjdTv).get(0);
		pjjd.performClick();
		AssessOrderActivity rate = TestSupport.next((Activity) pjjd.getContext(), AssessOrderActivity.class);
		View page = rate.findViewById(android.R.id.content);

		// The stars are checked before the comment: no stars gives the first toast, while 4 stars
		// and no comment give the second, naming item 1.
		page.findViewById(R.id.submitTv).performClick();
		assertEquals("请选择商品的满意度", ShadowToast.getTextOfLatestToast());
		((RatingBar) page.findViewById(R.id.ratingbar)).setRating(4);
		page.findViewById(R.id.submitTv).performClick();
		assertEquals("请对第1个商品进行评论", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.commentEt)).setText("加绒很厚实，宝宝穿着暖和");

		// The photo grid starts with one cell, the add button, and a picked photo adds a second.
		GridView photos = (GridView) page.findViewById(R.id.gvImgs);
		TestSupport.waitUntil(() -> photos.getChildCount() == 1);
		photos.getChildAt(0).findViewById(R.id.ivSend).performClick(); // 添加图片
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery1).performClick(); // 从手机相册选择
		// The album screen must be the selector activity. The test writes a 64 × 48 JPEG, which
		// needs the native graphics mode, and returns its path under listpath with result code 22.
		Intent album = shadowOf(rate).getNextStartedActivityForResult().intent;
		assertEquals(MyActivity.class.getName(), album.getComponent().getClassName());
		File picture = File.createTempFile("coat", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(rate).receiveResult(album, 22, new Intent().putStringArrayListExtra("listpath",
				new ArrayList<String>(Arrays.asList(picture.getAbsolutePath()))));
		TestSupport.waitUntil(() -> photos.getChildCount() == 2);

		// Submitting stores the comment for goods 302, marks order 7 rated with evaluationState 1,
		// and uploads the photo.
		page.findViewById(R.id.submitTv).performClick();
		TestSupport.waitUntil(() -> rate.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		JsonObject order = server.store().first("orders", "id", "7");
		assertEquals("1", Store.str(order, "evaluationState"));
		JsonObject comment = server.store().find("goodsComments", DggServer.obj("orderFormId", "7"), "orderFormId").get(0);
		assertEquals("302", Store.str(comment, "goodsId"));
		assertEquals("加绒很厚实，宝宝穿着暖和", Store.str(comment, "content"));
		// The 4 stars are stored in the logistics field.
		assertEquals("4", Store.str(comment, "logistics"));
		// The upload is kept under the comment's attachment id as a zip, and its first entry must
		// hold bytes.
		byte[] zip = server.file("/upload/evaluategoods/" + Store.str(comment, "attachmentid"));
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			assertNotNull(in.getNextEntry()); // the photo, as a thumbnail
			assertTrue(in.readAllBytes().length > 0);
		}
	}
}
