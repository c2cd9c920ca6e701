/*
 * Shows a bottom sheet where the user picks a colour, a size and a quantity for the product passed
 * in through the intent. Each tap in one grid first re-enables every entry of the other grid, then
 * disables the entries whose colour–size pairing has a stock count of "0". Once both a colour and
 * a size are chosen, the matching pairing supplies the stock and price shown and caps the
 * quantity. The add and decrease buttons keep the quantity between 1 and `selectTotolNum`. A
 * result with request code 9 and result code 10 opens a confirmation dialog that can lead to the
 * order list.
 */
package com.ixlaren.abb.shopping.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.activity.OrderCategoryActivity;
import com.ixlaren.abb.shopping.adapter.SelectColorGridViewAdapter;
import com.ixlaren.abb.shopping.adapter.SelectSizeGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingDetailBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailCCBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailColorBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 加入购物车/立即购买
 */
public class JoinShoppingCartActivity extends Activity implements
		OnClickListener, OnItemClickListener {

	private TextView colorTv, sizeTv;
	private TextView text1;
	private TextView nameTv, priceTv, numberTv;
	private ImageView selectImg;
	private TextView countTv;
	private ImageView addImg, plusImg;
	private MeasuredGridView measuredGridView1, measuredGridView2;

	private SelectColorGridViewAdapter selectColorGridViewAdapter;
	private SelectSizeGridViewAdapter selectSizeGridViewAdapter;
	private ShoppingDetailBean shoppingDetailBean;
	private ImageView quitImg;
	private Button sureBtn;
	private Button shoppingCartBtn;
	/**
	 * Grid indexes of the chosen colour and size; -1 means nothing is chosen in that grid.
	 */
	private int colorPostion = -1;
	private int sizePostion = -1;
	/**
	 * Set to the index of the pairing whose colour and size names both match the current choice.
	 */
	private int colorNewItemColorListPostion = -1;// 选中组合在newItemColorList中的位置
	/**
	 * Upper bound for the add button. It starts as the product's total stock and is replaced by
	 * the pairing's count once both a colour and a size are chosen.
	 */
	private int selectTotolNum = 0;// 已选产品库存总数量
	private static int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示
		setContentView(R.layout.activity_joinshoppingcart);
		setFinishOnTouchOutside(true);// 设置窗口以外的地方可点击-退出
		// `init` dereferences this bean straight away, so the extra must be present.
		shoppingDetailBean = (ShoppingDetailBean) getIntent()
				.getSerializableExtra("shoppingBeanDetail");
		init();
	}

	private void init() {
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		//设置dialog的大小
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.BOTTOM;
		// With a 1920-pixel display the sheet is 1920 * 5 / 6 = 1600 pixels tall and anchored to
		// the bottom.
		lp.height = screenHeight * 5 / 6;// 设置dialog的高度
		getWindow().setAttributes(lp);
		quitImg = (ImageView) findViewById(R.id.quit_img);
		quitImg.setOnClickListener(this);
		sureBtn = (Button) findViewById(R.id.sure_btn);
		AppUtils.setFontsBtn(this, sureBtn);
		sureBtn.setOnClickListener(this);
		shoppingCartBtn = (Button) findViewById(R.id.shoppingCart_btn);
		AppUtils.setFontsBtn(this, shoppingCartBtn);
		shoppingCartBtn.setOnClickListener(this);
		text1 = (TextView) findViewById(R.id.text1);
		colorTv = (TextView) findViewById(R.id.color_tv);
		sizeTv = (TextView) findViewById(R.id.size_tv);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, colorTv);
		AppUtils.setFonts(this, sizeTv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		numberTv = (TextView) findViewById(R.id.numberCuCun_tv);
		AppUtils.setFonts(this, nameTv);
		AppUtils.setFonts(this, priceTv);
		AppUtils.setFonts(this, numberTv);
		selectImg = (ImageView) findViewById(R.id.select_img);
		countTv = (TextView) findViewById(R.id.number_tv);
		// The quantity is held only as the text of this view and is parsed back with
		// `Integer.parseInt` on every change.
		countTv.setText("1");
		AppUtils.setFonts(this, countTv);
		addImg = (ImageView) findViewById(R.id.add_img);
		addImg.setOnClickListener(this);
		plusImg = (ImageView) findViewById(R.id.plus_img);
		plusImg.setOnClickListener(this);
		measuredGridView1 = (MeasuredGridView) findViewById(R.id.colorGridview);
		measuredGridView1.setOnItemClickListener(this);
		measuredGridView2 = (MeasuredGridView) findViewById(R.id.sizeGridview);
		measuredGridView2.setOnItemClickListener(this);
		// Transparent selectors remove the grid's own highlight, so selection is shown only
		// through the adapters' `setPostion`.
		measuredGridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		measuredGridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 颜色适配器
		selectColorGridViewAdapter = new SelectColorGridViewAdapter(this);
		// 尺寸适配器
		selectSizeGridViewAdapter = new SelectSizeGridViewAdapter(this);
		measuredGridView1.setAdapter(selectColorGridViewAdapter);
		measuredGridView2.setAdapter(selectSizeGridViewAdapter);
		selectColorGridViewAdapter.setDataChanged(shoppingDetailBean
				.getColorList());
		selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean
				.getSizeList());
		nameTv.setText(shoppingDetailBean.getItem().getGoodsName());
		priceTv.setText(shoppingDetailBean.getItem().getGoodsPrice() + "金币");
		numberTv.setText("库存(" + shoppingDetailBean.getTotalNum() + ")");
		// The total stock arrives as a string, and a non-numeric value makes `parseInt` throw
		// here.
		selectTotolNum = Integer.parseInt(shoppingDetailBean.getTotalNum());// 转换item库存
		// 商品
		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(shoppingDetailBean.getItem()
						.getGoodsImage()),
				selectImg,
				ImageLoaderUtils.getDisplayImageOptions2(R.drawable.load1, 0));
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with the dialog exit animation on every close path,
		// including the dialog buttons.
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_img:
			finish();
			break;
		// `plus_img` lowers the quantity but never below 1; for example, 1 stays 1 and 3 becomes
		// 2.
		case R.id.plus_img:
			int count = Integer.parseInt(countTv.getText().toString());// 获取购买数量
			if (count > 1) {
				count--;
			}
			countTv.setText(count + "");
			break;
		case R.id.add_img:
			int count1 = Integer.parseInt(countTv.getText().toString());
			// The quantity may reach the stock but not pass it: with stock 3, a count of 2 becomes
			// 3, and a further tap only shows the toast.
			if (count1 >= selectTotolNum) {
				Toast.makeText(this, "数量不能大于库存量", Toast.LENGTH_SHORT).show();
			} else {
				count1++;
				countTv.setText(count1 + "");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9 with result code 10 triggers the order-submitted prompt; every other
		// result is ignored.
		if (requestCode == 9 && resultCode == 10) {
			showDialogSure();
		}
	}

	/**
	 * Reuses the shared confirm layout with its password field and label hidden. Both buttons
	 * dismiss the dialog and close this activity, and OK also opens `OrderCategoryActivity` first.
	 */
	private void showDialogSure() {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);// 设置窗口以外的地方可触摸取消
		dialog.setContentView(R.layout.mydialogsure);
		EditText passWordEt = (EditText) dialog.findViewById(R.id.password_et);
		passWordEt.setVisibility(View.GONE);
		TextView center_textview = (TextView) dialog
				.findViewById(R.id.center_textview);
		center_textview.setText("订单提交成功，是否进入订单管理");
		TextView password_textview = (TextView) dialog
				.findViewById(R.id.password_textview);
		password_textview.setVisibility(View.GONE);
		TextView dialog_button_quit = (TextView) dialog
				.findViewById(R.id.dialog_button_quit);
		TextView dialog_button_ok = (TextView) dialog
				.findViewById(R.id.dialog_button_ok);
		dialog.show();

		dialog_button_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				JoinShoppingCartActivity.this.finish();
			}
		});
		dialog_button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(JoinShoppingCartActivity.this,
						OrderCategoryActivity.class);
				startActivity(intent);
				JoinShoppingCartActivity.this.finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The colour and size branches mirror each other, differing only in which list is filtered
		// and which adapter is refreshed.
		switch (parent.getId()) {
		case R.id.colorGridview:
			// Resetting sizes first clears the disabled marks left by the previously chosen colour
			// before the new colour's marks are applied.
			setSizeIsNum();// 先把尺寸的可能性全部可选
			// Tapping the selected colour again deselects it and restores the total-stock label;
			// the size grid then stays fully enabled.
			if (colorPostion == position) {
				// 如果点过了一次 点第二次是取消选中状态
				numberTv.setText("库存(" + shoppingDetailBean.getTotalNum() + ")");// 库存
				// 取消颜色选择
				selectColorGridViewAdapter.setPostion(-1);
				colorPostion = -1;
			} else {
				colorPostion = position;
				selectColorGridViewAdapter.setPostion(position);

				// 判断该颜色下各尺寸是否有库存
				for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
						.size(); i++) {
					ShoppingDetailCCBean shoppingDetailCCBean = shoppingDetailBean
							.getNewItemColorList().get(i);
					// 该颜色下没有库存的尺寸
					if (shoppingDetailCCBean.getColorName().equals(
							shoppingDetailBean.getColorList().get(colorPostion)
									.getName())
							&& "0".equals(shoppingDetailCCBean.getCount())) {
						for (int j = 0; j < shoppingDetailBean.getSizeList()
								.size(); j++) {
							if (shoppingDetailCCBean.getSizeName()
									.equals(shoppingDetailBean.getSizeList()
											.get(j).getName())) {
								// 没有库存改为不能选择状态
								shoppingDetailBean.getSizeList().get(j)
										.setIsNum("1");
							}
						}
						// The adapter is refreshed for each zero-stock pairing found.
						selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean
								.getSizeList());
					}
				}
				// 如果尺寸选中过－判断该尺寸是否也有库存
				if (sizePostion != -1) {
					for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
							.size(); i++) {
						ShoppingDetailCCBean shoppingDetailCCBean = shoppingDetailBean
								.getNewItemColorList().get(i);
						// 颜色的名字 同时尺寸的名字也一样
						if (shoppingDetailCCBean.getColorName().equals(
								shoppingDetailBean.getColorList()
										.get(colorPostion).getName())
								&& shoppingDetailCCBean.getSizeName().equals(
										shoppingDetailBean.getSizeList()
												.get(sizePostion).getName())) {
							numberTv.setText("库存("
									+ shoppingDetailCCBean.getCount() + ")");
							priceTv.setText(shoppingDetailCCBean.getPrice()
									+ "金币");
							selectTotolNum = Integer
									.parseInt(shoppingDetailCCBean.getCount());// 转换库存
							//库存小于已选数量时，已选数量改为库存数
							//count 不能大于库存
							if(selectTotolNum>=0){
								if(Integer.parseInt(countTv.getText().toString())>=selectTotolNum){
									countTv.setText(selectTotolNum+"");
								}
							}else{
								countTv.setText(0+"");
							}
							//已选数量为0且有库存时，已选数量设为1
							if(Integer
									.parseInt(countTv.getText().toString())==0&&selectTotolNum>0){
								countTv.setText(1+"");
							}
							colorNewItemColorListPostion = i;
						}
					}
				}
			}
			break;
		case R.id.sizeGridview:
			// Resets every colour to selectable before the chosen size marks the out-of-stock
			// colours.
			setColorIsNum();

			// Tapping the selected size again deselects it and shows the total stock again.
			if (sizePostion == position) {
				numberTv.setText("库存(" + shoppingDetailBean.getTotalNum() + ")");// 库存
				selectSizeGridViewAdapter.setPostion(-1);
				sizePostion = -1;
			} else {
				sizePostion = position;
				selectSizeGridViewAdapter.setPostion(position);

				// 判断该尺寸下各颜色是否有库存
				for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
						.size(); i++) {
					ShoppingDetailCCBean shoppingDetailCCBean = shoppingDetailBean
							.getNewItemColorList().get(i);
					// 该尺寸下没有库存的颜色
					if (shoppingDetailCCBean.getSizeName().equals(
							shoppingDetailBean.getSizeList().get(sizePostion)
									.getName())
							&& "0".equals(shoppingDetailCCBean.getCount())) {
						for (int j = 0; j < shoppingDetailBean.getColorList()
								.size(); j++) {
							if (shoppingDetailCCBean.getColorName()
									.equals(shoppingDetailBean.getColorList()
											.get(j).getName())) {
								shoppingDetailBean.getColorList().get(j)
										.setIsNum("1");
							}
						}
						selectColorGridViewAdapter.setDataChanged(shoppingDetailBean
								.getColorList());
					}
				}

				// 如果颜色选中过－判断该颜色是否也有库存
				if (colorPostion != -1) {
					for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
							.size(); i++) {
						ShoppingDetailCCBean shoppingDetailCCBean = shoppingDetailBean
								.getNewItemColorList().get(i);
						// 颜色的名字同时尺寸的名字也一样
						if (shoppingDetailCCBean.getColorName().equals(
								shoppingDetailBean.getColorList()
										.get(colorPostion).getName())
								&& shoppingDetailCCBean.getSizeName().equals(
										shoppingDetailBean.getSizeList()
												.get(sizePostion).getName())) {
							numberTv.setText("库存("
									+ shoppingDetailCCBean.getCount() + ")");
							priceTv.setText(shoppingDetailCCBean.getPrice()
									+ "金币");
							selectTotolNum = Integer
									.parseInt(shoppingDetailCCBean.getCount());// 转换库存
							//库存小于已选数量时，已选数量改为库存数
							//count 不能大于库存
							if(selectTotolNum>=0){
								if(Integer.parseInt(countTv.getText().toString())>=selectTotolNum){
									countTv.setText(selectTotolNum+"");
								}
							}else{
								countTv.setText(0+"");
							}
							//已选数量为0且有库存时，已选数量设为1
							if(Integer
									.parseInt(countTv.getText().toString())==0&&selectTotolNum>0){
								countTv.setText(1+"");
							}
							colorNewItemColorListPostion = i;
						}
					}
				}
			}
			break;

		}
	}

	/**
	 * Sets every colour's flag to "0" (selectable) and hands the list back to the colour adapter
	 * so the grid redraws.
	 */
	private void setColorIsNum() {
		// 把颜色的可能性全部可选
		for (int i = 0; i < shoppingDetailBean.getColorList().size(); i++) {
			shoppingDetailBean.getColorList().get(i).setIsNum("0");
		}
		selectColorGridViewAdapter.setDataChanged(shoppingDetailBean
				.getColorList());
	}

	/**
	 * Sets every size's flag to "0" (selectable) and hands the list back to the size adapter so
	 * the grid redraws.
	 */
	private void setSizeIsNum() {
		// 把尺寸的可能性全部可选
		for (int i = 0; i < shoppingDetailBean.getSizeList().size(); i++) {
			shoppingDetailBean.getSizeList().get(i).setIsNum("0");
		}
		selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean
				.getSizeList());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the analytics session calls paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
