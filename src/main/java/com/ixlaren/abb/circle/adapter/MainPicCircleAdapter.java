/*
 * Shows a list of JokeBeanContent posts, each with a picture, the poster's nickname and a praise
 * count carrying a filled or empty icon. Tapping the picture opens CircleDetailActivity with the
 * bean attached. Tapping the count, once AppUtils.configLogin passes, builds a CollectReq and
 * wraps it with an action name. It is serialised with Gson and passed to doAction, which posts it
 * through ServerAdaptor while the shared AppUtils dialog is showing. On a reply of "1" or "2",
 * doAction edits the bean in place and calls notifyDataSetChanged, so getView redraws the new
 * count and icon.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.CollectReq;
import com.ixlaren.abb.circle.bean.req.CollectReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPicCircleAdapter extends BaseAdapter {

	private Context context;
	private List<JokeBeanContent> homeBeans;
	/**
	 * This is a field, so it is overwritten on every getView call and only refers to the row being
	 * bound at that moment. The click listeners use the captured bean and context rather than this
	 * field.
	 */
	ViewHolder1 viewHolder1;
	
	public MainPicCircleAdapter(Context context) {
		this.context = context;
		this.homeBeans = new ArrayList<JokeBeanContent>();
	}

	@Override
	public int getCount() {
		return homeBeans.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the bean itself, unlike the other adapters here, which return the position.
		return homeBeans.get(postion);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		final int PicPostion = postion;
		if(view==null){
			// Passing the parent with false applies the row layout's params without attaching the
			// view, because the AdapterView attaches it itself.
			view = LayoutInflater.from(context).inflate(R.layout.fragment_home_adapter, parent, false);
			viewHolder1 = new ViewHolder1();
			viewHolder1.Img = (ImageView) view.findViewById(R.id.home_img);
			viewHolder1.title = (TextView) view.findViewById(R.id.title_tv);
			AppUtils.setFonts(context, viewHolder1.title);
			viewHolder1.focusNum = (TextView) view.findViewById(R.id.endTimeTv);
			AppUtils.setFonts(context, viewHolder1.focusNum);
			view.setTag(viewHolder1);
		}else {
			viewHolder1 = (ViewHolder1) view.getTag();
		}
		final JokeBeanContent bean = homeBeans.get(PicPostion);
		// A null or empty count is written back into the shared bean as "0", so the count can
		// later be parsed as a number. For example, "" becomes "0", and a praise reply of "1" then
		// turns it into "1". Because "".equals(null) is false, the null test after it is still
		// reached safely.
		if("".equals(bean.getPraiseNumber()) || bean.getPraiseNumber()==null){
			bean.setPraiseNumber("0");
		}
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getJokesPic()), viewHolder1.Img, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		viewHolder1.title.setText(bean.getNickName());
		viewHolder1.focusNum.setText(bean.getPraiseNumber());
		
		// Only "1" gets the filled icon; null and any other value get the empty one. Each branch
		// sets bounds because setCompoundDrawables draws nothing without them.
		if(bean.getIsZan()!=null){
			if("1".equals(bean.getIsZan())){
				//赞
				Drawable left = context.getResources().getDrawable(R.drawable.zan_p);
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
				viewHolder1.focusNum.setCompoundDrawables(left, null, null, null);
			}else {
				//没赞
				Drawable left = context.getResources().getDrawable(R.drawable.zan_n);
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
				viewHolder1.focusNum.setCompoundDrawables(left, null, null, null);
			}
		}else {
			Drawable left = context.getResources().getDrawable(R.drawable.zan_n);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			viewHolder1.focusNum.setCompoundDrawables(left, null, null, null);
		}
		
		
		// Listeners are set again on every bind, so a recycled cell acts on its current bean, not
		// the one it was created for.
		viewHolder1.Img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, CircleDetailActivity.class);
				// This putExtra overload takes a Serializable or Parcelable, so JokeBeanContent
				// must be one of these for the call to compile.
				intent.putExtra("jokes", bean);
				context.startActivity(intent);
				
			}
		});
		viewHolder1.focusNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When configLogin returns false, no request is built or sent from this click.
				if(AppUtils.configLogin(context)){
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(bean.getId());
					// This relies on MyApplication.loginBean being set whenever the login check
					// above passes.
					collectReq.setUserId(MyApplication.loginBean.getUserId());
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson.setActionName("com.hani.dgg.client.action.PraiseAction$praise");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					// "zan" selects the praise branch in doAction. The "like" branch there, which
					// updates the collect count, is not triggered from this adapter.
					doAction(reqStirng, "zan", bean);
				}
			}
		});
		return view;
	}

	public void setDate(List<JokeBeanContent> list) {
		this.homeBeans = list;
		notifyDataSetChanged();
	}

	public class ViewHolder1{
		public ImageView Img;
		public TextView  title;
		public TextView  focusNum;
	}
	 /**
	  * 点赞是否
	  * @param reqString
	  * @param kind  zan/like
	  * @param bean
	  */
	private void doAction(String reqString, final String kind, final JokeBeanContent bean) {
		// The dialog is shown before posting. Success, error and a thrown AppException each
		// dismiss it if it is still showing.
		AppUtils.showDialog(context);
		 try {
	            ServerAdaptor.getInstance(context).doPostAction(reqString,
	                    new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
								AppUtils.dismiss(context);
							}
							// "1" is treated as the action being applied and "2" as it being
							// undone. Any other reply leaves the bean unchanged but still triggers
							// a redraw. For example, a count of "5" becomes "6" on "1" and "4" on
							// "2".
							String flag = returnObject.getData().toString();
							if(flag.equals("1")){
								if("zan".equals(kind)){
									bean.setIsZan("1");
									bean.setPraiseNumber((Integer.parseInt(bean.getPraiseNumber())+1)+"");
								}else if("like".equals(kind)){
									bean.setIsLike("1");
									bean.setCollectNumber((Integer.parseInt(bean.getCollectNumber())+1)+"");
									Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
								}
								
							}else if(flag.equals("2")){
								if("zan".equals(kind)){
									if(bean.getPraiseNumber()!=null){
										bean.setIsZan("0");
										bean.setPraiseNumber((Integer.parseInt(bean.getPraiseNumber())-1)+"");
									}
								}else if("like".equals(kind)){
									if(bean.getIsLike()!=null){
										bean.setIsLike("0");
										bean.setCollectNumber((Integer.parseInt(bean.getCollectNumber())-1)+"");
										Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
									
									}
								}
								
							}
							// Redraws every row, so the edited bean shows its new count and icon
							// on the next bind.
							notifyDataSetChanged();
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
								AppUtils.dismiss(context);
							}
						}
					});
		 } catch (AppException e) {
			 if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
					AppUtils.dismiss(context);
				}
	            // A failed post is only logged, and the bean keeps its previous state.
	            e.printStackTrace();
	        }
	}

}
