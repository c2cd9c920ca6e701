/*
 * Builds a full-width dialog at the bottom of the screen with an optional title, a column of
 * coloured text rows and a cancel row. builder() creates the views and the Dialog, so setTitle,
 * setCancelable, setCanceledOnTouchOutside and show all need it first. addSheetItem only queues
 * items, and show() turns the queue into rows. Tapping a row dismisses the dialog, then calls that
 * row's listener with its 1-based number and the value from setPostion.
 */
package com.ixlaren.abb.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlaren.abb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单
 * 点击第几项（从1开始）连同setPostion给的位置交给OnSheetItemClickListener
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private ScrollView sLayout_content;
	private LinearLayout lLayout_content;
	private boolean showTitle = false;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();
	/**
	 * Stays 0 unless setPostion is called. It is read at click time, so a later setPostion still
	 * takes effect.
	 */
	private int postion; // 调用方的列表位置，原样带回

	public enum SheetItemColor {
		/**
		 * Each constant holds a colour resource id, which show() resolves to the row's text
		 * colour.
		 */
		Blue(R.color.actionsheet_blue), Red(R.color.actionsheet_red), Black(R.color.black);

		private int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which, int postion);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// A minimum width of the full screen makes the sheet span edge to edge.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		// The cancel row only dismisses the dialog; no listener is called.
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Together with the MATCH_PARENT layout, this pins the window to the bottom at full width.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// The title stays hidden unless setTitle was called.
		if (!showTitle) {
			txt_title.setVisibility(View.GONE);
		}
		// Rows are 45dp high, for example 135px at a density of 3.
		int itemHeight = (int) (45 * context.getResources().getDisplayMetrics().density);
		// 项多时限制高度，可滚动
		if (sheetItemList.size() >= 7) {
			sLayout_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					context.getResources().getDisplayMetrics().heightPixels / 2));
		}
		for (int i = 0; i < sheetItemList.size(); i++) {
			// Numbering starts at 1, so the first row reports 1.
			final int which = i + 1;
			final SheetItem sheetItem = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			textView.setTextColor(context.getResources().getColor(sheetItem.color.colorRes));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the listener runs, so the listener can open another
					// dialog.
					dialog.dismiss();
					sheetItem.itemClickListener.onClick(which, postion);
				}
			});
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					itemHeight));
		}
		dialog.show();
	}

	/**
	 * One queued row: its text, colour and click listener.
	 */
	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}
}
