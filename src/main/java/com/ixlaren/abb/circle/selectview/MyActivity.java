/*
 * Lets the user pick several device images in two steps: an album list, then a grid of that
 * album's images with a toggle on each. loadAlbums reads the media store once into albumPaths, and
 * builds one Album row per entry for the list adapter. Tapping an album points photos at that
 * album's path list and swaps the list for the grid. Both adapters and the click handlers share
 * photos and selectPaths, and max caps selectPaths. The cancel button backs out of the grid first
 * and only closes the screen from the list.
 */
package com.ixlaren.abb.circle.selectview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册多选图片：先选相册，再勾选图片
 * 传入 num（已选张数），上限 Constants.PICNUM；返回 resultCode 22，listpath（图片绝对路径）
 */
public class MyActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private GridView gridView;
	private Button okButton;
	private List<Album> albums = new ArrayList<Album>();
	/**
	 * Insertion order is kept, so the combined list put in first stays the first album, and the
	 * other albums follow in the order their first image appears in the newest-first query.
	 */
	private Map<String, List<String>> albumPaths = new LinkedHashMap<String, List<String>>();
	/**
	 * This holds a reference to a list inside albumPaths, not a copy, and it starts empty, so the
	 * grid shows nothing until an album is tapped.
	 */
	private List<String> photos = new ArrayList<String>();// 当前相册的图片
	/**
	 * Kept across album switches, so ticks made in one album survive opening another, and paths
	 * are returned in the order they were ticked.
	 */
	private ArrayList<String> selectPaths = new ArrayList<String>();// 已勾选
	private PhotoAdapter photoAdapter = new PhotoAdapter();
	/**
	 * Remaining slots, set in onCreate; the grid refuses ticks once selectPaths reaches it.
	 */
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The caller passes how many images are already chosen, as a string; with PICNUM 9 and
		// "num" "3", max is 6.
		max = Constants.PICNUM - Integer.parseInt(getIntent().getStringExtra("num"));
		findViewById(R.id.cancel).setOnClickListener(this);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(photoAdapter);
		// albums must be filled before the album adapter is attached, because the adapter reads
		// the list directly and is not notified later.
		loadAlbums();
		listView.setAdapter(new AlbumAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions match the albums list, whose names are the keys of albumPaths, so
				// the lookup returns that album's live path list.
				photos = albumPaths.get(albums.get(position).mName);
				photoAdapter.notifyDataSetChanged();
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
		});
		setOkText();
	}

	// 按相册分组读取手机图片，第一项为全部图片
	private void loadAlbums() {
		List<String> all = new ArrayList<String>();
		// The combined album is put in before the query runs, so it is always the first key, and
		// every row is also added to it.
		albumPaths.put(getString(R.string.default_album), all);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String name = cursor.getString(1);
				if (!albumPaths.containsKey(name)) {
					albumPaths.put(name, new ArrayList<String>());
				}
				albumPaths.get(name).add(path);
				all.add(path);
			}
			cursor.close();
		}
		for (Map.Entry<String, List<String>> entry : albumPaths.entrySet()) {
			Album album = new Album();
			album.mName = entry.getKey();
			album.mNum = entry.getValue().size() + "";
			// Every other key gets a path as soon as it is created, so only the combined album can
			// be empty, which happens when the cursor is null or has no rows; it then gets no
			// cover URL.
			album.mCoverUrl = entry.getValue().size() == 0 ? "" : "file://" + entry.getValue().get(0);
			albums.add(album);
		}
	}

	private void setOkText() {
		okButton.setText("完成(" + selectPaths.size() + "/" + max + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// From the grid, cancel returns to the album list instead of closing.
			if (gridView.getVisibility() == View.VISIBLE) {// 返回相册列表
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		case R.id.ok_button:
			Intent intent = new Intent();
			intent.putStringArrayListExtra("listpath", selectPaths);
			setResult(22, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rows of cover image, album name and count; convertView is reused when the list passes one
	 * in.
	 */
	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyActivity.this).inflate(R.layout.album_list_item, parent, false);
			}
			Album album = albums.get(position);
			ImageLoaderUtils.getImageLoader().displayImage(album.mCoverUrl, (ImageView) convertView.findViewById(R.id.album_cover),
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
			((TextView) convertView.findViewById(R.id.album_name)).setText(album.mName);
			((TextView) convertView.findViewById(R.id.album_num)).setText(album.mNum);
			return convertView;
		}
	}

	/**
	 * Grid cells for the current photos list; getView rebinds every recycled cell to its path.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyActivity.this).inflate(R.layout.select_imageview, parent, false);
			}
			final String path = photos.get(position);
			ImageLoaderUtils.getImageLoader().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.image_view),
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
			final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			// Cells are recycled, so the toggle state must be reset from selectPaths on each bind,
			// or a ticked look would carry over to another image.
			toggleButton.setChecked(selectPaths.contains(path));
			// The listener is replaced on every bind so that its closure holds this cell's current
			// path.
			toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle has already flipped when onClick runs, so isChecked is the state
					// the user asked for.
					if (!toggleButton.isChecked()) {
						selectPaths.remove(path);
					} else if (selectPaths.size() < max) {
						selectPaths.add(path);
					} else {
						// At the cap the flip is undone; with max 6 and six paths chosen, a
						// seventh tap unticks the toggle and shows the limit toast.
						toggleButton.setChecked(false);
						Toast.makeText(MyActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
					}
					setOkText();
				}
			});
			return convertView;
		}
	}
}
