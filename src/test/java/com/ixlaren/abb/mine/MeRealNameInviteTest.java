/*
 * Exercises the real-name check and the invited-friends list for user "1", each started with a
 * plain intent as the me tab would start it. Photos are real JPEG files in a temporary folder.
 * They are picked through the album option of the image dialog, and the album result is fed back
 * with receiveResult. The class runs in Robolectric's native graphics mode. The real-name test
 * then checks the stored name, ID number and both uploaded image paths.
 */
package com.ixlaren.abb.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.mine.activity.InviteFriendActivity;
import com.ixlaren.abb.mine.activity.RealNameAuthenticationActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** Real-name check with ID photos, invited friends, started as the me tab starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeRealNameInviteTest {

	/**
	 * Holds the generated photos; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	/** 点身份证图片，在弹出的菜单里选“从相册中选择”，相册返回这张图 */
	private void pick(Activity activity, int imageId, File photo) {
		activity.findViewById(imageId).performClick();
		// Item 1 of the image dialog is the album choice, and the activity must then start an
		// ACTION_PICK for result.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		items.getChildAt(1).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album answer is faked with RESULT_OK and a file URI pointing at the photo.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	private File photo(String name) throws IOException {
		File file = folder.newFile(name);
		// Writes a blank 640 by 400 RGB image as a real JPEG, so the file can be decoded and
		// uploaded.
		ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	@Test
	public void nameIdAndBothPhotosAreStored() throws IOException {
		RealNameAuthenticationActivity realName = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationActivity.class)).setup().get();
		((EditText) realName.findViewById(R.id.text2)).setText("王小米");
		((EditText) realName.findViewById(R.id.text4)).setText("310115199003071239");
		// Submitting with a name and ID number but no photos is refused with a toast asking for
		// the front image.
		realName.findViewById(R.id.top_right_btn).performClick();
		assertEquals("请上传身份证正面图片", ShadowToast.getTextOfLatestToast());

		pick(realName, R.id.identImgA, photo("front.jpg"));
		pick(realName, R.id.identImgB, photo("back.jpg"));
		realName.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitUntil(realName::isFinishing);
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		// Success finishes the page with result code 2.
		assertEquals(2, shadowOf(realName).getResultCode());
		JsonObject user = server.store().first("users", "userId", "1");
		assertEquals("王小米", Store.str(user, "trueName"));
		assertEquals("310115199003071239", Store.str(user, "IDcard"));
		for (String image : new String[] { "frontImage", "backImage" }) {
			// Each image path must sit under /upload/avatarIdcard/, and the server must hold a
			// file at that path.
			assertTrue(Store.str(user, image).startsWith("/upload/avatarIdcard/"));
			assertNotNull(server.file(Store.str(user, image)));
		}
		// The logged-in bean must carry the same back image path as the store.
		assertEquals(Store.str(user, "backImage"), MyApplication.loginBean.getBackImage());
	}

	@Test
	public void invitedFriendsAreListed() {
		Activity invite = Robolectric.buildActivity(InviteFriendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)).setup().get();
		View list = invite.findViewById(R.id.listview);
		// Waits for two friends, then compares the four columns as whole list strings, so row
		// order matters.
		TestSupport.waitUntil(() -> TestSupport.texts(list, R.id.countTv).size() == 2);
		assertEquals("[dabao, 137****0002]", TestSupport.texts(list, R.id.countTv).toString());
		assertEquals("[2025-06-11, 2025-06-12]", TestSupport.texts(list, R.id.dateTv).toString());
		assertEquals("[0, 128.0]", TestSupport.texts(list, R.id.fkjeTv).toString());
		assertEquals("[20, 0]", TestSupport.texts(list, R.id.yfjbTv).toString());
	}
}
