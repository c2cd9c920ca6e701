/*
 * Shows the caller's image paths in a list-backed view, followed by one extra "add image" cell.
 * Tapping a picked image opens ImageDetailActivity with its path. Tapping the add cell opens a
 * bottom dialog for camera or album while fewer than nine images exist; the choice goes to the
 * registered callback together with the position given at registration. The caller owns the path
 * list: setDataChanged stores the caller's list itself, so removals here change that same list.
 */
package com.ixlaren.abb.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.ImageDetailActivity;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChooseImgAccessOrderAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row bound
	 * last.
	 */
	ViewHolder mViewHolder;
	/**
	 * Image URIs in display order; after setDataChanged this is the caller's own list object, not
	 * a copy.
	 */
	private List<String> paths = new ArrayList<String>();
	private ChooseImageAdapterCallBack chooseImageAdapterCallBack;
	private Context mContext;
	/**
	 * Stays -1 until setChooseImageAdapterCallBack runs; it is then passed unchanged to takePic
	 * and choosePic.
	 */
	private int postion = -1;

	public ChooseImgAccessOrderAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The extra cell is the add button: with 3 paths there are 4 cells, and index 3 is the add
		// cell.
		return paths.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mViewHolder = new ViewHolder();
		final int itemPosition = position;
		// A new row is inflated only when no recycled view is offered; its holder is kept in the
		// view tag and read back on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.itemview_images, null);
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.ivSend);
			mViewHolder.imageButton = (ImageButton) convertView.findViewById(R.id.ibDelete);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the index equal to paths.size() is the trailing add cell.
		if (position == paths.size()) {
			// 最后一项显示“添加图片”图标
			String imagePath = "drawable://" + R.drawable.addphoto;
			mViewHolder.imageButton.setVisibility(View.GONE);
			mViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(imagePath, mViewHolder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		} else {
			// The scale type is set in both branches because a recycled row may still carry the
			// other branch's scale type.
			mViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(paths.get(position), mViewHolder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
			mViewHolder.imageButton.setVisibility(View.GONE);
		}

		// itemPosition is fixed at bind time; notifyDataSetChanged rebinds every row so the
		// captured indices match the shrunken list.
		mViewHolder.imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paths.remove(itemPosition);
				notifyDataSetChanged();
			}
		});
		mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compared against the list size at tap time, not at bind time.
				if (itemPosition == paths.size()) {
					// At most 8 existing images may open the dialog, so the total can reach 9;
					// with 9 the toast is shown instead.
					if (paths.size()<=8) {
						showImgDialog();
					}else{
						Toast.makeText(mContext, "图片最多只能9张", Toast.LENGTH_SHORT).show();
					}
				} else {
					// The detail screen receives the tapped image's path under the "path" extra.
					Intent intent = new Intent(mContext, ImageDetailActivity.class);
					intent.putExtra("path", paths.get(itemPosition));
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * 弹出对话框，让用户选择 是拍照还是相册选取
	 */
	private void showImgDialog() {
		// A new dialog is built on every tap of the add cell.
		final Dialog dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.choose_headpicture_dialog, null);
		layout.setMinimumWidth(10000);
		Button camera = (Button) layout.findViewById(R.id.camera);
		Button gallery = (Button) layout.findViewById(R.id.gallery);
		Button gallery1 = (Button) layout.findViewById(R.id.gallery1);
		Button cancelbtn = (Button) layout.findViewById(R.id.cancelbtn);
		
		AppUtils.setFontsBtn(mContext, camera);
		AppUtils.setFontsBtn(mContext, gallery);
		AppUtils.setFontsBtn(mContext, gallery1);
		AppUtils.setFontsBtn(mContext, cancelbtn);
		
		String promptText = "添加发布图片";
		camera.setText(promptText);
		camera.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		camera.setTextColor(mContext.getResources().getColor(R.color.content_gray_color));
		// The camera button is disabled and serves only as a title row; gallery takes a photo and
		// gallery1 opens the album.
		camera.setEnabled(false);
		gallery.setTextColor(Color.parseColor("#262626"));
		gallery.setText("拍照");
		gallery1.setTextColor(Color.parseColor("#262626"));
		gallery1.setText("从手机相册选择");
		cancelbtn.setText("取消");
		gallery.setOnClickListener(new View.OnClickListener() {
			// 拍照:
			@Override
			public void onClick(View v) {
				if (chooseImageAdapterCallBack != null) {
					// The position stored at registration is forwarded, not the tapped cell index.
					chooseImageAdapterCallBack.takePic(postion);
				}
				dlg.dismiss();
			}
		});
		// 本地相册：
		gallery1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseImageAdapterCallBack != null) {
					chooseImageAdapterCallBack.choosePic(postion);
				}
				dlg.dismiss();
			}
		});
		// 取消按钮
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// The window gravity and offsets are applied before setContentView and show, so the sheet
		// appears at the bottom.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * 当前时间，格式为yyyyMMddHHmmss
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		// Produces 14 digits, year down to seconds, with no separators.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * Callback and position are set together; both callback methods receive this position.
	 */
	public void setChooseImageAdapterCallBack(ChooseImageAdapterCallBack chooseImageAdapterCallBack, int postion) {
		this.chooseImageAdapterCallBack = chooseImageAdapterCallBack;
		this.postion = postion;
	}

	/**
	 * Stores the given list by reference and redraws all cells.
	 */
	public void setDataChanged(List<String> paths) {
		this.paths = paths;
		notifyDataSetChanged();
	}

	public interface ChooseImageAdapterCallBack {
		void takePic(int postion);

		void choosePic(int postion);
	}

	class ViewHolder {
		ImageView imageView;
		ImageButton imageButton;
	}
}
