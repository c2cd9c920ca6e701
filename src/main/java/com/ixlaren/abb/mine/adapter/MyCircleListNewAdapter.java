/*
 * Binds a list of circle posts to rows that show the avatar, the nickname with a sex icon, the
 * trimmed text, a relative post time, the reply count and a marker when the post has attachments.
 * getView inflates a row once and keeps its child views in a ViewHolder stored as the row's tag.
 * On every call it rebinds each field from the bean at that position and resets visibility and
 * icons, so a recycled row keeps nothing from the post it showed before. Tapping the reply count
 * or the text opens CircleDetailActivity with the post's id and the post itself, and
 * setDataChanged swaps in a new list and redraws.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCircleListNewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<JokeBeanContent> mList;
	/**
	 * Hold the parsed current time and release time between parsing and the subtraction; both are
	 * overwritten on every bind that computes a relative time.
	 */
	private Date d1;
	private Date d2;

	public MyCircleListNewAdapter(Context context, List<JokeBeanContent> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public JokeBeanContent getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the bean's own get_id(), not from the position.
		return getItem(position).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched with findViewById; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mycirclelistnew_item, null);
			holder.avatorImg = (ImageView) convertView
					.findViewById(R.id.ivUserIcon);
			holder.isshowPicImg = (ImageView) convertView
					.findViewById(R.id.includePicImg);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tvUserName);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tvTime);
			holder.discussTv = (TextView) convertView
					.findViewById(R.id.tvDiscuss);
			
			AppUtils.setFonts(mContext, holder.nameTv);
			AppUtils.setFonts(mContext, holder.contentTv);
			AppUtils.setFonts(mContext, holder.timeTv);
			AppUtils.setFonts(mContext, holder.discussTv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JokeBeanContent bean = getItem(position);

		// Empty or null counters are replaced with "0" on the bean itself, so the change stays in
		// the shared list; this row only displays the reply count.
		if ("".equals(bean.getCollectNumber()) || null == bean.getCollectNumber()) {

			bean.setCollectNumber("0");
		}
		if ("".equals(bean.getPraiseNumber()) || null == bean.getPraiseNumber()) {

			bean.setPraiseNumber("0");
		}
		if ("".equals(bean.getReplyNumber()) || null == bean.getReplyNumber()) {

			bean.setReplyNumber("0");
		}
		if ("".equals(bean.getShareNumber()) || null == bean.getShareNumber()) {

			bean.setShareNumber("0");
		}
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		// A relative time is computed only for strings exactly 19 characters long, the length of
		// "yyyy-MM-dd HH:mm:ss"; null, empty or other shapes are shown unchanged in the else
		// branch.
		if (bean.getReleaseTime() != null && !(bean.getReleaseTime().equals("")) && bean.getReleaseTime().length() == 19) {
			SimpleDateFormat sdf1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// Formatting the current time and parsing it back drops the milliseconds, so both
			// dates have whole-second precision before they are subtracted.
			String nowDate1 = sdf1.format(new Date());
			try {
				d1 = df.parse(nowDate1);
				d2 = df.parse(bean.getReleaseTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long diff = d1.getTime() - d2.getTime();
			// Each unit is floored from the same difference, and the first unit that is above zero
			// and under its cap wins. Example: 90,000 ms gives 90 seconds and 1 minute, so the
			// seconds test fails and the text becomes "1分钟前".
			long days = diff / (1000 * 60 * 60 * 24);
			long hour = diff / (1000 * 60 * 60);
			long min = diff / (1000 * 60);
			long sencond = diff / 1000;
			if (sencond < 60 && sencond > 0) {
				holder.timeTv.setText(sencond + "秒前");
			} else if (min < 60 && min > 0) {
				holder.timeTv.setText(min + "分钟前");
			} else if (hour < 24 && hour > 0) {
				holder.timeTv.setText(hour + "小时前");
			} else if (days < 3 && days > 0) {
				holder.timeTv.setText(days + "天前");
			} else {
				String jokeDate = bean.getReleaseTime().substring(0, 10);
				holder.timeTv.setText(jokeDate);
			}
		} else {
			holder.timeTv.setText(bean.getReleaseTime());
		}

		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(bean.getSelfphoto()), holder.avatorImg,
				ImageLoaderUtils.getDisplayImageOptions2(
						R.drawable.default_avatar,
						100));
		holder.nameTv.setText(bean.getNickName());
		// 判断性别
		if (bean.getSex() != null && "1".equals(bean.getSex())) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.woman);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.nameTv.setCompoundDrawables(drawable, null, null, null);
		} else if(bean.getSex() != null && "0".equals(bean.getSex())){
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.man);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.nameTv.setCompoundDrawables(drawable, null, null, null);
		}else {
			holder.nameTv.setCompoundDrawables(null, null, null, null);
		}
		
		
		
		if (bean.getContent() != null && !"".equals(bean.getContent())) {
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.contentTv.setText(bean.getContent().trim());
	
		} else {
			
			// GONE, unlike INVISIBLE, lets an empty post take no space in the row.
			holder.contentTv.setVisibility(View.GONE);
			
		}

		holder.discussTv.setText("" + bean.getReplyNumber());

		// This row only signals that attachments exist, with one indicator image; the pictures
		// themselves are not loaded here.
		if (bean.getAttachmentUrl() != null && bean.getAttachmentUrl().size() > 0) {

			holder.isshowPicImg.setVisibility(View.VISIBLE);
		
		} else {

			holder.isshowPicImg.setVisibility(View.GONE);

		}
		
		// The listener is replaced on every bind so that it captures the bean of the current
		// position rather than the post the recycled row showed before.
		holder.discussTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(mContext, CircleDetailActivity.class);
				intent.putExtra("jokesid", bean.getId());
				intent.putExtra("jokes", bean);
				mContext.startActivity(intent);
				
			}
		});

	
	
		
		// The text gets the same target as the reply count, so either tap opens the same detail
		// screen.
		holder.contentTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, CircleDetailActivity.class);
				intent.putExtra("jokesid", bean.getId());
				intent.putExtra("jokes", bean);
				mContext.startActivity(intent);
				
			}
		});

		return convertView;
	}

	public void setDataChanged(List<JokeBeanContent> jokeBeanContents) {
		// The caller's list is kept by reference, so later changes made to it show up on the next
		// redraw.
		this.mList = jokeBeanContents;
		notifyDataSetChanged();
	}

	private  static class ViewHolder {
		public ImageView avatorImg;
		public ImageView isshowPicImg;
		public TextView nameTv;
		public TextView contentTv;
		public TextView timeTv;
		public TextView discussTv;

	}

}
