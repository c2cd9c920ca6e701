/*
 * An AlertDialog built from toast_view_alertdialog, where setView adds any view to the
 * dialog_Group container. The overrides only narrow the return type, so a chain of calls can still
 * reach setView.
 */
package com.ixlaren.abb.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlaren.abb.R;

/**
 * 带自定义内容（如日期滚轮）的提示框，样式同AlertDialog
 */
public class DataPickAlertDialog extends AlertDialog {

	public DataPickAlertDialog(Context context) {
		super(context, R.layout.toast_view_alertdialog);
	}

	@Override
	public DataPickAlertDialog builder() {
		// builder() must run before setView, because the inherited view field is assigned here.
		super.builder();
		return this;
	}

	@Override
	public DataPickAlertDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	/** 放入内容 */
	public DataPickAlertDialog setView(View contentView) {
		((LinearLayout) view.findViewById(R.id.dialog_Group)).addView(contentView);
		return this;
	}

	@Override
	public DataPickAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	@Override
	public DataPickAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}
}
