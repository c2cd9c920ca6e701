/*
 * Feeds camera preview frames to ZXing one at a time. On the first frame that decodes, it beeps
 * and finishes the calling screen with the text. open() and surfaceCreated() may come in either
 * order; each records its half, the camera or the surface, and startPreview only starts once both
 * exist.
 */
package com.ixlaren.abb.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.ixlaren.abb.R;

import java.io.IOException;

/**
 * 扫码：相机预览帧交给 zxing 解码，解出后响一声，把结果交回调用的界面(resultCode 1，extra "Code")
 * CaptureActivity 和 CameraActivity 共用；界面 onResume 时 open()，onPause 时 close()
 */
public class CodeScanner implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private final Activity activity;
	private final SurfaceHolder holder;
	private final MultiFormatReader reader = new MultiFormatReader();
	Camera camera;
	private int width;
	private int height;
	private boolean hasSurface;

	public CodeScanner(Activity activity, SurfaceView preview) {
		this.activity = activity;
		holder = preview.getHolder();
		holder.addCallback(this);
	}

	/** 打开相机，预览帧逐帧解码 */
	public void open() {
		try {
			camera = Camera.open();
			Camera.Size size = camera.getParameters().getPreviewSize();
			width = size.width;
			height = size.height;
			// Turns only the on-screen preview to portrait. Frames still arrive in the sensor's
			// landscape layout, which is why decode rotates them.
			camera.setDisplayOrientation(90);
			// A one-shot callback delivers a single frame, so frames never queue up behind a slow
			// decode. onPreviewFrame asks for the next frame after each failure.
			camera.setOneShotPreviewCallback(this);
			startPreview();
		} catch (RuntimeException e) {
			// 没有相机或相机被占用
			Toast.makeText(activity, R.string.msg_camera_framework_bug, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}

	public void close() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		if (camera != null && hasSurface) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		String text = decode(data);
		if (text == null) {
			// 没解出，等下一帧
			if (camera != null) {
				// camera is null once close() has run, so no new frame is requested after the
				// screen pauses.
				camera.setOneShotPreviewCallback(this);
			}
			return;
		}
		try {
			new ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		} catch (RuntimeException e) {
			// 没有声音也照样返回结果
		}
		activity.setResult(1, new Intent().putExtra("Code", text));
		activity.finish();
	}

	/** 解码一帧 NV21 预览图(只用亮度，转成竖屏方向，条码才能横着扫)，解不出返回 null */
	private String decode(byte[] data) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Turns the luminance plane a quarter turn clockwise. In a 4 by 3 frame, pixel x
				// 0, y 0 lands at index 2, the end of the new 3-wide first row.
				rotated[x * height + height - y - 1] = data[y * width + x];
			}
		}
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after both success and failure, so each frame starts from a freshly reset
			// reader.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
