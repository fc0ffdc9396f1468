/*
 * Stand-in for OpenCV's Android SDK 3.1 class of this name (see OpenCVLoader): matToBitmap done
 * in Java. Takes 8-bit Mats of 1 (grey), 3 (RGB) or 4 (RGBA) channels, as the SDK does.
 */
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

	public static void matToBitmap(Mat mat, Bitmap bmp) {
		if (mat == null || bmp == null) {
			throw new IllegalArgumentException("mat and bmp must not be null");
		}
		int width = mat.cols();
		int height = mat.rows();
		int channels = mat.channels();
		if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)) {
			throw new IllegalArgumentException("mat must be 8-bit with 1, 3 or 4 channels");
		}
		if (bmp.getWidth() != width || bmp.getHeight() != height) {
			throw new IllegalArgumentException("bitmap size differs from the mat's");
		}
		byte[] data = new byte[width * height * channels];
		Mat continuous = mat.isContinuous() ? mat : mat.clone();
		continuous.get(0, 0, data);
		int[] pixels = new int[width * height];
		for (int i = 0, p = 0; i < pixels.length; i++, p += channels) {
			int r = data[p] & 0xff;
			if (channels == 1) {
				pixels[i] = Color.rgb(r, r, r);
			} else {
				int a = channels == 4 ? data[p + 3] & 0xff : 0xff;
				pixels[i] = Color.argb(a, r, data[p + 1] & 0xff, data[p + 2] & 0xff);
			}
		}
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
