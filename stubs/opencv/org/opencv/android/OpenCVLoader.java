/*
 * Stand-in for OpenCV's Android SDK 3.1 class of this name, which no registry serves in a form
 * that loads on this host. It loads the desktop natives of org.openpnp:opencv instead.
 */
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
	public static final String OPENCV_VERSION_3_1_0 = "3.1.0";

	private static boolean sLoaded = false;

	/**
	 * Loads the OpenCV natives that ship with org.openpnp:opencv. Returns false when they cannot
	 * be loaded on this machine.
	 */
	public static synchronized boolean initDebug() {
		if (!sLoaded) {
			try {
				nu.pattern.OpenCV.loadLocally();
				sLoaded = true;
			} catch (Throwable t) {
				sLoaded = false;
			}
		}
		return sLoaded;
	}

	/**
	 * There is no OpenCV Manager here: the natives are loaded in place and the callback is told
	 * the outcome.
	 */
	public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
		boolean loaded = initDebug();
		callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
		return loaded;
	}
}
