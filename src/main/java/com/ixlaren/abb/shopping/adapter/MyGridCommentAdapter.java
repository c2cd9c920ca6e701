/*
 * Reuses MyGridAdapter unchanged to show a review's attached pictures in a grid.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;

import com.ixlaren.abb.circle.adapter.MyGridAdapter;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;

import java.util.List;

/**评论图片（同圈子九宫格图片）*/
public class MyGridCommentAdapter extends MyGridAdapter {

	public MyGridCommentAdapter(List<AttachmentUrlBean> attachmentUrlBeans, Context context) {
		super(attachmentUrlBeans, context);
	}
}
