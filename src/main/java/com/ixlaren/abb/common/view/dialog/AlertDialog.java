/*
 * A centred dialog with an optional title, an optional message and up to two buttons. builder()
 * inflates the layout and hides every part; the setters reveal the parts they fill. show() chooses
 * button backgrounds by which buttons were set. A subclass can pass another layout, which must
 * have the same ids. Button taps dismiss the dialog first, then call the listener.
 */
package com.ixlaren.abb.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;

/**
 * 居中的提示框：标题、内容、一个或两个按钮；点按钮先关闭再回调
 */
public class AlertDialog {

	/**
	 * These fields are protected so subclasses can reach the inflated view, for example to add
	 * content.
	 */
	protected Context context;
	protected Dialog dialog;
	protected View view;
	private int layoutId;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this(context, R.layout.view_alertdialog);
	}

	/**
	 * The layout must contain txt_title, txt_msg, btn_neg, btn_pos, img_line and lLayout_bg, since
	 * builder() looks them all up.
	 */
	protected AlertDialog(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	public AlertDialog builder() {
		view = LayoutInflater.from(context).inflate(layoutId, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		// Everything starts hidden, so an unset title, message or button never shows.
		txt_title.setVisibility(View.GONE);
		txt_msg.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// Example: the 85% width below is 918px on a 1080px-wide screen.
		dialog.setContentView(view);
		// 宽度为屏幕的85%
		view.findViewById(R.id.lLayout_bg).setLayoutParams(new FrameLayout.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * The listener must not be null, because the click handler calls it directly.
	 */
	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	/**
	 * With both buttons set, they get left and right backgrounds and a divider line. With one
	 * button set, it gets the single-button background. With neither set, no buttons show.
	 */
	public void show() {
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		} else if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		dialog.show();
	}
}
