/*
 * Tests that drive SetActivity and FeedBackActivity against a DggServer stub. The stub is created,
 * and user 1 logged in, before each test. Each test then checks what reaches the stub's store, the
 * toasts, the shared link and the install intent. Network work runs asynchronously, so after a
 * click each check waits with TestSupport.waitUntil for a toast, a text or the finishing state
 * before asserting.
 */
package com.ixlaren.abb.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.mine.activity.FeedBackActivity;
import com.ixlaren.abb.mine.activity.SetActivity;
import com.ixlaren.abb.sharesdk.onekeyshare.OnekeyShare;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** Feedback and settings, from the me tab's settings button. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

	private DggServer server;
	private SetActivity set;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	private SetActivity startSet() {
		return Robolectric.buildActivity(SetActivity.class, new Intent(MyApplication.getInstance(), SetActivity.class)).setup().get();
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() {
		set = startSet();
		set.findViewById(R.id.itemYJFK).performClick();
		Intent intent = shadowOf(set).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

		// The first send leaves the feedback box empty, so it must be refused with a failure toast
		// and store no row.
		feedback.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitUntil(() -> "发送失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(server.store().table("opinions").isEmpty());

		((EditText) feedback.findViewById(R.id.etFeedback)).setText("希望多些绘本");
		feedback.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitUntil(feedback::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// Index 0 is right because the refused attempt stored nothing, so the accepted feedback is
		// the first row.
		JsonObject opinion = server.store().table("opinions").get(0);
		assertEquals("1", Store.str(opinion, "userId"));
		assertEquals("希望多些绘本", Store.str(opinion, "content"));
		assertEquals("android", Store.str(opinion, "type"));
	}

	@Test
	public void cacheIsShownAndClearedUpdateAnsweredAndAppShared() throws IOException {
		File cache = new File(MyApplication.getInstance().getCacheDir(), "img");
		cache.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
			// 3 × 1024 zero bytes make the size label read 3.00KB once the settings screen opens.
			out.write(new byte[3 * 1024]);
		}
		set = startSet();
		TextView size = (TextView) set.findViewById(R.id.infosize);
		assertEquals("3.00KB", size.getText().toString());
		assertEquals("V1.0", ((TextView) set.findViewById(R.id.version_tv)).getText().toString());

		set.findViewById(R.id.itemSZ).performClick();
		// Clearing runs asynchronously. Afterwards the label reads 0K and the cache root has no
		// entries left, not even the img folder.
		TestSupport.waitUntil(() -> "0K".equals(size.getText().toString()));
		assertEquals(0, cache.getParentFile().listFiles().length);

		// 已是种子里的最新版本
		set.findViewById(R.id.itemGX).performClick();
		TestSupport.waitUntil(() -> "无最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		set.findViewById(R.id.itemYJFX).performClick();
		assertEquals("http://203.0.113.10/download.html", OnekeyShare.getLastShared().get("url"));
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstallerAsContent() throws IOException {
		// Raising the seeded versionName to 2.0 lets the check find a newer version, so the update
		// dialog appears instead of a toast.
		server.store().table("appVersion").get(0).addProperty("versionName", "2.0");
		set = startSet();
		set.findViewById(R.id.itemGX).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Confirming starts the download from the stub. The next started activity is expected to
		// be the installer intent built by installApk.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = TestSupport.next(set);
		assertEquals("content", install.getData().getScheme());
		// Reading through the ContentResolver goes through ApkProvider. This shows the downloaded
		// bytes reach the installer through the content URI rather than a file path, matching the
		// body the stub serves.
		try (InputStream in = set.getContentResolver().openInputStream(install.getData())) {
			assertEquals("abb.apk 的占位文件（替身服务器）", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
