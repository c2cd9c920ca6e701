/*
 * Shows a bottom-anchored dialog-style screen for exchanging an ordered item: the user picks a
 * color and/or size variant and a quantity, and the choice goes back to the caller as a one-item
 * cart list. The product detail comes in the "shoppingBeanDetail" extra, while the "number" and
 * "price" extras give the ceilings for quantity and unit price. init fills the views and calls
 * setColorOrSize, which hides unused spec rows and flags options with zero stock. Grid taps then
 * update colorPostion and sizePostion, flag zero-stock options in the other grid, and, once a
 * variant matches, copy its stock, price, name and image into the views and record its index. The
 * quantity lives only as text in countTv, which the plus, minus and confirm handlers all parse;
 * confirm validates the choice and finishes with result code 10.
 */
package com.ixlaren.abb.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.shopping.adapter.SelectColorGridViewAdapter;
import com.ixlaren.abb.shopping.adapter.SelectSizeGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailCCBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailColorBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品换货
 */
public class ApplicationSelectOperationActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView quitImg; // 退出按钮
	private Button sureBtn; // 确定按钮
	private RelativeLayout relative3; // 颜色布局
	private RelativeLayout relative4; // 尺码布局
	private TextView buyTv; // 购买选项
	private TextView colorTv; // 颜色
	private TextView sizeTv; // 尺码
	private TextView textView1; // 数量
	private TextView purchasesCountTv; // 限购数量
	private TextView nameTv; // 商品名称
	private TextView priceTv; // 商品价格
	private TextView numberTv; // 库存
	private ImageView selectImg; // 商品图片
	private TextView countTv; // 数量
	private ImageView addImg; // 加按钮
	private ImageView plusImg; // 减按钮

	private MeasuredGridView measuredGridView1; // 颜色列表
	private MeasuredGridView measuredGridView2; // 尺码列表
	private SelectColorGridViewAdapter selectColorGridViewAdapter; // 颜色适配器
	private SelectSizeGridViewAdapter selectSizeGridViewAdapter; // 尺码适配器

	/**
	 * Static, so it is shared by all instances; each init call overwrites it with the current
	 * display height.
	 */
	private static int screenHeight;

	/**
	 * -1 means no color is chosen. The confirm button insists on a value other than -1 whenever
	 * the color list is non-empty; sizePostion follows the same rule for sizes.
	 */
	private int colorPostion = -1; // 选中颜色索引
	private int sizePostion = -1; // 选中尺码索引

	/**
	 * Index into getNewItemColorList of the variant that was last resolved. It stays -1 until a
	 * variant is pinned, and the confirm handler reads price, name, image and id from this entry.
	 */
	private int colorNewItemColorListPostion = -1; // 根据颜色尺码，选中货物在集合中的索引
	/**
	 * Ceiling for the add button. It starts as the product's total stock and is replaced by a
	 * variant's count once a variant is resolved.
	 */
	private int selectTotolNum = 0;// 根据商品详情选中货物的库存
	private ShoppingDetailBean shoppingDetailBean; // 商品详情

	/**
	 * The "shoppingBeanDetail" extra must be present, because init dereferences it immediately.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_applicationselectoperation);
		// A touch outside the window closes the screen through finish(), so the custom exit
		// animation also plays in that case.
		setFinishOnTouchOutside(true);
		shoppingDetailBean = (ShoppingDetailBean) getIntent()
				.getSerializableExtra("shoppingBeanDetail");
		this.init();
	}

	private void init() {

		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight(); // 获取屏幕高度
		WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		// Integer math multiplies before dividing; for example, a 1920-pixel display gives 1920 *
		// 5 / 6 = 1600 pixels of window height.
		lp.height = screenHeight * 5 / 6;
		getWindow().setAttributes(lp);

		quitImg = (ImageView) this.findViewById(R.id.quit_img); // 退出按钮
		quitImg.setOnClickListener(this);

		sureBtn = (Button) this.findViewById(R.id.sure_btn); // 确定按钮
		sureBtn.setOnClickListener(this);
		AppUtils.setFontsBtn(this, sureBtn);

		relative3 = (RelativeLayout) this.findViewById(R.id.rl3); // 颜色布局
		relative4 = (RelativeLayout) this.findViewById(R.id.rl4); // 尺码布局

		buyTv = (TextView) this.findViewById(R.id.buy_tv); // 购买选项
		colorTv = (TextView) this.findViewById(R.id.color_tv); // 颜色
		sizeTv = (TextView) this.findViewById(R.id.size_tv); // 尺码
		textView1 = (TextView) this.findViewById(R.id.textView1); // 数量
		purchasesCountTv = (TextView) this.findViewById(R.id.purchasesCountTv); // 限购数量
		AppUtils.setFonts(this, buyTv);
		AppUtils.setFonts(this, colorTv);
		AppUtils.setFonts(this, sizeTv);
		AppUtils.setFonts(this, textView1);
		AppUtils.setFonts(this, purchasesCountTv);

		nameTv = (TextView) this.findViewById(R.id.name_tv); // 商品名称
		priceTv = (TextView) this.findViewById(R.id.price_tv); // 商品价格
		numberTv = (TextView) this.findViewById(R.id.numberCuCun_tv); // 库存
		AppUtils.setFonts(this, nameTv);
		AppUtils.setFonts(this, priceTv);
		AppUtils.setFonts(this, numberTv);

		// The limit label shows only for a limit number that is neither empty nor null. The same
		// test guards the limit check on the add button.
		if ("".equals(shoppingDetailBean.getLimitNumber())
				|| shoppingDetailBean.getLimitNumber() == null) {
			purchasesCountTv.setVisibility(View.GONE);
		} else {
			purchasesCountTv.setVisibility(View.VISIBLE);
			purchasesCountTv.setText("限购("
					+ shoppingDetailBean.getLimitNumber() + ")");
		}

		selectImg = (ImageView) this.findViewById(R.id.select_img); // 商品图片

		countTv = (TextView) this.findViewById(R.id.number_tv); // 数量
		// Quantity starts at 1. Every later clamp and button handler reads this text back with
		// Integer.parseInt, so it must always hold a plain integer.
		countTv.setText("1");
		AppUtils.setFonts(this, countTv);

		addImg = (ImageView) this.findViewById(R.id.add_img); // 加按钮
		addImg.setOnClickListener(this);

		plusImg = (ImageView) this.findViewById(R.id.plus_img); // 减按钮
		plusImg.setOnClickListener(this);

		measuredGridView1 = (MeasuredGridView) this
				.findViewById(R.id.colorGridview); // 颜色列表
		measuredGridView1.setOnItemClickListener(this);
		measuredGridView2 = (MeasuredGridView) this
				.findViewById(R.id.sizeGridview); // 尺码列表
		measuredGridView2.setOnItemClickListener(this);

		measuredGridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		measuredGridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		selectColorGridViewAdapter = new SelectColorGridViewAdapter(this);
		selectSizeGridViewAdapter = new SelectSizeGridViewAdapter(this);

		measuredGridView1.setAdapter(selectColorGridViewAdapter);
		measuredGridView2.setAdapter(selectSizeGridViewAdapter);

		// Both adapters receive their full lists even when a list is empty; setColorOrSize then
		// hides the row that has nothing to choose.
		selectColorGridViewAdapter.setDataChanged(shoppingDetailBean
				.getColorList());
		selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean
				.getSizeList());

		nameTv.setText(shoppingDetailBean.getItem().getGoodsName());
		priceTv.setText("￥" + shoppingDetailBean.getItem().getGoodsPrice());
		numberTv.setText("库存(" + shoppingDetailBean.getSumStorage() + ")");
		// getSumStorage must be a decimal integer string, or parseInt throws here. Using the total
		// lets the add button count up before any variant is chosen.
		selectTotolNum = Integer.parseInt(shoppingDetailBean.getSumStorage());

		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(shoppingDetailBean.getItem()
						.getGoodsImage()), selectImg,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));

		// This runs last because it may overwrite the stock, name, price, image and quantity that
		// were just set from the product-level data.
		this.setColorOrSize();
	}

	// 设置显示的规格
	private void setColorOrSize() {
		// Only the one-dimension and no-dimension cases are handled here. When both colors and
		// sizes exist, nothing is pre-flagged, and flags are computed on each grid tap instead.
		if (shoppingDetailBean.getColorList().size() != 0
				&& shoppingDetailBean.getSizeList().size() == 0) {
			relative4.setVisibility(View.GONE);
			for (int i = 0; i < shoppingDetailBean.getNewItemColorList().size(); i++) {
				ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
						.getNewItemColorList().get(i);
				// A variant whose count is the string "0" marks every color with the same name
				// with isNum "1". The adapter is refreshed after each such variant.
				if ("0".equals(shoppingDetailCCBean.getCount())) {
					for (int j = 0; j < shoppingDetailBean.getColorList()
							.size(); j++) {
						if (shoppingDetailCCBean.getColorName().equals(
								((ShoppingDetailColorBean) shoppingDetailBean.getColorList().get(j))
										.getName())) {
							((ShoppingDetailColorBean) shoppingDetailBean.getColorList().get(j))
									.setIsNum("1");
						}
					}
					selectColorGridViewAdapter.setDataChanged(shoppingDetailBean
							.getColorList());
				}
			}
		}
		// Mirror of the colors-only case: the color row is hidden and sizes are flagged by
		// matching size names.
		if (shoppingDetailBean.getColorList().size() == 0
				&& shoppingDetailBean.getSizeList().size() != 0) {
			relative3.setVisibility(View.GONE);
			for (int i = 0; i < shoppingDetailBean.getNewItemColorList().size(); i++) {
				ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
						.getNewItemColorList().get(i);
				if ("0".equals(shoppingDetailCCBean.getCount())) {
					for (int j = 0; j < shoppingDetailBean.getSizeList().size(); j++) {
						if (shoppingDetailCCBean.getSizeName().equals(
								((ShoppingDetailColorBean) shoppingDetailBean.getSizeList().get(j))
										.getName())) {
							((ShoppingDetailColorBean) shoppingDetailBean.getSizeList().get(j))
									.setIsNum("1");
						}
					}
					selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean
							.getSizeList());
				}
			}
		}
		// With no colors and no sizes, the first variant stands for the whole product. The variant
		// list must therefore be non-empty, and index 0 is recorded so confirm works without any
		// grid tap.
		if (shoppingDetailBean.getColorList().size() == 0
				&& shoppingDetailBean.getSizeList().size() == 0) {
			relative3.setVisibility(View.GONE);
			relative4.setVisibility(View.GONE);
			ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
					.getNewItemColorList().get(0);
			numberTv.setText("库存(" + shoppingDetailCCBean.getCount() + ")");

			ImageLoaderUtils.getImageLoader().displayImage(
					AppUtils.pictureIsExist(shoppingDetailCCBean.getImage()),
					selectImg,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
			nameTv.setText(shoppingDetailCCBean.getGoodsName());
			priceTv.setText("￥" + shoppingDetailCCBean.getPrice());
			selectTotolNum = Integer.parseInt(shoppingDetailCCBean.getCount());
			// The quantity is clamped to the stock. With quantity 5 and stock 3 it becomes 3; with
			// quantity 1 and stock 0 it becomes 0; a negative stock forces 0.
			if (selectTotolNum >= 0) {
				if (Integer.parseInt(countTv.getText().toString()) >= selectTotolNum) {
					countTv.setText(new StringBuilder(String
							.valueOf(selectTotolNum)).toString());
				}
			} else {
				countTv.setText("0");
			}
			// A quantity clamped to 0 goes back to 1 when stock is positive; for example, quantity
			// 0 with stock 4 becomes 1.
			if (Integer.parseInt(countTv.getText().toString()) == 0
					&& selectTotolNum > 0) {
				countTv.setText("1");
			}
			colorNewItemColorListPostion = 0;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(): 0 gives the next screen no enter animation, while dialog_exit
		// animates this window out.
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_img:
			this.finish();
			break;
		// Decrements the quantity with a floor of 1. A quantity already at 0 after a stock clamp
		// stays 0.
		case R.id.plus_img:
			int count1 = Integer.parseInt(countTv.getText().toString());
			if (count1 > 1) {
				count1 = count1 - 1;
			}
			countTv.setText(new StringBuilder(String.valueOf(count1)).toString());
			break;
		// Three ceilings are checked in order, and the first one hit shows its toast and leaves
		// the switch without incrementing. For example, with limit 2, stock 10, "number" 3 and
		// quantity 2, the limit toast appears.
		case R.id.add_img:
			int count2 = Integer.parseInt(countTv.getText().toString());
			if (!"".equals(shoppingDetailBean.getLimitNumber())
					&& shoppingDetailBean.getLimitNumber() != null) {
				if (count2 >= Integer.parseInt(shoppingDetailBean
						.getLimitNumber())) {
					Toast.makeText(
							this,
							"限购数量不能大于"
									+ shoppingDetailBean.getLimitNumber() + "件",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Compared against either the total stock or the resolved variant's count, whichever
			// was stored last.
			if (count2 >= selectTotolNum) {
				Toast.makeText(this, "数量不能大于库存量", Toast.LENGTH_SHORT).show();
				break;
			}
			// The "number" extra must be an integer string; the quantity may not go past it.
			if (count2 >= Integer.parseInt(this.getIntent().getStringExtra(
					"number"))) {
				Toast.makeText(this, "数量不能大于购买数量", Toast.LENGTH_SHORT).show();
				break;
			}

			count2 = count2 + 1;
			countTv.setText(new StringBuilder(String.valueOf(count2)).toString());

			break;
		// Validation order is color chosen, size chosen, quantity positive, price not higher. Each
		// failure shows a toast and keeps the screen open.
		case R.id.sure_btn:
			if (shoppingDetailBean.getColorList().size() == 0
					|| colorPostion != -1) {
				if (shoppingDetailBean.getSizeList().size() == 0
						|| sizePostion != -1) {
					// Rejects "0" and negative values; the text is otherwise parsed as an integer.
					if (countTv.getText().toString().equals("0")
							|| Integer.parseInt(countTv.getText().toString()) < 0) {
						Toast.makeText(this, "数量不能为0", Toast.LENGTH_SHORT).show();
					} else {
						// The new unit price comes from the recorded variant and is compared with
						// the "price" extra. An equal price passes; only a strictly higher one is
						// refused.
						double newPrice = Double
								.parseDouble(((ShoppingDetailCCBean) shoppingDetailBean
										.getNewItemColorList()
										.get(colorNewItemColorListPostion))
										.getPrice());
						double oldPrice = Double.parseDouble(this.getIntent()
								.getStringExtra("price"));
						if (newPrice > oldPrice) {
							Toast.makeText(this, "换货的价格不能大于原有的货物",
									Toast.LENGTH_SHORT).show();
							// This break leaves the whole switch, so no result is set and the
							// screen stays open.
							break;
						}

						ShoppingCartListBean shoppingCartListBean = new ShoppingCartListBean();
						shoppingCartListBean.setStoreId(shoppingDetailBean
								.getItem().getStoreId());
						shoppingCartListBean.setStoreName(shoppingDetailBean
								.getItem().getStoreName());
						int countTotal = Integer.parseInt(countTv.getText()
								.toString());
						double num = Double
								.parseDouble(((ShoppingDetailCCBean) shoppingDetailBean
										.getNewItemColorList()
										.get(colorNewItemColorListPostion))
										.getPrice());

						// The total is quantity times unit price, turned into a string by
						// concatenation; for example, 2 × 59.5 gives "119.0".
						shoppingCartListBean.setTotalPrice(countTotal * num + "");

						List<ShoppingCartBean> shoppingCartBeans = new ArrayList<ShoppingCartBean>();
						ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
						// The cart entry gets an empty id.
						shoppingCartBean.setId("");
						shoppingCartBean
								.setGoodsName(((ShoppingDetailCCBean) shoppingDetailBean
										.getNewItemColorList()
										.get(colorNewItemColorListPostion))
										.getGoodsName());
						shoppingCartBean.setGoodsImage(((ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList()
								.get(colorNewItemColorListPostion)).getImage());
						shoppingCartBean.setGoodsNum(new StringBuilder(String
								.valueOf(countTotal)).toString());
						shoppingCartBean.setGoodsPrice(((ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList()
								.get(colorNewItemColorListPostion)).getPrice());
						shoppingCartBean.setSizeName(((ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList()
								.get(colorNewItemColorListPostion))
								.getSizeName());
						shoppingCartBean.setColorName(((ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList()
								.get(colorNewItemColorListPostion))
								.getColorName());
						// The store id and name come from the product item, not from the chosen
						// variant.
						shoppingCartBean.setStore(shoppingDetailBean.getItem()
								.getStoreId());
						shoppingCartBean.setStoreName(shoppingDetailBean
								.getItem().getStoreName());
						shoppingCartBean.setGoodsId(((ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList()
								.get(colorNewItemColorListPostion)).getId());
						shoppingCartBean.setGoodsImageMax(shoppingDetailBean
								.getItem().getGoodsImageMax());

						shoppingCartBeans.add(shoppingCartBean);
						shoppingCartListBean.setCartList(shoppingCartBeans);
						Intent i = new Intent();
						i.putExtra("shoppingCartListBean", shoppingCartListBean);
						// The caller gets result code 10 and reads the cart list from the
						// "shoppingCartListBean" extra; finish() then plays the exit animation.
						setResult(10, i);
						this.finish();
					}
				} else {
					Toast.makeText(this, "请选择尺寸", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on which grid was tapped.
		switch (parent.getId()) {
		case R.id.colorGridview:
			// Clears every size flag before recomputing it for the new color, so flags from an
			// earlier color do not remain. On deselect this leaves all sizes unflagged.
			this.setSizeIsNum();
			// Tapping the chosen color again clears the choice and shows the product-level stock
			// and price again.
			if (colorPostion == position) { // 点击了已经选中的颜色
				numberTv.setText("库存(" + shoppingDetailBean.getSumStorage()
						+ ")");
				priceTv.setText("￥" + shoppingDetailBean.getItem()
						.getGoodsPrice());
				selectColorGridViewAdapter.setPostion(-1);
				colorPostion = -1;
			} else {
				// When sizes exist, a color alone cannot pin a variant, so it only flags sizes and
				// waits for a size unless one is already chosen.
				if (shoppingDetailBean.getSizeList().size() != 0) {

					colorPostion = position;
					selectColorGridViewAdapter.setPostion(position);

					for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
							.size(); i++) {
						ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList().get(i);
						if (shoppingDetailCCBean.getColorName().equals(
								((ShoppingDetailColorBean) shoppingDetailBean.getColorList()
										.get(colorPostion)).getName())) {
							// Flags each size whose variant with this color has a count of "0".
							if ("0".equals(shoppingDetailCCBean.getCount())) {
								for (int j = 0; j < shoppingDetailBean
										.getSizeList().size(); j++) {
									if (shoppingDetailCCBean.getSizeName()
											.equals(((ShoppingDetailColorBean) shoppingDetailBean
													.getSizeList().get(j))
													.getName())) {
										((ShoppingDetailColorBean) shoppingDetailBean.getSizeList().get(j))
												.setIsNum("1");
									}
								}
								selectSizeGridViewAdapter
										.setDataChanged(shoppingDetailBean
												.getSizeList());
							}
						}
					}

					// Only with a size also chosen can a single variant match both names; its data
					// replaces what is shown.
					if (sizePostion != -1) {
						for (int i = 0; i < shoppingDetailBean
								.getNewItemColorList().size(); i++) {
							ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
									.getNewItemColorList().get(i);
							if (shoppingDetailCCBean.getColorName().equals(
									((ShoppingDetailColorBean) shoppingDetailBean.getColorList()
											.get(colorPostion)).getName())
									&& shoppingDetailCCBean
											.getSizeName()
											.equals(((ShoppingDetailColorBean) shoppingDetailBean
													.getSizeList()
													.get(sizePostion))
													.getName())) {
								numberTv.setText("库存("
										+ shoppingDetailCCBean.getCount() + ")");
								ImageLoaderUtils
										.getImageLoader()
										.displayImage(
												AppUtils.pictureIsExist(shoppingDetailCCBean
														.getImage()),
												selectImg,
												ImageLoaderUtils
														.getDisplayImageOptions(R.drawable.load1));
								nameTv.setText(shoppingDetailCCBean
										.getGoodsName());
								priceTv.setText("￥"
										+ shoppingDetailCCBean.getPrice());
								// Same clamp as in setColorOrSize, now against this variant's
								// count.
								selectTotolNum = Integer
										.parseInt(shoppingDetailCCBean
												.getCount());
								if (selectTotolNum >= 0) {
									if (Integer.parseInt(countTv.getText()
											.toString()) >= selectTotolNum) {
										countTv.setText(new StringBuilder(
												String.valueOf(selectTotolNum))
												.toString());
									}
								} else {
									countTv.setText("0");
								}
								if (Integer.parseInt(countTv.getText()
										.toString()) == 0
										&& selectTotolNum > 0) {
									countTv.setText("1");
								}
								// Recorded so the confirm handler uses this variant.
								colorNewItemColorListPostion = i;
							}
						}
					}

				} else {
					// Without sizes, the color alone identifies the variant. The loop does not
					// break, so if several entries share the color name, the last one wins.
					colorPostion = position;
					selectColorGridViewAdapter.setPostion(position);
					for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
							.size(); i++) {
						ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList().get(i);
						if (shoppingDetailCCBean.getColorName().equals(
								((ShoppingDetailColorBean) shoppingDetailBean.getColorList()
										.get(colorPostion)).getName())) {
							numberTv.setText("库存("
									+ shoppingDetailCCBean.getCount() + ")");
							ImageLoaderUtils.getImageLoader().displayImage(
									AppUtils.pictureIsExist(shoppingDetailCCBean
											.getImage()),
									selectImg,
									ImageLoaderUtils
											.getDisplayImageOptions(R.drawable.load1));
							nameTv.setText(shoppingDetailCCBean.getGoodsName());
							priceTv.setText("￥"
									+ shoppingDetailCCBean.getPrice());
							selectTotolNum = Integer
									.parseInt(shoppingDetailCCBean.getCount());
							if (selectTotolNum >= 0) {
								if (Integer
										.parseInt(countTv.getText().toString()) >= selectTotolNum) {
									countTv.setText(new StringBuilder(
											String.valueOf(selectTotolNum))
											.toString());
								}
							} else {
								countTv.setText("0");
							}
							if (Integer.parseInt(countTv.getText().toString()) == 0
									&& selectTotolNum > 0) {
								countTv.setText("1");
							}
							colorNewItemColorListPostion = i;
						}
					}
				}
			}
			break;
		// The size grid mirrors the color grid with the roles of color and size swapped.
		case R.id.sizeGridview:
			// Clears every color flag before recomputing it for the new size.
			this.setColorIsNum();
			if (sizePostion == position) {
				numberTv.setText("库存(" + shoppingDetailBean.getSumStorage()
						+ ")");
				priceTv.setText("￥" + shoppingDetailBean.getItem()
						.getGoodsPrice());
				selectSizeGridViewAdapter.setPostion(-1);
				sizePostion = -1;
			} else {
				if (shoppingDetailBean.getColorList().size() != 0) {
					sizePostion = position;
					selectSizeGridViewAdapter.setPostion(position);
					for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
							.size(); i++) {
						ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList().get(i);
						// Size match and zero count are tested in one condition; matching variants
						// flag their colors.
						if (shoppingDetailCCBean.getSizeName().equals(
								((ShoppingDetailColorBean) shoppingDetailBean.getSizeList()
										.get(sizePostion)).getName())
								&& "0".equals(shoppingDetailCCBean.getCount())) {
							for (int j = 0; j < shoppingDetailBean
									.getColorList().size(); j++) {
								if (shoppingDetailCCBean.getColorName().equals(
										((ShoppingDetailColorBean) shoppingDetailBean.getColorList()
												.get(j)).getName())) {
									((ShoppingDetailColorBean) shoppingDetailBean.getColorList().get(j))
											.setIsNum("1");
								}
							}
							selectColorGridViewAdapter
									.setDataChanged(shoppingDetailBean
											.getColorList());
						}
					}

					// A variant is pinned only when a color is also chosen.
					if (colorPostion != -1) {
						for (int i = 0; i < shoppingDetailBean
								.getNewItemColorList().size(); i++) {
							ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
									.getNewItemColorList().get(i);
							if (shoppingDetailCCBean.getColorName().equals(
									((ShoppingDetailColorBean) shoppingDetailBean.getColorList()
											.get(colorPostion)).getName())
									&& shoppingDetailCCBean
											.getSizeName()
											.equals(((ShoppingDetailColorBean) shoppingDetailBean
													.getSizeList()
													.get(sizePostion))
													.getName())) {
								numberTv.setText("库存("
										+ shoppingDetailCCBean.getCount() + ")");
								ImageLoaderUtils
										.getImageLoader()
										.displayImage(
												AppUtils.pictureIsExist(shoppingDetailCCBean
														.getImage()),
												selectImg,
												ImageLoaderUtils
														.getDisplayImageOptions(R.drawable.load1));
								nameTv.setText(shoppingDetailCCBean
										.getGoodsName());
								priceTv.setText("￥"
										+ shoppingDetailCCBean.getPrice());
								selectTotolNum = Integer
										.parseInt(shoppingDetailCCBean
												.getCount());
								if (selectTotolNum >= 0) {
									if (Integer.parseInt(countTv.getText()
											.toString()) >= selectTotolNum) {
										countTv.setText(new StringBuilder(
												String.valueOf(selectTotolNum))
												.toString());
									}
								} else {
									countTv.setText("0");
								}
								if (Integer.parseInt(countTv.getText()
										.toString()) == 0
										&& selectTotolNum > 0) {
									countTv.setText("1");
								}
								// Recorded so the confirm handler uses this variant.
								colorNewItemColorListPostion = i;
							}
						}
					}
				} else {
					// Without colors, the size alone identifies the variant, and the last match in
					// the list wins.
					sizePostion = position;
					selectSizeGridViewAdapter.setPostion(position);
					for (int i = 0; i < shoppingDetailBean.getNewItemColorList()
							.size(); i++) {
						ShoppingDetailCCBean shoppingDetailCCBean = (ShoppingDetailCCBean) shoppingDetailBean
								.getNewItemColorList().get(i);
						if (shoppingDetailCCBean.getSizeName().equals(
								((ShoppingDetailColorBean) shoppingDetailBean.getSizeList()
										.get(sizePostion)).getName())) {
							numberTv.setText("库存("
									+ shoppingDetailCCBean.getCount() + ")");
							ImageLoaderUtils.getImageLoader().displayImage(
									AppUtils.pictureIsExist(shoppingDetailCCBean
											.getImage()),
									selectImg,
									ImageLoaderUtils
											.getDisplayImageOptions(R.drawable.load1));
							nameTv.setText(shoppingDetailCCBean.getGoodsName());
							priceTv.setText("￥"
									+ shoppingDetailCCBean.getPrice());
							selectTotolNum = Integer
									.parseInt(shoppingDetailCCBean.getCount());
							if (selectTotolNum >= 0) {
								if (Integer
										.parseInt(countTv.getText().toString()) >= selectTotolNum) {
									countTv.setText(new StringBuilder(
											String.valueOf(selectTotolNum))
											.toString());
								}
							} else {
								countTv.setText("0");
							}
							if (Integer.parseInt(countTv.getText().toString()) == 0
									&& selectTotolNum > 0) {
								countTv.setText("1");
							}
							colorNewItemColorListPostion = i;
						}
					}

				}
			}
			break;
		}
	}

	// 设置颜色数量为0
	private void setColorIsNum() {
		// Resets the flags that setColorOrSize or earlier size taps set to "1", then refreshes the
		// grid. It runs on every size tap.
		for (int i = 0; i < shoppingDetailBean.getColorList().size(); i++) {
			((ShoppingDetailColorBean) shoppingDetailBean.getColorList().get(i)).setIsNum("0");
		}
		selectColorGridViewAdapter.setDataChanged(shoppingDetailBean
				.getColorList());
	}

	// 设置尺码数量为0
	private void setSizeIsNum() {
		// Resets the flags that setColorOrSize or earlier color taps set to "1", then refreshes
		// the grid. It runs on every color tap.
		for (int i = 0; i < shoppingDetailBean.getSizeList().size(); i++) {
			((ShoppingDetailColorBean) shoppingDetailBean.getSizeList().get(i)).setIsNum("0");
		}
		selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean
				.getSizeList());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls are paired with the lifecycle so that the
		// analytics library can time this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
