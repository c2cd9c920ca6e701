/*
 * Shows a feed of posts as list rows and sends the user's actions on each post to the server.
 * getView reuses row views through ViewHolder and writes "0" into any empty or null count on the
 * bean. It then fills in the text, avatar and image grid, and sets click handlers that capture
 * that row's bean. Tapping the row or the discuss area opens CircleDetailActivity, and tapping a
 * thumbnail opens ImagePagerActivity. Share and praise taps send a Gson-serialized request through
 * doAction, whose success callback changes the bean's counts and redraws the list. The like area
 * opens a popup for collect, report and share, and a report is sent through a category dialog and
 * doActionJb.
 */
package com.ixlaren.abb.circle.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.CollectReq;
import com.ixlaren.abb.circle.bean.req.CollectReqJson;
import com.ixlaren.abb.circle.bean.req.CommentReq;
import com.ixlaren.abb.circle.bean.req.CommentReqJson;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.circle.view.NoScrollGridView;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.ItemPopHomeWindow;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Replaced by reference in setDataChanged, so the adapter reads the caller's list and any
	 * change doAction makes to a bean shows up in that same list.
	 */
	private List<JokeBeanContent> mList = new ArrayList<JokeBeanContent>();
	/**
	 * Holds only the latest popup; showPopWd dismisses it if it is showing before creating a new
	 * one, so at most one stays open from this adapter.
	 */
	private ItemPopHomeWindow deletePopWindow;
	private Context mContext;
	

	public CircleListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list from setDataChanged(null) yields zero rows instead of a NullPointerException
		// here.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public JokeBeanContent getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the bean's own _id, not its position, so ids stay with the post when the
		// list is reordered.
		return getItem(position).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.circlelist_item, null);

			
			holder.avator = (ImageView) convertView.findViewById(R.id.ivUserIcon);
			
			holder.name = (TextView) convertView.findViewById(R.id.tvUserName);
			AppUtils.setFonts(mContext, holder.name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			AppUtils.setFonts(mContext, holder.tvTime);
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tvLocation);
			AppUtils.setFonts(mContext, holder.tvLocation);
			holder.content = (TextView) convertView.findViewById(R.id.tvContent);
			AppUtils.setFonts(mContext, holder.content);
			holder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			AppUtils.setFonts(mContext, holder.tvZan);
			holder.tvShare = (TextView) convertView.findViewById(R.id.tvShare);
			AppUtils.setFonts(mContext, holder.tvShare);
			holder.tvDiscuss = (TextView) convertView
					.findViewById(R.id.tvDiscuss);
			AppUtils.setFonts(mContext, holder.tvDiscuss);
			holder.rlDiscuss = (RelativeLayout) convertView.findViewById(R.id.rlDiscuss);
			holder.rlLike = (RelativeLayout) convertView.findViewById(R.id.rlLike);
			holder.rlShare = (RelativeLayout)convertView.findViewById(R.id.rlShare);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.imageChooseGrid);
			// A fully transparent ColorDrawable removes the visible press highlight on grid
			// thumbnails.
			holder.gridView.setSelector(new ColorDrawable(0));
			
			
			// The holder is stored on the view so that recycled rows skip the findViewById lookups
			// in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		final JokeBeanContent bean = getItem(position);
		// Empty or null counts are written back into the bean as "0", so the Integer.parseInt
		// calls in doAction get a number. For example, a praise count of "" becomes "0" and a
		// later praise turns it into "1".
		if("".equals(bean.getCollectNumber())||bean.getCollectNumber() == null){
			bean.setCollectNumber("0");
		}
		if("".equals(bean.getPraiseNumber())||bean.getPraiseNumber() == null){
			bean.setPraiseNumber("0");
		}
		if("".equals(bean.getReplyNumber())||bean.getReplyNumber() == null){
			bean.setReplyNumber("0");
		}
		if("".equals(bean.getShareNumber())||bean.getShareNumber() == null){
			bean.setShareNumber("0");
		}
		
		holder.tvTime.setText(AppUtils.getTime(bean.getReleaseTime()));
		holder.tvLocation.setText(bean.getInfantNickName()+"  "+AppUtils.getAge(bean.getInfantBirthday()));
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getSelfphoto()), holder.avator, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar,100));
		holder.name.setText(bean.getNickName());
		// Sex "1" and "0" pick different icons, and any other value clears the icon, which a
		// recycled row may still carry from an earlier post. setBounds is required because
		// setCompoundDrawables draws using the drawable's bounds.
		if (bean.getSex() != null && "1".equals(bean.getSex())) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.woman);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.name.setCompoundDrawables(drawable, null, null, null);
		} else if (bean.getSex() != null&& "0".equals(bean.getSex())){
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.man);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.name.setCompoundDrawables(drawable, null, null, null);
		}else {
			holder.name.setCompoundDrawables(null, null, null, null);
		}

		// Null or empty content hides the text view. Whitespace-only content stays visible but
		// shows nothing once trimmed.
		if (bean.getContent() != null&& !"".equals(bean.getContent())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(bean.getContent().trim());
		} else {
			holder.content.setVisibility(View.GONE);
		}
		holder.tvDiscuss.setText(""+bean.getReplyNumber());
		holder.tvShare.setText(bean.getShareNumber());
		holder.tvZan.setText(""+bean.getPraiseNumber());
		// Each bind creates a new grid adapter. The click position is the index within this post's
		// attachments and is passed to imageBrower as the starting image.
		if(bean.getAttachmentUrl()!=null&&bean.getAttachmentUrl().size()>0){
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new MyGridAdapter(bean.getAttachmentUrl(),
					mContext));
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, bean.getAttachmentUrl());
				}
			});
		}else{
			holder.gridView.setVisibility(View.GONE);
		}
		
		
		
		
		// Listeners are set again on every bind because the view is recycled, and each captures
		// the final bean of the current position rather than the one first bound to the view.
		holder.rlDiscuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, CircleDetailActivity.class);
				intent.putExtra("jokesid", bean.getId());
				intent.putExtra("jokes", bean);
				mContext.startActivity(intent);
			}
		});
		holder.rlLike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopWd(v,bean);
			}
		});
		holder.rlShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Proceeds only when configLogin passes, which is also when the code reads
				// loginBean's user id.
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(bean.getId());
					collectReq.setUserId(MyApplication.loginBean.getUserId());
					
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson.setActionName("com.hani.dgg.client.action.ShareAction$share");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					// doAction's success branch changes counts only for "zan" and "like", so for
					// "share" it just dismisses the dialog and redraws.
					doAction(reqStirng,"share",bean);
				}
			}
		});
		
		// Praise is sent from the count text tvZan, while the surrounding rlLike area opens the
		// popup menu instead.
		holder.tvZan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(bean.getId());
					collectReq.setUserId(MyApplication.loginBean.getUserId());
					
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson.setActionName("com.hani.dgg.client.action.PraiseAction$praise");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng,"zan",bean);
				}
			}
		});
		
		// Tapping anywhere else on the row opens the same detail screen as rlDiscuss, with the
		// post id and the whole bean as extras.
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

	/**
	 * The cast to Serializable throws ClassCastException at runtime if the given list's class does
	 * not implement Serializable. The index picks which image the pager shows first.
	 */
	private void imageBrower(int position,
			List<AttachmentUrlBean> attachmentUrlBeans) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", (Serializable) attachmentUrlBeans);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
	/**
	 * Stores the reference instead of a copy and triggers a redraw, so getView reads the new beans
	 * right away.
	 */
	public void setDataChanged(List<JokeBeanContent> jokeBeanContents) {
		this.mList = jokeBeanContents;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView avator;
		public TextView name;
		public TextView tvTime;
		public TextView tvLocation;
		public TextView content;
		public TextView tvZan;
		public TextView tvShare;
		public TextView tvDiscuss;
		public RelativeLayout rlDiscuss;
		public RelativeLayout rlLike;
		public RelativeLayout rlShare;
		
		public NoScrollGridView gridView;
	}
	/**
	 * Shows the shared progress dialog, then posts the request. On success the response data is
	 * read as a flag: "1" sets the isZan or isLike marker and adds one to the matching count, and
	 * "2" clears the marker and subtracts one. For example, praise "3" with flag "1" becomes "4".
	 * Errors and AppException only dismiss the dialog, so the bean stays unchanged.
	 */
	private void doAction(String reqString,final String kind,final JokeBeanContent bean) {
		AppUtils.showDialog(mContext);
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(mContext);
							}
							
							// Any flag other than "1" or "2" leaves the bean as it is, but the
							// list is still redrawn afterwards.
							String flag = returnObject.getData().toString();
							if(flag.equals("1")){
								if("zan".equals(kind)){
									bean.setIsZan("1");
									bean.setPraiseNumber((Integer.parseInt(bean.getPraiseNumber())+1)+"");
								}else if("like".equals(kind)){
									bean.setIsLike("1");
									bean.setCollectNumber((Integer.parseInt(bean.getCollectNumber())+1)+"");
									Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
								}
							}else if(flag.equals("2")){
								if("zan".equals(kind)){
									// The decrement uses the count that getView set to at least
									// "0", so a praise of "0" with flag "2" becomes "-1".
									if (bean.getPraiseNumber() != null) {
										bean.setIsZan("0");
										bean.setPraiseNumber((Integer.parseInt(bean.getPraiseNumber())-1)+"");
									}
								}else if("like".equals(kind)){
									if (bean.getIsLike() != null) {
										bean.setIsLike("0");
										bean.setCollectNumber((Integer.parseInt(bean.getCollectNumber())-1)+"");
										Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
									}
								}
							}
							// The bean is changed in place inside mList, so this redraw is what
							// shows the new count on screen.
							notifyDataSetChanged();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(mContext);
							}
							 
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(mContext);
			}

		}
	}

	/**
	 * Posts a report. Success always shows a fixed confirmation toast. Error codes 1, 2 and 3 show
	 * the server's message, and any other code shows nothing beyond dismissing the dialog.
	 */
	private void doActionJb(String reqString) {
		AppUtils.showDialog(mContext);
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(mContext);
							}
							
							Toast.makeText(mContext, "举报成功,等待管理员审核。。。", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(mContext);
							}
							if (returnObject.getCode() == 1) {
								Toast.makeText(mContext, returnObject.getMessage(),
										Toast.LENGTH_SHORT).show();
							} else if (returnObject.getCode() == 2) {
								Toast.makeText(mContext, returnObject.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
							if (returnObject.getCode() == 3) {
								Toast.makeText(mContext, returnObject.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(mContext);
			}

		}
	}
	
	/**
	 * Only logged-in users get the popup. It is as wide as the screen and 140dp tall, shows the
	 * current collect count, and appears below the tapped view.
	 */
	private void showPopWd(View arg1,final JokeBeanContent bean) {
		if (AppUtils.configLogin(mContext)) {
			if (deletePopWindow != null && deletePopWindow.isShowing()) {
				deletePopWindow.dismiss();
			}
			deletePopWindow = new ItemPopHomeWindow(mContext,AppUtils.getWidthPixels(mContext), AppUtils.dip2px(mContext, 140.0f));
			// Relies on getView having already replaced a null collect count with "0"; otherwise
			// toString would throw.
			deletePopWindow.likeCout(bean.getCollectNumber().toString());
			deletePopWindow.setOnDeleteSelected(new ItemPopHomeWindow.OnItemSelected() {
	
				@Override
				public void onLeftSelect() {
					// 收藏
					if (AppUtils.configLogin(mContext)) {
						CollectReq collectReq = new CollectReq();
						collectReq.setJokesid(bean.getId());
						collectReq.setUserId(MyApplication.loginBean.getUserId());
						
						CollectReqJson collectReqJson = new CollectReqJson();
						collectReqJson.setActionName("com.hani.dgg.client.action.CollectAction$collect");
						collectReqJson.setParameters(collectReq);
						Gson gson = new Gson();
						String reqStirng = gson.toJson(collectReqJson);
						// Collect uses kind "like", so a success flag changes isLike and the
						// collect count.
						doAction(reqStirng,"like",bean);
						// The popup is dismissed only after the request is sent inside the login
						// check; if that check fails, it stays open.
						deletePopWindow.dismiss();
					}
				}
	
				@Override
				public void onRightSelect() {
					// 举报
					report(bean);
					deletePopWindow.dismiss();
				}

				@Override
				public void onCenterSelect() {
					// 分享
					if("".equals(MyApplication.loginBean.getUserId())){
						Toast.makeText(mContext, "请先登录再分享", Toast.LENGTH_SHORT).show();
					}
				}
				});
			deletePopWindow.showPopWindowAsDropDown(arg1);
		}
	}
	
	/**
	 * Opens a list dialog of five report categories and sends the chosen one through doActionJb.
	 */
	private void report(final JokeBeanContent bean) {
		
		// Array order sets the type sent, since the switch below maps index 0 to 4 onto type "1"
		// to "5".
		final String items[] = { "色情", "广告", "政治", "抄袭","其他" };
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("请选择");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				CommentReq replyReq = new CommentReq();
				replyReq.setUserId(MyApplication.loginBean.getUserId());
				replyReq.setJokesid(bean.getId());
				String type = "-1";
				// For example, tapping the third item gives which = 2, so the request is sent with
				// type "3". An index outside 0 to 4 would keep "-1".
				switch (which) {
				case 0:
					type = "1";
					break;
				case 1:
					type = "2";
					break;
				case 2:
					type = "3";
					break;
				case 3:
					type = "4";
					break;
				case 4:
					type = "5";
					break;

				default:
					break;
				}
				replyReq.setType(type);
				CommentReqJson replyReqJson = new CommentReqJson();
				replyReqJson.setActionName("com.hani.dgg.client.action.ReportAction$jokesReport");
				replyReqJson.setParameters(replyReq);
				Gson gson = new Gson();
				String reqStirng = gson.toJson(replyReqJson);
				doActionJb(reqStirng);
			}
		});
		builder.show();
	}
}
