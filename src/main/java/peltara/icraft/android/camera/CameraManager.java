package peltara.icraft.android.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import peltara.icraft.android.ui.CaptureActivity;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Vars;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for CaptureActivity and runs its preview turned to portrait. Every preview
 * frame (NV21) is kept as the last frame and handed to the activity's decoder.
 * <br>
 * CaptureActivity may stop and close the camera from the decoder's background thread, so the
 * methods that touch the camera are synchronized.
 */
public class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	/**
	 * DecoderTask turns the frame by 90 degrees and crops the viewfinder with a 40 px margin, so
	 * the preview's short side becomes the width of that crop. 480 leaves room for the largest
	 * viewfinder box (384 + 80).
	 */
	private static final int MIN_PREVIEW_SHORT_SIDE = 480;
	private static final int WANTED_PREVIEW_WIDTH = 640;
	private static final int WANTED_PREVIEW_HEIGHT = 480;

	private final Activity mActivity;
	private final CaptureActivity mCaptureActivity;

	private Camera mCamera = null;
	private boolean mPreviewing = false;
	private byte[] mLastPreviewImage = null;

	private final Handler mAutoFocusHandler;

	private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (data == null)
				return;
			// The camera gives a new buffer for each frame, so the reference can be kept as it is.
			mLastPreviewImage = data;
			mCaptureActivity.callTakePictureTask(data);
		}
	};

	private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			DLog.v(TAG, "onAutoFocus : " + success);
		}
	};

	public CameraManager(Activity activity, CaptureActivity captureActivity) {
		mActivity = activity;
		mCaptureActivity = captureActivity;

		mAutoFocusHandler = new Handler(mActivity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				autoFocusAndRearm();
			}
		};
	}

	/**
	 * Opens the back camera, picks its preview size and sets Vars.PREVIEW_WIDTH, PREVIEW_HEIGHT and
	 * preview_format from it. The camera stays closed when this throws.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (mCamera == null) {
			// Camera.open() gives the first back-facing camera, or null when there is none.
			mCamera = Camera.open();
			if (mCamera == null) {
				throw new IOException("No back-facing camera");
			}
		}

		try {
			Camera.Parameters parameters = mCamera.getParameters();
			Camera.Size previewSize = findPreviewSize(parameters);
			if (previewSize != null) {
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				mCamera.setParameters(parameters);
			}

			// Read back what the camera took, which is what the frames will be.
			parameters = mCamera.getParameters();
			Vars.PREVIEW_WIDTH = parameters.getPreviewSize().width;
			Vars.PREVIEW_HEIGHT = parameters.getPreviewSize().height;
			Vars.preview_format = parameters.getPreviewFormat();
			DLog.d(TAG, "Preview : " + Vars.PREVIEW_WIDTH + "x" + Vars.PREVIEW_HEIGHT + ", format : " + Vars.preview_format);

			mCamera.setPreviewDisplay(holder);
			// The screen is portrait while the sensor is landscape.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewCallback(mPreviewCallback);
		} catch (IOException e) {
			closeDriver();
			throw e;
		} catch (RuntimeException e) {
			closeDriver();
			throw e;
		}
	}

	/**
	 * Of the offered sizes with a short side of at least MIN_PREVIEW_SHORT_SIDE, the one nearest to
	 * 640x480; when none is that big, the largest offered. null keeps the camera's own size.
	 */
	private Camera.Size findPreviewSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty())
			return null;

		Camera.Size best = null;
		int bestDiff = Integer.MAX_VALUE;
		Camera.Size largest = null;
		for (Camera.Size size : sizes) {
			if (largest == null || size.width * size.height > largest.width * largest.height) {
				largest = size;
			}
			if (Math.min(size.width, size.height) < MIN_PREVIEW_SHORT_SIDE)
				continue;
			int diff = Math.abs(size.width - WANTED_PREVIEW_WIDTH) + Math.abs(size.height - WANTED_PREVIEW_HEIGHT);
			if (diff < bestDiff) {
				best = size;
				bestDiff = diff;
			}
		}
		return (best != null) ? best : largest;
	}

	public synchronized void startPreview() {
		if (mCamera != null && !mPreviewing) {
			mCamera.startPreview();
			mPreviewing = true;
		}
	}

	public synchronized void stopPreview() {
		mAutoFocusHandler.removeMessages(0);
		if (mCamera != null && mPreviewing) {
			mCamera.stopPreview();
			mPreviewing = false;
		}
	}

	/**
	 * The last preview frame is kept; only resetLastPreviewImage drops it.
	 */
	public synchronized void closeDriver() {
		mAutoFocusHandler.removeMessages(0);
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
		mPreviewing = false;
	}

	/**
	 * "torch" or "off". A camera without a flash, or without that mode, is left as it is.
	 */
	public synchronized void setFlash(String flashMode) {
		if (mCamera == null)
			return;

		try {
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> supportedModes = parameters.getSupportedFlashModes();
			if (supportedModes != null && supportedModes.contains(flashMode)) {
				parameters.setFlashMode(flashMode);
				mCamera.setParameters(parameters);
			}
		} catch (RuntimeException e) {
			DLog.e(TAG, "setFlash(" + flashMode + ") : " + e.toString());
		}
	}

	/**
	 * Focuses now and again every Vars.autoFocusDelay while the preview runs. A second call starts
	 * the cycle over instead of adding one; without a running preview it does nothing.
	 */
	public synchronized void startAutofocus() {
		mAutoFocusHandler.removeMessages(0);
		autoFocusAndRearm();
	}

	/**
	 * One focus now, for a touch on the screen.
	 */
	public synchronized void startTouchAutofocus() {
		if (mCamera != null && mPreviewing) {
			requestAutoFocus();
		}
	}

	private synchronized void autoFocusAndRearm() {
		if (mCamera != null && mPreviewing) {
			requestAutoFocus();
			mAutoFocusHandler.sendEmptyMessageDelayed(0, Vars.autoFocusDelay);
		}
	}

	private void requestAutoFocus() {
		try {
			mCamera.autoFocus(mAutoFocusCallback);
		} catch (RuntimeException e) {
			// A camera without autofocus, or one busy focusing, refuses it.
			DLog.e(TAG, "autoFocus : " + e.toString());
		}
	}

	public Camera getCamera() {
		return mCamera;
	}

	/**
	 * The last preview frame in NV21, Vars.PREVIEW_WIDTH x PREVIEW_HEIGHT, or null before the first.
	 */
	public byte[] getLastPreviewImage() {
		return mLastPreviewImage;
	}

	public void resetLastPreviewImage() {
		mLastPreviewImage = null;
	}
}
