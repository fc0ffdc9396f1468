/*
 * Stand-in for OpenCV's Android SDK 3.1 class of this name (see OpenCVLoader). A failed load
 * closes the activity that asked for it, since it cannot read tags without OpenCV.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
	protected Context mAppContext;

	public BaseLoaderCallback(Context AppContext) {
		mAppContext = AppContext;
	}

	@Override
	public void onManagerConnected(int status) {
		if (status != SUCCESS && mAppContext instanceof Activity) {
			((Activity) mAppContext).finish();
		}
	}
}
