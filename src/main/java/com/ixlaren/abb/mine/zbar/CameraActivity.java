/*
 * Passes the zbar_capture layout and the cameraPreview view id to CaptureActivity's constructor
 * and adds nothing else.
 */
package com.ixlaren.abb.mine.zbar;

import com.ixlaren.abb.R;
import com.ixlaren.abb.zxing.CaptureActivity;

/**
 * 扫描物流单号条码，结果以 resultCode 1、extra "Code" 返回
 */
public class CameraActivity extends CaptureActivity {

	public CameraActivity() {
		super(R.layout.zbar_capture, R.id.cameraPreview);
	}
}
