/*
 * Shows a baby guide: a horizontal strip of age categories loaded from the server, a detail area
 * built from the selected category's content, and a grid of recommended shopping categories.
 * Creation starts the category request. Its success callback picks the category whose name equals
 * the age computed from the logged-in infant's birthday, stores that category's circleId, and
 * requests its guide. Tapping a strip item replaces circleId and reloads the guide, and tapping a
 * grid item opens the shopping result screen. onResume rebuilds the header from
 * MyApplication.loginBean, so profile edits show up when the user comes back.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.circle.bean.req.CollectReq;
import com.ixlaren.abb.circle.bean.req.CollectReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.HorizontalListView;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.adapter.BabyGuideTopAdapter;
import com.ixlaren.abb.home.bean.BabyGuideBean;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.activity.MyAccountBabyUpdateActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSecondResultActivity;
import com.ixlaren.abb.shopping.adapter.ShoppingTwolevelAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingSecondTypeBean;

import java.util.ArrayList;
import java.util.List;

public class BabyGuideActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	
	private RelativeLayout itemMine;
	private HorizontalListView listView;
	private BabyGuideTopAdapter babyGuideTopAdapter;
	
	private ImageView ivInfo;
	private View appView;
	private LinearLayout llDetail;
	private MeasuredGridView measuredGridView;
	/**
	 * Id of the selected category, set before every getChildGuide call, which copies it into the
	 * request.
	 */
	private String circleId="";
	private ShoppingTwolevelAdapter shoppingTwolevelAdapter;

	private TextView babyInfoTv;
	private TextView text1;
	private TextView babyBirthdayTv;
	/**
	 * Replaced by each category response; strip positions index straight into this list, so the
	 * adapter and this field must come from the same response.
	 */
	private List<CategoryListBean> categoryListBeans=new ArrayList<CategoryListBean>();
	private List<ChildGuideBean>childGuideBeans=new ArrayList<ChildGuideBean>();
	/**
	 * Last guide response; grid clicks read its recommend list by position, matching what was
	 * handed to shoppingTwolevelAdapter.
	 */
	private BabyGuideBean babyGuideBean=new BabyGuideBean();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = LayoutInflater.from(this).inflate(R.layout.activity_babyguide,null);
		setTitleText("宝宝指南");
		showTitleLeftButton();
		// The inflated layout goes into the base activity's container; the view lookups below
		// search appView, not the activity window.
		appMainView.addView(appView,layoutParams);
		
		babyInfoTv=(TextView) appView.findViewById(R.id.babyInfoTv);
		babyBirthdayTv=(TextView) appView.findViewById(R.id.babyBirthdayTv);
		text1=(TextView) appView.findViewById(R.id.text1);
		AppUtils.setFonts(this, babyInfoTv);
		AppUtils.setFonts(this, babyBirthdayTv);
		AppUtils.setFonts(this, text1);
		
		ivInfo=(ImageView) appView.findViewById(R.id.ivInfo);
		
		llDetail=(LinearLayout) appView.findViewById(R.id.llDetial);
		measuredGridView = (MeasuredGridView) appView.findViewById(R.id.measuredGridView);
		measuredGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		measuredGridView.setOnItemClickListener(this);
		shoppingTwolevelAdapter=new ShoppingTwolevelAdapter(this);
		measuredGridView.setAdapter(shoppingTwolevelAdapter);
		itemMine = (RelativeLayout) appView.findViewById(R.id.itemMine);
		itemMine.setOnClickListener(this);
		listView= (HorizontalListView) appView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		babyGuideTopAdapter = new BabyGuideTopAdapter(this);
		listView.setAdapter(babyGuideTopAdapter);
		// Runs only from onCreate, so the category strip loads once per activity instance and is
		// not refreshed on resume.
		getAgeList();
	}
	@Override
	protected void onResume() {
		super.onResume();

		// The "name：age" text needs both nickname and birthday to be neither empty nor null; the
		// "".equals form cannot throw when a value is null.
		if(!"".equals(MyApplication.loginBean.getInfantNickName())&& MyApplication.loginBean.getInfantNickName()!=null&&!"".equals(MyApplication.loginBean.getInfantBirthday())&& MyApplication.loginBean.getInfantBirthday()!=null){
			babyInfoTv.setText(MyApplication.loginBean.getInfantNickName()+"："+AppUtils.getAge(MyApplication.loginBean.getInfantBirthday()));
		}else{
			babyInfoTv.setText("暂无信息");
		}
		// The birthday line is decided on its own, so a birthday with no nickname still shows here
		// while the line above shows the placeholder.
		if(!"".equals(MyApplication.loginBean.getInfantBirthday())&& MyApplication.loginBean.getInfantBirthday()!=null){
			babyBirthdayTv.setText("宝宝生日："+MyApplication.loginBean.getInfantBirthday());
		}else{
			babyBirthdayTv.setText("暂无宝宝信息");
		}
		// Reloaded on every resume so a changed photo appears after editing; default_avatar is the
		// placeholder.
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()), ivInfo,ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 1000));
	}
	/**处理点击事件*/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.itemMine:
				// An empty userId counts as logged out and goes to login with the extra
				// "login"="1". Otherwise the baby profile editor opens with request code 0, which
				// onActivityResult checks.
				if("".equals(MyApplication.loginBean.getUserId())){
					Intent intent1=new Intent(this,LoginActivity.class);
					intent1.putExtra("login", "1");
					startActivity(intent1);
				}else{
					Intent intent=new Intent(this,MyAccountBabyUpdateActivity.class);
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.top_left_btn_image:
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * The category list request sends an empty CollectReq as its parameters, serialized with Gson
	 * together with the action name.
	 */
	private void getAgeList() {
		CollectReq collectReq = new CollectReq();
		CollectReqJson collectReqJson = new CollectReqJson();
		collectReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$childGuideList");
		collectReqJson.setParameters(collectReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(collectReqJson);
		getAgeListAction(reqString);
	}
	private void getAgeListAction(String reqString) {
		// The progress dialog is shown before posting; the success, error and AppException paths
		// each dismiss it if it is still showing.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
								AppUtils.dismiss(BabyGuideActivity.this);
							}
							Gson gson=new Gson();
							// The response data is parsed as a JSON array of CategoryListBean and
							// replaces the list wholesale.
							categoryListBeans=gson.fromJson(returnObject.getData().toString(), new TypeToken<List<CategoryListBean>>(){}.getType());
							babyGuideTopAdapter.setDataChanged(categoryListBeans);
							// The loop never breaks, so the last matching name wins. If entries 2
							// and 5 both equal the computed age, 5 is selected; with no match the
							// index stays 0.
							int postion=0;
							for (int i = 0; i < categoryListBeans.size(); i++) {
								if (categoryListBeans.get(i).getCircleName().equals(AppUtils.getAge(MyApplication.loginBean.getInfantBirthday()))) {
									postion=i;
								
								}
							}
							babyGuideTopAdapter.setSelectIndex(postion);
							// With an empty list no guide is requested and circleId keeps its old
							// value, though the adapter was still told to select index 0.
							if (categoryListBeans.size()!=0) {
								circleId=categoryListBeans.get(postion).getCircleId();
								getChildGuide();
							}
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
								AppUtils.dismiss(BabyGuideActivity.this);
							}
						}
					});

		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
				AppUtils.dismiss(this);
			}
		}
	
	}
	private void getChildGuide() {
		// Old detail views are removed before the request because initChildGuideDetail only
		// appends. Without this, switching categories would stack content.
		llDetail.removeAllViews();
		CollectReq collectReq = new CollectReq();
		collectReq.setCircleId(circleId);
		CollectReqJson collectReqJson = new CollectReqJson();
		collectReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$childGuideCms");
		collectReqJson.setParameters(collectReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(collectReqJson);
		getChildGuideAction(reqString);
	}
	private void getChildGuideAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
								AppUtils.dismiss(BabyGuideActivity.this);
							}
							Gson gson=new Gson();
							// The response data is parsed as one BabyGuideBean object. The grid is
							// refilled from its recommend list before the detail views are built.
							babyGuideBean=gson.fromJson(returnObject.getData().toString(), new TypeToken<BabyGuideBean>(){}.getType());
							childGuideBeans.clear();
							shoppingTwolevelAdapter.setDataChanged(babyGuideBean.getReCommend());
							initChildGuideDetail(babyGuideBean);
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
								AppUtils.dismiss(BabyGuideActivity.this);
							}
						}
					});

		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
				AppUtils.dismiss(this);
			}
		}
	
	}
	private void initChildGuideDetail(BabyGuideBean babyGuideBean) {
		// A null content array leaves the detail area empty, since getChildGuide already removed
		// the previous views.
		if (babyGuideBean.getContent()!=null) {
		for (int i = 0; i < babyGuideBean.getContent().length; i++) {
			if (babyGuideBean.getContent()[i].contains("http://")) {
				ImageView iv=newImageView(babyGuideBean.getContent()[i].trim());
				llDetail.addView(iv, layoutParams);
			}else{
				TextView tv=newTextView(babyGuideBean.getContent()[i]);
				AppUtils.setFonts(this, tv);
				llDetail.addView(tv, layoutParams);
			}
		}
		}
	}
	private TextView newTextView(String content) {
		// A small layout is inflated for each paragraph, and only its tvDetial view is returned.
		TextView tv=(TextView) getLayoutInflater().inflate(R.layout.layout_text_detial, null).findViewById(R.id.tvDetial);
		tv.setText(content);
		return tv;
	}
	private ImageView newImageView(String path) {
		ImageView iv=(ImageView) getLayoutInflater().inflate(R.layout.layout_image_detial, null).findViewById(R.id.ivDetail);
		// On screens narrower than 720 pixels the image is stretched with FIT_XY; wider screens
		// keep the scale type set in the layout.
		if (AppUtils.getWidthPixels(this)<720) {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		ImageLoaderUtils.getImageLoader().displayImage(path, iv, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		return iv;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listView:
			// Selection, scroll and redraw are updated first; then circleId is taken from the same
			// position in categoryListBeans and the guide reloads.
			babyGuideTopAdapter.setSelectIndex(position);
			listView.setSelection(position);
			babyGuideTopAdapter.notifyDataSetChanged();
			circleId=categoryListBeans.get(position).getCircleId();
			getChildGuide();
			break;
		case R.id.measuredGridView:
			Intent intent = new Intent(this,ShoppingSecondResultActivity.class);
			// Grid items are cast to ShoppingSecondTypeBean, and their gcId and gcName are passed
			// as the "id" and "name" extras.
			intent.putExtra("id", ((ShoppingSecondTypeBean) babyGuideBean.getReCommend().get(position)).getGcId());
			intent.putExtra("name", ((ShoppingSecondTypeBean) babyGuideBean.getReCommend().get(position)).getGcName());
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the profile editor launch. A result code of 10 together with
		// loginBean flag "1" opens SuccessActivity, whose title includes the coin amount from
		// getBackGlod.
		if (requestCode==0&&resultCode==10) {
			if ("1".equals(MyApplication.loginBean.getFlag())) {
				Intent intent = new Intent(this, SuccessActivity.class);
				intent.putExtra("title", "宝宝资料设置成功  +"+MyApplication.loginBean.getBackGlod()+"金币");
				intent.putExtra("content", "金币已领取成功，请注意查收哦！");
				startActivity(intent);
			}
		}
	}
	
	
	
}
