/*
 * Shows a small popup of three tap areas below an anchor view and turns taps on them into calls on
 * one OnItemSelected listener. The constructor inflates the layout and wires each area to onClick,
 * which maps the tapped view id to the left, center or right callback. The count text can be
 * changed at any time after construction.
 */
package com.ixlaren.abb.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlaren.abb.R;

/**
 * 圈子帖子的弹出菜单：收藏（带收藏数）、分享、举报
 */
public class ItemPopHomeWindow extends PopupWindow implements View.OnClickListener {

	private TextView likecount;
	private OnItemSelected onItemSelected;

	public interface OnItemSelected {
		/** 收藏 */
		void onLeftSelect();

		/** 举报 */
		void onRightSelect();

		/** 分享 */
		void onCenterSelect();
	}

	public ItemPopHomeWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.viewhome_popup, null), width, height);
		// Being focusable and outside-touchable, with a transparent background drawable, lets a
		// tap outside the popup or the back key dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		View view = getContentView();
		likecount = (TextView) view.findViewById(R.id.likecount);
		view.findViewById(R.id.relateleft).setOnClickListener(this);
		view.findViewById(R.id.relatecenter).setOnClickListener(this);
		view.findViewById(R.id.relateright).setOnClickListener(this);
	}

	/** 收藏数 */
	public void likeCout(String count) {
		likecount.setText(count);
	}

	public void setOnDeleteSelected(OnItemSelected onItemSelected) {
		this.onItemSelected = onItemSelected;
	}

	public void showPopWindowAsDropDown(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set do nothing.
		if (onItemSelected == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.relateleft:
			onItemSelected.onLeftSelect();
			break;
		case R.id.relatecenter:
			onItemSelected.onCenterSelect();
			break;
		case R.id.relateright:
			onItemSelected.onRightSelect();
			break;
		}
	}
}
