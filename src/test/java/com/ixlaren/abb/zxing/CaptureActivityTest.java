/*
 * Feeds synthetic preview frames to CaptureActivity through Robolectric's ShadowCamera. A blank
 * frame leaves the activity running. A frame with a QR code drawn into it makes the activity
 * finish with result code 1 and the decoded text in the "Code" extra.
 */
package com.ixlaren.abb.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** A 640x480 NV21 preview frame (the shadow camera's preview size), white, with the code drawn in it. */
	private static byte[] frame(BitMatrix code) {
		int w = 640, h = 480;
		// NV21 needs w*h luma bytes plus half as many chroma bytes: 640*480*3/2 = 460800.
		byte[] frame = new byte[w * h * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			// Luma bytes are set to 255 (white) and chroma bytes to 128 (no colour).
			frame[i] = (byte) (i < w * h ? 255 : 128);
		}
		// A null code skips the drawing and leaves a plain white frame.
		for (int y = 0; code != null && y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Dark modules are drawn at an offset of x 170, y 90. A 300×300 code then ends
					// at x 470 and y 390, inside the 640×480 frame.
					frame[(y + 90) * w + x + 170] = 0;
				}
			}
		}
		return frame;
	}

	@Test
	public void previewFrameWithQrCodeReturnsItsText() throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		ShadowCamera camera = shadowOf(activity.scanner.camera);

		camera.invokePreviewCallback(frame(null));
		assertFalse(activity.isFinishing());

		camera.invokePreviewCallback(frame(new QRCodeWriter().encode("优惠券 ABB-42", BarcodeFormat.QR_CODE, 300, 300,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"))));
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("优惠券 ABB-42", shadowOf(activity).getResultIntent().getStringExtra("Code"));
	}
}
