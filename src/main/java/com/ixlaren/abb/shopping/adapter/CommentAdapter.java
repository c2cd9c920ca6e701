/*
 * Binds shopping-detail comments to list rows. Each row shows the commenter's name or an anonymous
 * label, the start of the comment time, the comment text, and a grid of images when the comment
 * has attachments. The list starts empty and is replaced through setDataChanged, which also
 * redraws it. Tapping a grid image opens ImagePagerActivity at that image's index, with the
 * comment's whole attachment list.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.circle.view.NoScrollGridView;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.shopping.bean.ShoppingDetailCommentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rows read this list by position. setDataChanged stores the caller's list itself, so the
	 * adapter and the caller share one list object.
	 */
	private List<ShoppingDetailCommentBean>  commentBeans;
	public CommentAdapter(Context context) {
		this.context = context;
		commentBeans = new ArrayList<ShoppingDetailCommentBean>();
	}
	
	
	@Override
	public int getCount() {
		return commentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder  holder;
		final ShoppingDetailCommentBean bean = commentBeans.get(position);
		// A row is inflated only when no recycled view is passed in. Its child views are looked up
		// once and cached in a ViewHolder kept as the view's tag, so recycled rows skip
		// findViewById and the font setup.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_comment_item, null);
			holder = new ViewHolder();
			holder.commentTitle = (TextView) view.findViewById(R.id.comment_title_tv);
			holder.commentTime = (TextView) view.findViewById(R.id.comment_time_tv);
			holder.commentContent = (TextView) view.findViewById(R.id.comment_content_tv);
			holder.gridView = (NoScrollGridView)view.findViewById(R.id.imageChooseGrid);
			// A ColorDrawable of 0 is fully transparent, so pressing an image in the grid shows no
			// selector highlight.
			holder.gridView.setSelector(new ColorDrawable(0));
			
			AppUtils.setFonts(context, holder.commentTitle);
			AppUtils.setFonts(context, holder.commentTime);
			AppUtils.setFonts(context, holder.commentContent);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// "0" shows the commenter's user name and "1" shows the anonymous label.
		if(bean.getIsAnonymous().equals("0")){
			holder.commentTitle.setText(bean.getUserName());
		}else if(bean.getIsAnonymous().equals("1")){
			holder.commentTitle.setText("匿名");
		}
		
		// Times of 10 or more characters are cut to their first 10; for example, a 19-character
		// time keeps characters 0 to 9. Shorter strings are shown whole, which keeps substring
		// from throwing.
		if(bean.getComTime().length()>=10){
			holder.commentTime.setText(bean.getComTime().substring(0,10));
		}else{
			holder.commentTime.setText(bean.getComTime());
		}
		holder.commentContent.setText(bean.getContent());
		// The grid gets a new adapter on every bind, because a recycled row may still hold another
		// comment's images. Without attachments the grid is set to GONE, so it takes no space.
		if(bean.getList()!=null&&bean.getList().size()>0){
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new MyGridCommentAdapter(bean.getList(),context));
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int itemPosition, long id) {
					// bean is the final local of this bind, so the click opens this row's
					// attachments; the listener is replaced whenever the view is bound again.
					imageBrower(itemPosition, bean.getList());
				}
			});
			
		}else{
			holder.gridView.setVisibility(View.GONE);
		}
		return view;
	}

	   /**
		 * 打开图片查看器
		 * 
		 * @param position
		 * @param attachmentUrlBeans
		 */
	   private void imageBrower(int position,
				List<AttachmentUrlBean> attachmentUrlBeans) {
			// The attachment list is cast to Serializable to travel as an extra, so the List
			// passed in must be a serializable implementation or the cast throws. image_index
			// chooses the page shown first.
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls",
					(Serializable) attachmentUrlBeans);

			intent.putExtra("image_index", position);
			context.startActivity(intent);
		}

	private class ViewHolder {
		public  TextView commentTitle,commentTime,commentContent;
		public NoScrollGridView gridView;
	}
	
	// 刷新数据
	public void setDataChanged(List<ShoppingDetailCommentBean>commentBeans) {
		this.commentBeans = commentBeans;
		notifyDataSetChanged();
	}
}
