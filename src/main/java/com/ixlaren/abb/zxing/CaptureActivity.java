/*
 * Hosts a CodeScanner on a layout that holds a preview SurfaceView. The camera is opened while the
 * screen is in front and released before it leaves.
 */
package com.ixlaren.abb.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

import com.ixlaren.abb.R;

/**
 * 扫一扫：扫二维码/条码，结果以 resultCode 1、extra "Code" 返回
 */
public class CaptureActivity extends Activity {

	private final int layout;
	private final int preview;
	CodeScanner scanner;

	public CaptureActivity() {
		this(R.layout.capture, R.id.capture_preview_view);
	}

	/** 换用别的界面布局(含预览用的 SurfaceView) */
	protected CaptureActivity(int layout, int preview) {
		this.layout = layout;
		this.preview = preview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// This must follow setContentView, because the preview view is looked up in that layout.
		scanner = new CodeScanner(this, (SurfaceView) findViewById(preview));
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanner.open();
	}

	@Override
	protected void onPause() {
		scanner.close();
		super.onPause();
	}
}
