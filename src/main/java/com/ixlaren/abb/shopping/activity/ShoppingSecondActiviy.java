/*
 * Shows one shopping category's sub-categories and a paged product grid, using the category id
 * passed in the launching Intent. Both lists are requested as Gson-serialised JSON posted through
 * ServerAdaptor, and each response is parsed back into a list. Pull-to-refresh reloads page 1 and
 * pull-up loads the next page; each product response either replaces or extends the shared
 * shoppingList, which backs both the grid and item clicks. Three check boxes set the sort order
 * and a popup sets the age filter through a Handler message. Every such change resets pages to 1
 * and requests products again.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingTwolevelListAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.ShoppingSecondTypeListBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.ixlaren.abb.shopping.bean.req.ShoppingSecondTypeBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingSecondTypeBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for grid item clicks, PullScrollView pull events and all four
 * check boxes.
 */
public class ShoppingSecondActiviy extends BaseActivity implements
		AdapterView.OnItemClickListener, PullScrollView.OnPullListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Body layout placed inside the pull scroll view; every content view is looked up from it
	 * rather than from the activity's content view.
	 */
	private View appView;
	/**
	 * 下拉刷新的  scrollView
	 */
	private PullScrollView scrollView;	
	private MeasuredListView shoppingTopListView;
	private MeasuredGridView measuredGridView1;
	private ShoppingTwolevelListAdapter shoppingTwolevelListAdapter;
	/**
	 * Replaced as a whole by each sub-category response, not merged.
	 */
	private List<ShoppingSecondTypeListBean> shoppingSecondTypeListBeans = new ArrayList<ShoppingSecondTypeListBean>();
	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;
	/**
	 * Shared by the grid adapter and onItemClick, so a grid position is an index into this list
	 * and the two must stay in step.
	 */
	private List<ShoppingBean> shoppingList;// 商品
	private TextView text1;
	/**
	 * Null until a filter is picked, and sent as an empty age then; afterwards it holds the id of
	 * the chosen category entry.
	 */
	private String screen;		// 筛选条件 为年龄
	/**
	 * Null until a sort box is checked, and passed to the request as it stands.
	 */
	private String sortType;		// 排序条件
	private CheckBox xlCk;
	private CheckBox zxCk;
	private CheckBox jgCk;
	private CheckBox sxCk;
	private PopupWindow selectPopupWindow;// 筛选的窗体
	/**
	 * Refilled from Constants.categoryListBeans each time the popup opens; the handler indexes it
	 * with the selected row.
	 */
	private List<CategoryListBean> categoryListBeans;
	/**
	 * 页数
	 */
	private int pages = 1;
	/**
	 * Counts price-sort selections: an even count sorts descending with the down arrow, an odd one
	 * ascending. Example: first check with num 0 gives PriceDesc and num becomes 1, so the next
	 * selection gives PriceAsc.
	 */
	private int num = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflaters = getLayoutInflater();
		// fragment_shopping_scolly supplies the pull-to-refresh frame; activity_secondshopping is
		// added as its body, and the frame goes into appMainView from BaseActivity.
		View main = mInflaters.inflate(
				R.layout.fragment_shopping_scolly, null);
		scrollView = (PullScrollView) main.findViewById(R.id.scrollview);
		appView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_secondshopping, null);
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(main, layoutParams);

		// The title comes from the "name" extra; both requests read the category from the "id"
		// extra.
		setTitleText(getIntent().getStringExtra("name"));
		showTitleLeftButton();

		shoppingTopListView = (MeasuredListView) appView
				.findViewById(R.id.shoppingTopListView);
		// A transparent selector hides the default row highlight.
		shoppingTopListView.setSelector(new ColorDrawable(0));
		shoppingTwolevelListAdapter = new ShoppingTwolevelListAdapter(this);
		shoppingTopListView.setAdapter(shoppingTwolevelListAdapter);
		text1 = (TextView) appView.findViewById(R.id.text1);
		AppUtils.setFonts(this, text1);

		xlCk = (CheckBox) appView.findViewById(R.id.xlCk);
		zxCk = (CheckBox) appView.findViewById(R.id.zxCk);
		jgCk = (CheckBox) appView.findViewById(R.id.jgCk);
		sxCk = (CheckBox) appView.findViewById(R.id.sxCk);

		AppUtils.setFontsCk(this, xlCk);
		AppUtils.setFontsCk(this, zxCk);
		AppUtils.setFontsCk(this, jgCk);
		AppUtils.setFontsCk(this, sxCk);

		// These listeners also fire on programmatic setChecked calls, which onCheckedChanged
		// depends on to keep the sort boxes exclusive.
		xlCk.setOnCheckedChangeListener(this);
		zxCk.setOnCheckedChangeListener(this);
		jgCk.setOnCheckedChangeListener(this);
		sxCk.setOnCheckedChangeListener(this);
		
		
		
		measuredGridView1 = (MeasuredGridView) appView.findViewById(R.id.shoppingBottomGridview);
		measuredGridView1.setSelector(new ColorDrawable(0));
		measuredGridView1.setOnItemClickListener(this);
		shoppingBottomGridViewAdapter = new ShoppingBottomGridViewAdapter(this);
		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
		
		// Image loading is paused while the grid flings, but not during ordinary touch scrolling.
		measuredGridView1
				.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils
						.getImageLoader(), false, true));
		// The lists must exist before the first requests so that the callbacks have something to
		// fill.
		shoppingList = new ArrayList<ShoppingBean>();
		categoryListBeans = new ArrayList<CategoryListBean>();
		// Both requests start together and complete independently, in no set order.
		getSecondType();
		getShopping();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The cart button treats an empty user id as logged out and opens LoginActivity instead of
		// the cart.
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.searchImg:
			Intent intent = new Intent(ShoppingSecondActiviy.this,
					ShoppingSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.top_right_btn_imgs:
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intents = new Intent(ShoppingSecondActiviy.this,
						LoginActivity.class);
				intents.putExtra("login", "2");
				startActivity(intents);
			} else {
				Intent intents = new Intent(ShoppingSecondActiviy.this,
						MyShoppingCartActivity.class);
				startActivity(intents);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the product query from the current state: category id, page size "10", the age filter
	 * (empty when unset), sortType, user id and pages. Callers set pages before calling.
	 */
	private void getShopping() {
		// 得到所有分类下面的商品的显示
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		shoppingBeanReq.setParentTypeId(getIntent().getStringExtra("id"));
		shoppingBeanReq.setCount("10");
		if (screen == null) {
			shoppingBeanReq.setAge("");
		} else {
			shoppingBeanReq.setAge(screen);
		}
		shoppingBeanReq.setType(sortType);
		shoppingBeanReq.setUserId(MyApplication.loginBean.getUserId());
		shoppingBeanReq.setPage(pages);
		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson
				.setActionName("com.hani.dgg.client.action.ItemAction$findItemListByCondition");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getShoppingAction(reqString);
	}

	private void getShoppingAction(final String reqString) {
		// The shared dialog is shown here, and every outcome below dismisses it.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(
					reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if ((AppUtils.dialog.isShowing() && AppUtils.dialog != null)) {
								AppUtils.dismiss(ShoppingSecondActiviy.this);
							}
							// The response data is re-serialised to a string and parsed as a list
							// of ShoppingBean.
							List<ShoppingBean> shoppingListBeanList =((new Gson()).fromJson(
									returnObject.getData().toString(),
									new TypeToken<List<ShoppingBean>>() {
									}.getType()));
							// Page 1 replaces the list and later pages append. Example: a refresh
							// clears it to 10 items, then loadMore with pages 2 adds 10 more,
							// giving 20.
							if (pages == 1) {
								shoppingList.clear();
							}
							shoppingList.addAll(shoppingListBeanList);
							shoppingBottomGridViewAdapter.setDataChanged(shoppingList);

							/**
							 * 上拉或者下拉之后，停止动画
							 */
							if (pages == 1) {
								scrollView.setheaderViewReset();
							} else {
								scrollView.setfooterViewReset();
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if ((AppUtils.dialog.isShowing() && AppUtils.dialog != null)) {
								AppUtils.dismiss(ShoppingSecondActiviy.this);
							}
							Toast.makeText(ShoppingSecondActiviy.this,
									returnObject.getMessage(), Toast.LENGTH_SHORT).show();
							/**
							 * 上拉或者下拉之后，停止动画
							 */
							if (pages == 1) {
								scrollView.setheaderViewReset();
							} else {
								scrollView.setfooterViewReset();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if ((AppUtils.dialog.isShowing() && AppUtils.dialog != null)) {
				AppUtils.dismiss(this);
			}
			if (pages == 1) {
				scrollView.setheaderViewReset();
			} else {
				scrollView.setfooterViewReset();
			}
		}
	}

	/**
	 * Sub-categories are requested by parent id alone, with no paging.
	 */
	private void getSecondType() {
		// 得到二级分类
		ShoppingSecondTypeBeanReq shoppingSecondTypeBeanReq = new ShoppingSecondTypeBeanReq();
		shoppingSecondTypeBeanReq.setParentId(getIntent().getStringExtra("id"));
		ShoppingSecondTypeBeanReqJson shoppingSecondTypeBeanReqJson = new ShoppingSecondTypeBeanReqJson();
		shoppingSecondTypeBeanReqJson
				.setActionName("com.hani.dgg.client.action.ItemAction$secondType");
		shoppingSecondTypeBeanReqJson.setParameters(shoppingSecondTypeBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingSecondTypeBeanReqJson);
		getSecondTypeAction(reqString);
	}

	/**
	 * No dialog is opened here, yet both callbacks dismiss AppUtils.dialog if it is showing, which
	 * may be the one opened for the product request.
	 */
	private void getSecondTypeAction(final String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(
					reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if ((AppUtils.dialog.isShowing() && AppUtils.dialog != null)) {
								AppUtils.dismiss(ShoppingSecondActiviy.this);
							}
							shoppingSecondTypeListBeans =((new Gson()).fromJson(
									returnObject.getData().toString(),
									new TypeToken<List<ShoppingSecondTypeListBean>>() {
									}.getType()));
							shoppingTwolevelListAdapter.setDataChanged(shoppingSecondTypeListBeans);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if ((AppUtils.dialog.isShowing() && AppUtils.dialog != null)) {
								AppUtils.dismiss(ShoppingSecondActiviy.this);
							}
							Toast.makeText(ShoppingSecondActiviy.this,
									returnObject.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if ((AppUtils.dialog.isShowing() && AppUtils.dialog != null)) {
				AppUtils.dismiss(this);
			}
		}
	}

	/**
	 * Only grid clicks are handled; the tapped position selects the ShoppingBean, which is passed
	 * whole to the detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {

	 	case R.id.shoppingBottomGridview:
			Intent intent = new Intent(this, ShoppingDetailActivity.class);
			intent.putExtra("shoppingBean", shoppingList.get(position));
			startActivity(intent);
			break;
		}
	}

	/**
	 * With pages at 1, the response clears the list and resets the header.
	 */
	@Override
	public void refresh() {
		// 下拉刷新
		pages = 1;
		getShopping();
	}

	/**
	 * pages is raised before the request, so the response appends and resets the footer.
	 */
	@Override
	public void loadMore() {
		// 上拉加载
		pages++;
		getShopping();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unchecking the other boxes re-enters this method with isChecked false; because the newly
		// checked box is on, that branch does nothing. Unchecking the only checked sort box checks
		// it again, so once a sort is chosen one box stays on.
		switch (buttonView.getId()) {
		case R.id.xlCk:		// 销量
			if (isChecked) {
				zxCk.setChecked(false);
				jgCk.setChecked(false);
				sortType = "SalenumDesc";
				pages = 1;
				getShopping();
			} else {
				if (zxCk.isChecked() || jgCk.isChecked()) {

				} else {
					// Re-checking re-enters this method with isChecked true, which repeats the
					// page-1 sales-sort request.
					xlCk.setChecked(true);
				}
			}
			break;
		case R.id.zxCk:		//自行排序 id 为auto
			if (isChecked) {
				xlCk.setChecked(false);
				jgCk.setChecked(false);
				sortType = "auto";
				pages = 1;
				getShopping();
			} else {
				if (xlCk.isChecked() || jgCk.isChecked()) {

				} else {
					zxCk.setChecked(true);
				}
			}
			break;
		case R.id.jgCk:
			if (isChecked) {
				xlCk.setChecked(false);
				zxCk.setChecked(false);

				// The arrow drawable needs bounds set before setCompoundDrawables will draw it.
				if (num % 2 == 0) {		// 降序
					Drawable right = getResources().getDrawable(
							R.drawable.down);
					right.setBounds(0, 0, right.getMinimumWidth(),
							right.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, right, null);
					sortType = "PriceDesc";
					pages = 1;
					getShopping();
				} else {	// 升序
					Drawable right = getResources().getDrawable(R.drawable.up);
					right.setBounds(0, 0, right.getMinimumWidth(),
							right.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, right, null);
					sortType = "PriceAsc";
					pages = 1;
					getShopping();
				}
				num++;
			} else {
				// Reached when the checked price box is tapped again with no other sort box on.
				if (xlCk.isChecked() || zxCk.isChecked()) {

				} else {
					jgCk.setChecked(true);
					if (num % 2 == 0) {
						Drawable right = getResources().getDrawable(
								R.drawable.down);
						right.setBounds(0, 0, right.getMinimumWidth(),
								right.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, right, null);
						sortType = "PriceDesc";
						pages = 1;
						getShopping();
					} else {
						Drawable right = getResources().getDrawable(
								R.drawable.up);
						right.setBounds(0, 0, right.getMinimumWidth(),
								right.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, right, null);
						sortType = "PriceAsc";
						pages = 1;
						getShopping();
					}
					num++;
				}
			}
			break;
		// The filter box is kept checked and only opens the popup; the filter itself is applied in
		// the handler.
		case R.id.sxCk:
			/**
			 * 筛选
			 */
			sxCk.setChecked(true);
			initPopuWindow();
			break;
		}
	}

	/**
	 * A new popup is built on each call, and its list is copied from Constants so that row indexes
	 * match categoryListBeans. Because it is focusable and has a background drawable, touching
	 * outside closes it. It drops 3 pixels below the filter box.
	 */
	private void initPopuWindow() {
		View loginwindow = getLayoutInflater().inflate(R.layout.options, null);
		ListView listView = (ListView) loginwindow.findViewById(R.id.list);
		categoryListBeans.clear();
		categoryListBeans.addAll(Constants.categoryListBeans);
		OptionsAdapter optionsAdapter = new OptionsAdapter(this, handler,
				categoryListBeans);
		listView.setAdapter(optionsAdapter);
		selectPopupWindow = new PopupWindow(loginwindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.showAsDropDown(sxCk, 0, 3);
	}
	
	/**
	 * OptionsAdapter sends what 1 with "selIndex"; the chosen entry's name labels the filter box
	 * and its id becomes the age filter. Products then reload from page 1 and the popup closes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				int selIndex = data.getInt("selIndex");
				sxCk.setText(categoryListBeans.get(selIndex).getName());
				screen = categoryListBeans.get(selIndex).getId();
				pages = 1;
				getShopping();
				dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Expects initPopuWindow to have created selectPopupWindow first.
	 */
	public void dismiss() {
		selectPopupWindow.dismiss();
	}
}
