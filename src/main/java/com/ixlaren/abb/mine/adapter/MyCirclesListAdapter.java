/*
 * Binds a list of the user's own circle posts to rows that show the avatar, the nickname with a
 * sex icon, the text, a relative post time, a grid of attached pictures and the comments exchanged
 * on the post. getView inflates a row once and caches its views in a ViewHolder kept as the row's
 * tag. Every bind rebuilds the comment lines and resets visibility and listeners from the bean at
 * that position, so recycled rows keep nothing stale. Tapping a picture opens ImagePagerActivity
 * at that picture, tapping the row opens CircleDetailActivity, and tapping the comment icon
 * reports the row position to the showComment callback registered with setOnShowComment.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.adapter.MyGridAdapter;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.bean.DiscussBean;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.circle.view.NoScrollGridView;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCirclesListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<JokeBeanContent> mList;
	private Date d1;
	private Date d2;
	/**
	 * Receives taps on a row's comment icon; it stays null until setOnShowComment is called.
	 */
	private showComment showComment;

	public void setOnShowComment(showComment showComment) {
		this.showComment = showComment;
	}

	public MyCirclesListAdapter(Context context, List<JokeBeanContent> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be shown before any data is loaded.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public JokeBeanContent getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).get_id();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only fresh rows are inflated, given fonts and a transparent grid selector; recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mycirclelist_item, null);
			holder.avator = (ImageView) convertView.findViewById(R.id.ivUserIcon);
		
			
			holder.name = (TextView) convertView.findViewById(R.id.tvUserName);
			AppUtils.setFonts(mContext, holder.name);
			holder.content = (TextView) convertView
					.findViewById(R.id.tvContent);
			AppUtils.setFonts(mContext, holder.content);
			
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			AppUtils.setFonts(mContext, holder.tvTime);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.imageChooseGrid);
			holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
			holder.commentLinear = (LinearLayout) convertView.findViewById(R.id.commentLinear);
			
			holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击GridView的背景色
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is final because the anonymous click listeners below capture it.
		final JokeBeanContent bean = getItem(position);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		// Relative time is used only for 19-character strings matching "yyyy-MM-dd HH:mm:ss"; any
		// other value is shown unchanged.
		if (bean.getReleaseTime() != null && !(bean.getReleaseTime().equals("")) && bean.getReleaseTime().length() == 19) {
			SimpleDateFormat sdf1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// The round trip through the formatter drops milliseconds, so the current time and the
			// release time are compared at whole-second precision.
			String nowDate1 = sdf1.format(new Date());
			try {
				d1 = df.parse(nowDate1);
				d2 = df.parse(bean.getReleaseTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long diff = d1.getTime() - d2.getTime();
			// Each unit is floored from the same difference, and the first unit that is above zero
			// and under its cap wins. Example: 5 hours 10 minutes gives 18,600 seconds and 310
			// minutes, both over their caps, then 5 hours, which is shown as "5小时前".
			long days = diff / (1000 * 60 * 60 * 24);
			long hour = diff / (1000 * 60 * 60);
			long min = diff / (1000 * 60);
			long sencond = diff / 1000;
			if (sencond < 60 && sencond > 0) {
				holder.tvTime.setText(sencond + "秒前");
			} else if (min < 60 && min > 0) {
				holder.tvTime.setText(min + "分钟前");
			} else if (hour < 24 && hour > 0) {
				holder.tvTime.setText(hour + "小时前");
			} else if (days < 3 && days > 0) {
				holder.tvTime.setText(days + "天前");
			} else {
				String jokeDate = bean.getReleaseTime().substring(0, 10);
				holder.tvTime.setText(jokeDate);
			}
		} else {
			holder.tvTime.setText(bean.getReleaseTime());
		}
		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(bean.getSelfphoto()), holder.avator,
				ImageLoaderUtils.getDisplayImageOptions2(
						R.drawable.default_avatar,
						100));
		holder.name.setText(bean.getNickName());
		// 判断性别
		if (bean.getSex() != null&& "1".equals(bean.getSex())) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.woman);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.name.setCompoundDrawables(drawable, null, null, null);
		} else if (bean.getSex() != null && "0".equals(bean.getSex())) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.man);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.name.setCompoundDrawables(drawable, null, null, null);
		} else {
			holder.name.setCompoundDrawables(null, null, null, null);
		}
		if (bean.getContent() != null && !"".equals(bean.getContent())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(bean.getContent().trim());
		} else {
			holder.content.setVisibility(View.GONE);
		}
		// A fresh MyGridAdapter is built on each bind from the attachment list, and the grid is
		// hidden when there are no attachments.
		if (bean.getAttachmentUrl() != null&& bean.getAttachmentUrl().size() > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new MyGridAdapter(bean.getAttachmentUrl(), mContext));
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					imageBrower(position,bean.getAttachmentUrl());
				}
			});
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		
		// The comment lines are cleared first because the container may come from a recycled row;
		// without this, comments from earlier posts would pile up.
		holder.commentLinear.removeAllViews();
		// getComments() must not be null here, while an empty list simply leaves the container
		// empty.
		for (int i = 0; i < bean.getComments().size(); i++) {
			View view =LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
			TextView commentTv = (TextView) view.findViewById(R.id.commentTv);
			AppUtils.setFonts(mContext, commentTv);
			// Kind 0 shows someone replying to me as "X回复了我：content" and kind 1 shows my reply as
			// "我回复了X：content"; any other kind is still added but keeps the text from the
			// comment_item layout.
			if(((DiscussBean) bean.getComments().get(i)).getKind() == 0){
				commentTv.setText(((DiscussBean) bean.getComments().get(i)).getNickName()+"回复了我："+((DiscussBean) bean.getComments().get(i)).getContent());
			}else if(((DiscussBean) bean.getComments().get(i)).getKind() == 1){
				commentTv.setText("我回复了"+((DiscussBean) bean.getComments().get(i)).getNickName()+"："+((DiscussBean) bean.getComments().get(i)).getContent());
			}
			holder.commentLinear.addView(view, i);
		}
		
		
		
		holder.commentImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setOnShowComment must have been called before the user can tap the icon, because
				// the callback is used without a null check.
				showComment.onShowComment(position);
			}
		});
		// A tap anywhere else on the row opens the detail screen with the post's id and the post
		// itself.
		convertView.setOnClickListener(new View.OnClickListener() {
			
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
	
	private void imageBrower(int position, List<AttachmentUrlBean> urls2) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		// The cast selects the Serializable overload of putExtra, so the list passed in must be a
		// Serializable implementation at runtime or the cast throws.
		intent.putExtra("image_urls", (Serializable) urls2);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	public void setDataChanged(List<JokeBeanContent> jokeBeanContents) {
		// The caller's list is kept by reference, and the list view is told to redraw.
		this.mList = jokeBeanContents;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView avator;
		public TextView name;
		public TextView content;
		public TextView tvTime;
		public NoScrollGridView gridView;
		public ImageView commentImg;
		private LinearLayout commentLinear;
	}
	/**
	 * Implemented by the screen hosting the list; it receives the row position whose comment icon
	 * was tapped.
	 */
	public interface showComment{
		void onShowComment(int position);
	}
}
