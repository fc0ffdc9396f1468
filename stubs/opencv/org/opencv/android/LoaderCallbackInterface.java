/*
 * Stand-in for OpenCV's Android SDK 3.1 interface of this name (see OpenCVLoader).
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
	int SUCCESS = 0;
	int INIT_FAILED = 0xff;

	void onManagerConnected(int status);
}
