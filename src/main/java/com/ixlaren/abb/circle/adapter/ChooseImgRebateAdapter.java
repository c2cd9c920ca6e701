/*
 * Shows the chosen image paths followed by one extra "add" cell. Tapping an image opens
 * ImageDetailActivity with its path. Tapping the add cell opens an action sheet while there are at
 * most five images; the chosen sheet item is forwarded to the registered
 * ChooseImageAdapterCallBack. The host supplies the list through setDataChanged, which redraws the
 * cells.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.ImageDetailActivity;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加发布图片Adapter，最后一项为添加按钮
 */
public class ChooseImgRebateAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list object itself once setDataChanged runs, so a removal here also
	 * changes the host's list.
	 */
	private List<String> paths = new ArrayList<String>();
	public ChooseImgRebateAdapter(Context context){
		this.mContext = context;

	}

	@Override
	public int getCount() {
		// The extra one is the trailing add cell, so an empty list still shows one cell.
		return paths.size()+1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	ViewHolder mViewHolder;
	@Override
	public View getView(final int index, View view, ViewGroup arg2) {
		// A fresh holder is built on every call but is replaced by the tagged one when a recycled
		// view is passed in.
		mViewHolder = new ViewHolder();
		if(null==view){
			view = LayoutInflater.from(mContext).inflate(R.layout.itemview_images1, null);
			mViewHolder.imageView = (ImageView)view.findViewById(R.id.ivSend);
			mViewHolder.imageButton = (ImageButton) view.findViewById(R.id.ibDelete);
			view.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) view.getTag();
		}


		// The position equal to the list size is the add cell; with three paths it is index 3.
		if(index== paths.size()){
			String path = "drawable://" + R.drawable.add2;
			mViewHolder.imageButton.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(path, mViewHolder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));

		}else{
			ImageLoader.getInstance().displayImage(paths.get(index), mViewHolder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
			mViewHolder.imageButton.setVisibility(View.GONE);
		}


		// Listeners are set again on every bind so they capture this call's index; a recycled view
		// would otherwise act on its old position.
		mViewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				paths.remove(index);
				notifyDataSetChanged();
			}
		});

		mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Compares against the size at click time, not at bind time.
				if(index!=(paths.size())){
					Intent intent =new Intent(mContext,ImageDetailActivity.class);
					intent.putExtra("path", paths.get(index));mContext.startActivity(intent);
				}else{
					// With five paths a sixth may still be added; with six the toast says at most
					// six images are allowed.
					if(paths.size()<=5){

						new ActionSheetDialog(mContext).builder().setTitle("添加发布图片").setCancelable(true).setCanceledOnTouchOutside(false).
								addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, changeHeadObjectListener).
								addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Black, changeHeadObjectListener).
								show();
					}else{
						Toast.makeText(mContext, "图片最多只能6张", 0).show();
					}



				}
			}
		});

		return view;
	}
	class ViewHolder{
		ImageView imageView;
		ImageButton imageButton;
	}

	/**
	 * Serves both sheet items; which picks the callback method, and nothing happens if no callback
	 * is registered.
	 */
	private ActionSheetDialog.OnSheetItemClickListener changeHeadObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which, int tag) {
			switch (which) {
				case 1:

					if(null!=chooseImageAdapterCallBack) chooseImageAdapterCallBack.takePic();

					break;

				case 2:
					if(null!=chooseImageAdapterCallBack) chooseImageAdapterCallBack.choosePic();

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Formats the current time as year through seconds with no separators, fourteen digits.
	 */
	public static  String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	private ChooseImageAdapterCallBack chooseImageAdapterCallBack;


	public void setChooseImageAdapterCallBack(ChooseImageAdapterCallBack chooseImageAdapterCallBack) {
		this.chooseImageAdapterCallBack = chooseImageAdapterCallBack;
	}

	public void setDataChanged(List<String> paths){
		this.paths =paths;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the host to take a photo or pick one from the album.
	 */
	public interface ChooseImageAdapterCallBack{
		public void takePic();
		public void choosePic();
	}
}
