/*
 * Adds nothing to ChooseImgRebateAdapter; WriteJokeActivity creates this type for post images.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;

/**
 * 发帖添加附件图片Adapter（同晒单选图，最后一项为添加按钮）
 */
public class AttachmentChooseAdapter extends ChooseImgRebateAdapter {

	public AttachmentChooseAdapter(Context context) {
		super(context);
	}
}
