/*
 * Shows a pull-to-refresh page of parenting articles grouped into age categories. On create it
 * requests the category list, builds a horizontal strip of image tabs from it, then loads the
 * first category's articles. Tapping a tab sets circleId and reloads from page 1. Pulling down
 * resets page to 1 and pulling up increments it, both going through getChildGuide, whose response
 * replaces the article list on page 1 and appends to it otherwise. Tapping an article opens
 * ChildGuideDetailActivity with that article attached.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.ChildGuideAdapter;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.circle.bean.req.CollectReq;
import com.ixlaren.abb.circle.bean.req.CollectReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.bean.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class ChildGuideActivity extends BaseActivity implements
		PullScrollView.OnPullListener, AdapterView.OnItemClickListener {
	public HorizontalScrollView horizontalScrollview;
	private LinearLayout selectedImageLayout;
	private ChildGuideAdapter childGuideAdapter;
	private MeasuredListView measuredListView;
	private View appView;
	private PullScrollView scrollView;
	/**
	 * 1-based page number sent with every article request; refresh, tab taps and loadMore change
	 * it before each request.
	 */
	private int page = 1;
	/**
	 * Category id sent with article requests; empty until the category list arrives and the first
	 * one is chosen.
	 */
	private String circleId = "";
	private List<CategoryListBean> categoryListBeans = new ArrayList<CategoryListBean>();
	/**
	 * Articles gathered across pages, given to the adapter and indexed by onItemClick, so it must
	 * stay in row order.
	 */
	private List<ChildGuideBean> childGuideBeans = new ArrayList<ChildGuideBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_home_scolly,
				null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		appView = LayoutInflater.from(this).inflate(
				R.layout.activity_childguide, null);
		// The article content becomes the body of the pull view, so the pull header and footer
		// wrap it and trigger refresh and loadMore.
		scrollView.addBodyView(appView);
		setTitleText("育儿指南");
		showTitleLeftButton();
		appMainView.addView(view, layoutParams);
		scrollView.setOnPullListener(this);
		selectedImageLayout = (LinearLayout) appView
				.findViewById(R.id.selected_image_layout);
		horizontalScrollview = (HorizontalScrollView) appView
				.findViewById(R.id.horizontalScrollview);
		measuredListView = (MeasuredListView) appView
				.findViewById(R.id.measuredListViewNew);
		measuredListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		measuredListView.setOnItemClickListener(this);
		childGuideAdapter = new ChildGuideAdapter(this);
		measuredListView.setAdapter(childGuideAdapter);
		getAgeList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The CollectReq has no fields set, so the request only names the category-list action.
	 */
	private void getAgeList() {
		CollectReq collectReq = new CollectReq();
		CollectReqJson collectReqJson = new CollectReqJson();
		collectReqJson
				.setActionName("com.hani.dgg.client.action.ActivityAction$childHotList");
		collectReqJson.setParameters(collectReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(collectReqJson);
		getAgeListAction(reqString);
	}

	private void getAgeListAction(String reqString) {
		AppUtils.showDialog(ChildGuideActivity.this);
		try {
			ServerAdaptor server = ServerAdaptor
					.getInstance(ChildGuideActivity.this);
			server.doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ChildGuideActivity.this);
					}
					// The response data is turned into a string and parsed as a JSON array; the
					// parsed list replaces the field, and the tab click handlers read from it
					// later.
					categoryListBeans = new Gson().fromJson(returnObject
							.getData().toString(),
							new TypeToken<List<CategoryListBean>>() {
							}.getType());
					for (int i = 0; i < categoryListBeans.size(); i++) {
						// Copied into a final local so each tab's click handler keeps its own
						// index rather than the loop variable.
						final int location = i;
						View view = null;
						// The first tab uses the left layout, the last uses the right one, and the
						// others use the center one; with three categories that gives left,
						// center, right, and with one category i == 0 wins, so it gets the left
						// layout.
						if (i == 0) {
							view = LayoutInflater.from(ChildGuideActivity.this)
									.inflate(R.layout.childguide_item_left,
											selectedImageLayout, false);
						} else if (i == categoryListBeans.size() - 1) {
							view = LayoutInflater.from(ChildGuideActivity.this)
									.inflate(R.layout.childguide_item_right,
											selectedImageLayout, false);
						} else {
							view = LayoutInflater.from(ChildGuideActivity.this)
									.inflate(R.layout.childguide_item_center,
											selectedImageLayout, false);
						}
						TextView childGuideTv = (TextView) view
								.findViewById(R.id.childGuideTv);
						AppUtils.setFonts(ChildGuideActivity.this,
								childGuideTv);
						final ImageView childGuideImg = (ImageView) view
								.findViewById(R.id.childGuideImg);
						final ViewGroup.LayoutParams para = childGuideImg
								.getLayoutParams();
						// The first tab's image starts larger than the rest: below 720 px screen
						// width 100 versus 70, otherwise 200 versus 150, applied as layout pixel
						// sizes.
						if (i == 0) {
							if (AppUtils.getWidthPixels(ChildGuideActivity.this) < 720) {
								para.height = 100;
								para.width = 100;
							} else {
								para.height = 200;
								para.width = 200;
							}
						} else {
							if (AppUtils.getWidthPixels(ChildGuideActivity.this) < 720) {
								para.height = 70;
								para.width = 70;
							} else {
								para.height = 150;
								para.width = 150;
							}
						}
						childGuideImg.setLayoutParams(para);
						childGuideImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The tapped image is set to the same larger size the first tab
								// starts with.
								ViewGroup.LayoutParams para = childGuideImg
										.getLayoutParams();
								if (AppUtils.getWidthPixels(ChildGuideActivity.this) < 720) {
									para.height = 100;
									para.width = 100;
								} else {
									para.height = 200;
									para.width = 200;
								}
								childGuideImg.setLayoutParams(para);
								circleId = categoryListBeans.get(location)
										.getId();
								// Resetting to page 1 makes the response replace the list instead
								// of appending the new category's articles to the old one.
								page = 1;
								getChildGuide();
							}
						});
						childGuideTv.setText(categoryListBeans.get(i).getName());
						ImageLoaderUtils.getImageLoader().displayImage(
								AppUtils.pictureIsExist(categoryListBeans.get(
										i).getImg()), childGuideImg,
								ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
						selectedImageLayout.addView(view);
					}
					// Articles load only when at least one category came back; with an empty list
					// no article request is made and circleId stays empty.
					if (categoryListBeans.size() != 0) {
						circleId = categoryListBeans.get(0).getId();
						getChildGuide();
					}
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ChildGuideActivity.this);
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(ChildGuideActivity.this);
			}
		}
	}

	private void getChildGuide() {
		CollectReq collectReq = new CollectReq();
		// The request carries whatever circleId and page hold at this moment, so callers set both
		// before calling.
		collectReq.setCircleId(circleId);
		collectReq.setPage(page);
		CollectReqJson collectReqJson = new CollectReqJson();
		collectReqJson
				.setActionName("com.hani.dgg.client.action.ActivityAction$childHotCms");
		collectReqJson.setParameters(collectReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(collectReqJson);
		getChildGuideAction(reqString);
	}

	private void getChildGuideAction(String reqString) {
		AppUtils.showDialog(ChildGuideActivity.this);
		try {
			ServerAdaptor server = ServerAdaptor
					.getInstance(ChildGuideActivity.this);
			server.doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ChildGuideActivity.this);
					}
					List<ChildGuideBean> childGuideBeanList = new Gson()
							.fromJson(returnObject.getData().toString(),
									new TypeToken<List<ChildGuideBean>>() {
									}.getType());
					// Page 1 clears the list so a refresh or tab switch replaces its contents;
					// later pages append, e.g. page 2 items follow page 1 items.
					if (page == 1) {
						childGuideBeans.clear();
					}
					childGuideBeans.addAll(childGuideBeanList);
					childGuideAdapter.setDataChanged(childGuideBeans);
					// Both the header and the footer are reset on success and on error, so
					// whichever pull indicator started the request stops.
					scrollView.setheaderViewReset();
					scrollView.setfooterViewReset();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ChildGuideActivity.this);
					}
					scrollView.setheaderViewReset();
					scrollView.setfooterViewReset();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(ChildGuideActivity.this);
			}
		}
	}

	@Override
	public void refresh() {
		page = 1;
		getChildGuide();
	}

	@Override
	public void loadMore() {
		// Incremented before the request, so after page 2 has loaded the next pull asks for page
		// 3.
		page = page + 1;
		getChildGuide();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ChildGuideDetailActivity.class);
		// Position indexes childGuideBeans, the same list the adapter shows; the bean goes in as
		// an intent extra under the key childGuideBean.
		intent.putExtra("childGuideBean", childGuideBeans.get(position));
		startActivity(intent);
	}

}
