/*
 * Feeds an AdapterView with one header row followed by one row per ShoppingBean, with behaviour
 * chosen by the types string given at construction. Position 0 always binds the header layout, and
 * positions 1..n bind shoppingBeans[position-1], so getCount reports one more than the list size.
 * With types "1" the header shows a fixed caption and each item opens ShoppingDetailActivity on
 * tap. With types "2" the header runs a countdown that getDistance computes from startTime against
 * sysTime, and item rows show their start time. Callers pass the times through setTime and the
 * data through setDate, which triggers the redraw that reads both.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.TimeTextView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.view.RoundImageView;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class HomeFragmentAdapter extends BaseAdapter {

	/**
	 * Holders of the most recently bound header and item rows; getView reassigns the relevant one
	 * on every call before using it, so they carry no state between calls.
	 */
	ViewHolder viewHolder;
	ViewHolder1 viewHolder1;
	private List<ShoppingBean> shoppingBeans;
	/**
	 * Both are expected as "yyyy-MM-dd HH:mm:ss" strings supplied by setTime; getDistance measures
	 * startTime minus sysTime.
	 */
	private String sysTime = "";
	private String startTime = "";
	private Context context;
	/**
	 * Two view types: TYPE_1 for the header at position 0 and TYPE_2 for every item row.
	 * getViewTypeCount returns this count so recycled views are only handed back to rows of the
	 * same type, which the getTag casts in getView rely on.
	 */
	private final int VIEW_TYPE = 2;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	/**
	 * Mode flag; only "1" and "2" are acted on, and any other value leaves timeTv and the header
	 * views at their layout defaults.
	 */
	private String types = "1";
	private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
	public HomeFragmentAdapter(Context context,String types) {
		super();
		this.context = context;
		this.types = types;
		shoppingBeans = new ArrayList<ShoppingBean>();
	}

	@Override
	public int getCount() {
		// The extra slot is the header row; an empty list still yields a count of 1, showing only
		// the header.
		return shoppingBeans.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return shoppingBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		int p = position;
		return (p == 0 ? TYPE_1 : TYPE_2);
	}
	/**
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int postion, View view, ViewGroup parent) {
		// Index into shoppingBeans for item rows; it is -1 for the header, where it is not used.
		int PicPostion = postion - 1;
		int type = getItemViewType(postion);
		// A fresh view is inflated, fonts are applied once and its holder is stored as the tag; a
		// recycled view reuses its tag, whose holder class matches the type because of the
		// two-type count.
		if (view == null) {
			switch (type) {
			case 0:
				view = LayoutInflater.from(context).inflate(
						R.layout.fragment_home_adapter_first, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.secondKillRl = (RelativeLayout)view
						.findViewById(R.id.secondsKill_rl);
				viewHolder.text1 = (TextView)view
						.findViewById(R.id.text1);
				viewHolder.timeTextView = (TimeTextView)view
						.findViewById(R.id.timeTextView);
				AppUtils.setFonts(context,viewHolder.text1);
				AppUtils.setFonts(context,viewHolder.timeTextView);
				view.setTag(viewHolder);
				break;
			case 1:
				view = LayoutInflater.from(context).inflate(
						R.layout.activity_homegridviewbottom_item, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.gridviewImg = (RoundImageView)view
						.findViewById(R.id.gridview_img);
				viewHolder1.nameTv = (TextView)view.findViewById(R.id.name_tv);
				viewHolder1.priceTv = (TextView)view.findViewById(R.id.price_tv);
				viewHolder1.numberTv = (TextView)view.findViewById(R.id.number_tv);
				viewHolder1.timeTv = (TextView)view.findViewById(R.id.timeTv);
				viewHolder1.text1 = (TextView)view.findViewById(R.id.text1);
				viewHolder1.saleNoRel = (RelativeLayout)view.findViewById(R.id.saleNoRel);
				// timeTv visibility is set only when the view is inflated, which is enough because
				// types cannot change after construction.
				if("1".equals(types)){
					viewHolder1.timeTv.setVisibility(View.GONE);
				}else if("2".equals(types)){
					viewHolder1.timeTv.setVisibility(View.VISIBLE);
				}
				AppUtils.setFonts(context,viewHolder1.nameTv);
				AppUtils.setFonts(context,viewHolder1.priceTv);
				AppUtils.setFonts(context,viewHolder1.numberTv);
				AppUtils.setFonts(context,viewHolder1.timeTv);
				AppUtils.setFonts(context,viewHolder1.text1);
				view.setTag(viewHolder1);
				break;
			}
		} else {
			switch (type) {
			case 0:
				viewHolder = (ViewHolder) view.getTag();
				break;
			case 1:
				viewHolder1 = (ViewHolder1) view.getTag();
				break;
			}
		}
		if(type == TYPE_1){
			if("1".equals(types)){
				viewHolder.text1.setText("每日10款精选商品");
				viewHolder.timeTextView.setVisibility(View.GONE);
			}else if("2".equals(types)){
				viewHolder.text1.setVisibility(View.GONE);
				// With no items the countdown is replaced by a placeholder text and is not
				// started.
				if(shoppingBeans.size() == 0){
					viewHolder.timeTextView.setText("暂无预告");
				}else{
					// The countdown receives the {days, hours, minutes, seconds} to startTime;
					// run() is called only when isRun() reports false, so rebinding the header
					// does not start it a second time.
					viewHolder.timeTextView.setTimes(getDistance(startTime));
					if(!viewHolder.timeTextView.isRun()) {
						  viewHolder.timeTextView.run();
					}
				}
			}
			viewHolder.secondKillRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}else if(type == TYPE_2){
			final ShoppingBean bean = shoppingBeans.get(PicPostion);
			// The image URL is kept as the view's tag, so rebinding the same URL skips a reload,
			// while a recycled view tagged with another URL triggers a new load.
			if (!AppUtils.pictureIsExist(bean.getGoodsImage()).equals(viewHolder1.gridviewImg.getTag())) {
				viewHolder1.gridviewImg.setTag(AppUtils
						.pictureIsExist(bean.getGoodsImage()));
				ImageLoaderUtils.getImageLoader().displayImage(
						AppUtils.pictureIsExist(bean.getGoodsImage()),
						viewHolder1.gridviewImg,
						ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1),
						animateFirstDisplayListener);
			}
			viewHolder1.nameTv.setText(bean.getGoodsName());
			viewHolder1.priceTv.setText("￥"+bean.getGoodsPrice());
			// A 19-character value is a full "yyyy-MM-dd HH:mm:ss" stamp; substring(5, 19) drops
			// the year and its dash, leaving "MM-dd HH:mm:ss". A value of any other length is
			// shown unchanged.
			if(bean.getStartTime().length() == 19){
				viewHolder1.timeTv.setText(AppUtils.setTextStyle14(context,bean.getStartTime().substring(5, 19), "开售"));
			}else{
				viewHolder1.timeTv.setText(AppUtils.setTextStyle14(context,bean.getStartTime(), "开售"));
			}
			// A null or empty sale count shows as zero; "".equals(null) is false, so the null
			// check placed second still guards the concatenation.
			if(!"".equals(bean.getGoodsSaleNum()) && bean.getGoodsSaleNum() != null){
				viewHolder1.numberTv.setText("销量:"+bean.getGoodsSaleNum()+"件");
			}else{
				viewHolder1.numberTv.setText("销量:0件");
			}
			if(!"".equals(bean.getSumCount()) && bean.getSumCount() != null){
				// saleNoRel is shown only when sumCount is exactly "0" and hidden for any other
				// non-empty value.
				if("0".equals(bean.getSumCount())){
					viewHolder1.saleNoRel.setVisibility(View.VISIBLE);
				}else{
					viewHolder1.saleNoRel.setVisibility(View.GONE);
				}
			} 
			// Only mode "1" rows open the detail screen, passing the bean as the "shoppingBean"
			// extra; the final bean lets the listener capture this row's item.
			if("1".equals(types)){
				view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ShoppingDetailActivity.class);
								intent.putExtra("shoppingBean",bean);
								context.startActivity(intent);
							}
						});
			}
		}
		return view;
	}

	/**
	 * Splits startTime minus sysTime into {days, hours, minutes, seconds}, each part being what
	 * remains after the larger units. Example: 90,061,000 ms gives 1 day (86,400,000), then
	 * 3,661,000 ms gives 1 hour, 61,000 ms gives 1 minute and 1,000 ms gives 1 second, so {1, 1,
	 * 1, 1}. Integer division truncates toward zero, so a start time already past yields parts
	 * that are zero or negative. Any parse failure returns {0, 0, 0, 0}.
	 */
	private long[] getDistance(String times) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		long[] ls;
		try {
			Date d1 = df.parse(times);
			Date d2 = df.parse(sysTime);
			long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			long second = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

			System.out.println("" + days + "天" + hours + "小时" + minutes + "分"
					+ second + "秒");
			ls = new long[] { days, hours, minutes, second };
		} catch (Exception e) {
			ls = new long[4];
		}
		return ls;
	}

	/**
	 * Replaces the list reference and redraws; the list must not be null, because getCount reads
	 * its size.
	 */
	public void setDate(List<ShoppingBean> shoppingBeans) {
		this.shoppingBeans = shoppingBeans;
		notifyDataSetChanged();
	}
	
	/**
	 * Stores the times without redrawing; call it before setDate so that the redraw setDate
	 * triggers reads the new values.
	 */
	public void setTime(String sysTime,String startTime) {
		this.sysTime = sysTime;
		this.startTime = startTime;
	}

	public class ViewHolder {
		public RelativeLayout secondKillRl;
		public TextView text1;
		public TimeTextView timeTextView;
	}

	public class ViewHolder1 {
		public RoundImageView gridviewImg;
		public TextView nameTv;
		public TextView priceTv;
		public TextView numberTv;
		public TextView timeTv;
		public TextView text1;
		public RelativeLayout saleNoRel;
	}

	/**
	 * Fades an image in over 500 ms only the first time a given URI finishes loading. The list is
	 * static, so it is shared by every instance of this adapter for the life of the process and
	 * only grows; the synchronized wrapper makes each contains and add call atomic.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
