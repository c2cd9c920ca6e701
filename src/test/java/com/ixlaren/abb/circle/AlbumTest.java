package com.ixlaren.abb.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.ImageDetailActivity;
import com.ixlaren.abb.circle.activity.WriteJokeActivity;
import com.ixlaren.abb.circle.bean.CircleActivityBean;
import com.ixlaren.abb.circle.selectview.MyActivity;

import stub.dgg.DggServer;

/** In a composer, two pictures picked in the album come back, and one is removed from its preview. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	/** taps the composer's "add" cell and "从相册中选择"; returns the album intent started for result */
	static Intent chooseFromAlbum(Activity composer) {
		AdapterView<?> grid = composer.findViewById(R.id.selectImgs);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.ivSend).performClick();
		LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			if ("从相册中选择".equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
			}
		}
		return shadowOf(composer).getNextStartedActivityForResult().intent;
	}

	/** a picture saved to the phone's media store in the given folder; returns its path */
	private static String photo(ContentResolver resolver, String name, String folder) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		try (Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
			c.moveToFirst();
			return c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
		}
	}

	/** taps the composer's picture cell and returns the preview it opens */
	private static Intent preview(Activity composer, int index) {
		AdapterView<?> grid = composer.findViewById(R.id.selectImgs);
		grid.getAdapter().getView(index, null, grid).findViewById(R.id.ivSend).performClick();
		return shadowOf(composer).getNextStartedActivity();
	}

	@Test
	public void twoPicturesPickedComeBackAndOneIsRemoved() {
		CircleActivityBean campaign = new Gson().fromJson(server.store().first("circleActivities", "id", "1").toString(), CircleActivityBean.class);
		ActivityController<WriteJokeActivity> composer = Robolectric.buildActivity(WriteJokeActivity.class, new Intent().putExtra("jokeBeans", campaign)).setup();
		WriteJokeActivity writer = composer.get();
		Intent album = chooseFromAlbum(writer);

		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class, album);
		ContentResolver resolver = controller.get().getContentResolver();// 手机里的图片：两张在相机相册，一张在图片相册
		String a = photo(resolver, "a.jpg", "DCIM"), b = photo(resolver, "b.jpg", "DCIM");
		photo(resolver, "c.jpg", "Pictures");
		MyActivity picker = controller.setup().get();
		ListView albums = picker.findViewById(R.id.list_view);
		assertEquals(3, albums.getAdapter().getCount());// 所有图片、DCIM、Pictures
		View camera = albums.getAdapter().getView(1, null, albums);
		assertEquals("DCIM", ((TextView) camera.findViewById(R.id.album_name)).getText().toString());
		albums.performItemClick(camera, 1, 1);
		AdapterView<?> photos = picker.findViewById(R.id.grid_view);
		assertEquals(2, photos.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			photos.getAdapter().getView(i, null, photos).findViewById(R.id.toggle_button).performClick();
		}
		Button ok = picker.findViewById(R.id.ok_button);
		assertEquals("完成(2/6)", ok.getText().toString());
		ok.performClick();
		assertEquals(22, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Arrays.asList(a, b), result.getStringArrayListExtra("listpath"));

		shadowOf(writer).receiveResult(album, 22, result);
		AdapterView<?> chosen = writer.findViewById(R.id.selectImgs);
		assertEquals(3, chosen.getAdapter().getCount());// 两张图 + 添加
		Intent first = preview(writer, 0);
		assertEquals("file://" + a, first.getStringExtra("path"));
		ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, first).setup().get();
		detail.findViewById(R.id.delete).performClick();
		assertTrue(detail.isFinishing());
		composer.pause().resume();
		assertEquals(2, chosen.getAdapter().getCount());
		assertEquals("file://" + b, preview(writer, 0).getStringExtra("path"));
	}
}
