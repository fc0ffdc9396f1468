/*
 * Runs the camera scanning screen: it opens the camera on the preview surface, feeds preview
 * frames to a DecoderTask through callTakePictureTask, and waits for one of three outcomes
 * arriving in sendReadResultData: a decoded tag, a popup message, or the 20 second timeout posted
 * by mTimeoutHandler. Each outcome first calls stopReadProcess, which cancels the timers and
 * closes the camera, and then disables the title and flash controls. A decoded tag or a timeout
 * starts a CertificateTask, which builds the request in setCertInfo, saves the frame as a PNG and
 * uploads both. Its onPostExecute then opens ResultViewActivity, shows an update dialog, or shows
 * an error and finishes. The background task and the UI thread share mRunningMat,
 * mLastReadResultMap, mCertInfo and mCertRespData, and the OpenCV Mats among them are released
 * explicitly.
 */
package peltara.icraft.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import daldedor.icraft.android.R;

import peltara.icraft.android.BaseActivity;
import peltara.icraft.android.camera.CameraManager;
import peltara.icraft.android.camera.DecoderTask;
import peltara.icraft.android.http.ServiceClient;
import peltara.icraft.android.http.ServiceClient_HTTPDEV;
import peltara.icraft.android.http.data.req.CertRequestInfo;
import peltara.icraft.android.http.data.resp.CertResponseData;
import peltara.icraft.android.http.data.resp.ResultValue;
import peltara.icraft.android.ui.data.CertDataInfo;
import peltara.icraft.android.ui.data.CollectMat;
import peltara.icraft.android.ui.element.BSDialog;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.BeepManager;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Installation;
import peltara.icraft.android.utill.Vars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Camera screen that reads the tag from the preview, then sends the certification request to the server and shows
 * the result.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private final static String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Holds the timestamp folder name chosen by init_LogFile; it is static, so every instance of
	 * this screen sees the last value set.
	 */
	public static String currFolderName = "";

	/**
	 * Compared with the read result's getTrueFalse() in setCertInfo, where the re-read value and
	 * the fail value take the same counterfeit-counting branch.
	 */
	private static final int READ_RESULT_RE = -1;
	private static final int READ_RESULT_FAIL = 0;
	private static final int READ_RESULT_SUCCESS = 1;

	/**
	 * On SUCCESS it only logs; any other status goes to BaseLoaderCallback's default handling.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				DLog.i(TAG, "OpenCV loaded successfully");
			}
				break;
			default: {
				super.onManagerConnected(status);
			}
				break;
			}
		}
	};

	public final static int RESULT_TYPE_TIMEOUT = 100; // 타임아웃시 데이터 전달 결과 타입
	public final static int RESULT_TYPE_READSUCCESS = 101; // 정상 인식시 결과 타입
	public final static int RESULT_TYPE_POPUP = 102; // 팝업 노출시 팝업 버튼 동작후 콜백 결과 타입

	// Intent Start Result Code
	public final static int REQUEST_PROCESS_FINISH = 1000; // 프로세스 종료를 위한 결과값
	public final static int RESULT_GO_HOME = 1001; // 홈으로 이동 설정값
	public final static int RESULT_APP_FINISH = 1002; // 앱 종료 설정값

	private ImageButton mBtnBack, mBtnRight;
	private TextView txt_common_title;

	private VideoView mVv_preview;
	private CheckBox mCkbFlashSwitch;

	private ImageView iv_datacode_area;
	private ViewFinderView mVf_viewfinder;

	private ImageView iv_capture_progress; // 동작 Activity 중 Progress View
	private TextView txtDebugMsg;

	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
	 * the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;

	private LinearLayout ll_progress;

	/**
	 * Cleared in onPause and set in onResume; sendReadResultData checks it so that results
	 * arriving after the screen has paused are not acted on.
	 */
	public boolean isAlive = true;

	private CameraManager mCameraManager;

	/**
	 * Posted in onResume and removed by stopReadProcess, so it fires only if no result has stopped
	 * reading within 20000 ms.
	 */
	public static final int CAPTURE_TIMEOUT = 20 * 1000; // 20초
	/**
	 * Frame the decoder is currently working on; the activity owns it and releases it. On timeout
	 * it is the image that gets uploaded.
	 */
	private Mat mRunningMat = null;
	private int mTryTime = 0;

	public long start_Time = 0;
	public long debug_Time = 0;

	// DEBUG
	private int mFindEdgeFailCount = 0;
	/**
	 * Counts consecutive non-genuine reads across attempts. setCertInfo uses it to pick the result
	 * detail, and it is reset to 0 on a genuine read or on reaching 6.
	 */
	private int is_COUNTERFEIT_COUNT = 0; // HYBRID REVALIDATION (위폐 6회 이상일때)
	/**
	 * Reset to 0 at every sendReadResultData call and raised by readFailCount(false); it is
	 * reported in the DebugCount extra and in the debug text.
	 */
	private int mReadFailCount = 0;

	private boolean isShowCaptureMsg = false;
	private TextView txt_capture_guide_msg;

	private BeepManager beepManager = null;
	private CertificateTask mCertificateTask = null;
	private DecoderTask mDecoderTask = null;

	/**
	 * Set when the timeout fires, so a success result that arrives afterwards is ignored; onResume
	 * clears it for the next attempt.
	 */
	private boolean tTimeout_flag = false;

	/**
	 * The Handler is created on the main thread with the activity, so the timeout is delivered on
	 * the UI thread.
	 */
	Handler mTimeoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			tTimeout_flag = true;
			sendReadResultData(RESULT_TYPE_TIMEOUT, null);
		};
	};
	/**
	 * Each message starts autofocus and reposts itself after Vars.autoFocusDelay, so once started
	 * it keeps repeating until its messages are removed.
	 */
	Handler mAutoFocusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mCameraManager.startAutofocus();
			mAutoFocusHandler.sendEmptyMessageDelayed(0, Vars.autoFocusDelay);
		}
	};
	/**
	 * Toggles the decode-area overlay every 500 ms to make it blink; onResume starts it and
	 * stopReadProcess removes its pending message.
	 */
	Handler mDataCodeGuide = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (iv_datacode_area.getVisibility() == View.VISIBLE)
				iv_datacode_area.setVisibility(View.INVISIBLE);
			else
				iv_datacode_area.setVisibility(View.VISIBLE);
			mDataCodeGuide.sendEmptyMessageDelayed(0, 500);
		}
	};

	/**
	 * CollectMat handed over with a success result; onPostExecute or onDestroy releases its origin
	 * and result Mats and then sets it to null.
	 */
	private CollectMat mLastReadResultMap;
	private CertRequestInfo mCertInfo;
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute; it stays null
	 * when no reply was parsed.
	 */
	private CertResponseData mCertRespData;

	/**
	 * startShowReadProgress sets this flag and schedules the handler 1800 ms later to clear it and
	 * hide the animation. The immediate message sent in onResume therefore clears the flag and
	 * hides any animation left over.
	 */
	public boolean isShowReadProgress = false;
	Handler tShowReadProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isShowReadProgress = false;
			showReadProgress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_captureview);
		// _context is inherited from BaseActivity.
		_context = this;

		// Keeps the display on while the user holds the camera over a tag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mCameraManager = new CameraManager(this, this);

		// The surface does not exist yet, so the first onResume registers the surface callback
		// instead of opening the camera.
		hasSurface = false;
		initUI();

	}

	/**
	 * Stops reading when the screen leaves the foreground. Clearing isRunning before cancelling
	 * lets callTakePictureTask start a fresh decoder after resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isAlive = false;
		DLog.e("HCI", "onPause()");
		if (mDecoderTask != null) {
			mDecoderTask.isRunning = false;
			mDecoderTask.cancel(true);
			mDecoderTask = null;
		}

		stopReadProcess();

		// Without a surface the callback was registered in onResume and is removed here; when a
		// surface exists the callback stays so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = mVv_preview.getHolder();
			surfaceHolder.removeCallback(this);
		}

	}

	/**
	 * Restarts a full scan attempt each time the screen comes to the foreground: OpenCV setup,
	 * camera, timers and the attempt start time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isAlive = true;
		tTimeout_flag = false;

		getLocations();

		// initDebug tries the OpenCV library bundled in the package; if it is absent, initAsync
		// loads it through OpenCV Manager and calls mLoaderCallback later.
		if (!OpenCVLoader.initDebug()) {
			DLog.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
			OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_1_0, this, mLoaderCallback);
		} else {
			DLog.d(TAG, "OpenCV library found inside package. Using it!");
			mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		}

		SurfaceHolder surfaceHolder = mVv_preview.getHolder();

		// When the surface survived the pause, the camera closed by stopReadProcess is reopened
		// here and the flash state is reapplied from the checkbox; otherwise surfaceCreated does
		// the same once the surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
			if (mCkbFlashSwitch.isChecked()) {
				mCameraManager.setFlash("torch");
			} else {
				mCameraManager.setFlash("off");
			}
			mCameraManager.startAutofocus();
		} else {
			surfaceHolder.addCallback(this);

			// Before Honeycomb a SurfaceHolder used for camera preview had to be set to push
			// buffers.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		}

		// Start of the attempt; setCertInfo subtracts it to get the try time sent to the server.
		start_Time = System.currentTimeMillis();
		debug_Time = 0;

		mTimeoutHandler.sendEmptyMessageDelayed(0, CAPTURE_TIMEOUT); //20초
		mDataCodeGuide.sendEmptyMessageDelayed(0, 500);
		mCameraManager.startAutofocus();
		tShowReadProgressHandler.sendEmptyMessage(0); // 진행중 표시
		waitReadResult_UIEnabled(true);

		// The preference is set by setCertInfo on the third non-genuine read. Restoring the
		// counter to 3 means the next non-genuine read counts as 4 (detail 309) and the next
		// genuine read gets detail 109.
		if (AppPreferenceManager.getReadResultChangeSpace(this)) {
			is_COUNTERFEIT_COUNT = 3;
			AppPreferenceManager.setReadResultChangeSpace(this, false);
		}
	}

	/**
	 * Releases everything the screen holds; OpenCV Mats keep native memory, so they are released
	 * explicitly rather than left to garbage collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mDecoderTask != null) {
			setDecoderRunning(false);
			mDecoderTask.cancel(true);
			// Detaches the decoder from this activity so a task still finishing does not call back
			// into it.
			mDecoderTask.setActivity(null);
			mDecoderTask = null;
		}

		stopReadProcess();

		if (!hasSurface) {
			SurfaceHolder surfaceHolder = mVv_preview.getHolder();
			surfaceHolder.removeCallback(this);
		}

		if (mLastReadResultMap != null) {
			if (mLastReadResultMap.getOriginMat() != null) {
				mLastReadResultMap.getOriginMat().release();
			}

			if (mLastReadResultMap.getReadResult() != null && mLastReadResultMap.getReadResult().getResultMat() != null) {
				mLastReadResultMap.getReadResult().getResultMat().release();
			}
			mLastReadResultMap = null;
		}

		mCameraManager.resetLastPreviewImage();

		if (mRunningMat != null) {
			mRunningMat.release();
			mRunningMat = null;
		}
	}

	/**
	 * Only REQUEST_PROCESS_FINISH is handled. A missing finish_mode counts as go-home, and the
	 * mode is copied into this screen's own intent and returned with RESULT_OK so the caller can
	 * act on it. Null data or any other mode leaves the screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PROCESS_FINISH:
			if (data != null) {
				int finish_mode = data.getIntExtra("finish_mode", RESULT_GO_HOME);
				switch (finish_mode) {
				case RESULT_GO_HOME: {
					Intent intent = getIntent();
					intent.putExtra("finish_mode", RESULT_GO_HOME);
					setResult(RESULT_OK, intent);
					finish();
				}
					break;
				case RESULT_APP_FINISH: {
					Intent intent = getIntent();
					intent.putExtra("finish_mode", RESULT_APP_FINISH);
					setResult(RESULT_OK, intent);
					finish();
				}
					break;
				}
			}
			break;
		}
	}

	/**
	 * Lifting a finger anywhere on the screen triggers a touch autofocus; the event still goes on
	 * to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mCameraManager.startTouchAutofocus();
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Both buttons are looked up inside the top bar layout. Only the back button gets the
	 * listener, and the right button is hidden.
	 */
	private void initTitleBar() {
		txt_common_title = (TextView) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.txt_common_title);

		mBtnBack = (ImageButton) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_left_back);
		mBtnRight = (ImageButton) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_right_menu);

		View.OnClickListener onClickTitle = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.iBtn_right_menu) {
					goRightMenuActivity();
				} else if (v.getId() == R.id.iBtn_left_back) {
					finish();
				}
			}
		};

		mBtnBack.setOnClickListener(onClickTitle);

		mBtnRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Binds the views, sizes the decode-area overlay for the device and wires the flash checkbox.
	 */
	private void initUI() {

		initTitleBar();

		txtDebugMsg = (TextView) findViewById(R.id.txtDebugMsg);
		iv_capture_progress = (ImageView) findViewById(R.id.iv_capture_progress);
		txt_capture_guide_msg = (TextView) findViewById(R.id.txt_capture_guide_msg);

		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);

		mCkbFlashSwitch = (CheckBox) findViewById(R.id.ckb_FlashSwitch);
		mVv_preview = (VideoView) findViewById(R.id.vv_preview);
		mVf_viewfinder = (ViewFinderView) findViewById(R.id.vf_viewfinder);

		iv_datacode_area = (ImageView) findViewById(R.id.iv_datacode_area);

		// The flash changes only while a camera is open; with no camera the checkbox state is
		// applied later by onResume or surfaceCreated.
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int buttonId = buttonView.getId();
				if (buttonId == R.id.ckb_FlashSwitch) {
					Camera tCamera = mCameraManager.getCamera();
					if (tCamera != null) {
						tCamera.getParameters();
						if (isChecked) {
							mCameraManager.setFlash("torch");
						} else {
							mCameraManager.setFlash("off");
						}
					}
				}
			}
		};

		if (Vars.DEV_DEBUG_MODE) {
			txtDebugMsg.setVisibility(View.VISIBLE);
		}

		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		Rect tDataCodeRrea = null;
		// The device model picks the larger, smaller or default decode-area constants. The
		// returned Rect sizes iv_datacode_area so that the overlay matches that area.
		if (Build.MODEL.contains("IM-A890") || Build.MODEL.contains("IM-A880") || Build.MODEL.contains("LG-F510")) {
			tDataCodeRrea = Funcs.setViewFinderAndCameraDimensions(CaptureActivity.this, width, height, Vars.VIEWFINDER_DECODER_WIDTH_EX_BIG, Vars.VIEWFINDER_DECODER_HEIGHT_EX_BIG);
		} else if (Build.MODEL.contains("Redmi Note 2")) {
			tDataCodeRrea = Funcs.setViewFinderAndCameraDimensions(CaptureActivity.this, width, height, Vars.VIEWFINDER_DECODER_WIDTH_EX_SMALL, Vars.VIEWFINDER_DECODER_HEIGHT_EX_SMALL);
		} else {
			tDataCodeRrea = Funcs.setViewFinderAndCameraDimensions(CaptureActivity.this, width, height, Vars.VIEWFINDER_DECODER_WIDTH, Vars.VIEWFINDER_DECODER_HEIGHT);
		}

		ViewGroup.LayoutParams params = iv_datacode_area.getLayoutParams();
		params.width = tDataCodeRrea.width();
		params.height = tDataCodeRrea.height();
		iv_datacode_area.setLayoutParams(params);

		mCkbFlashSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

		// The guide text is stored as HTML markup and rendered through Html.fromHtml.
		txt_capture_guide_msg.setText(Html.fromHtml(getString(R.string.capture_guide_msg_html)));
	}

	/**
	 * Open and preview failures are swallowed, so the screen keeps running without a camera image
	 * and only the timeout can end the attempt.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			mCameraManager.openDriver(surfaceHolder);
			mCameraManager.startPreview();
		} catch (IOException ioe) {
			// camera could not be opened; continue without preview
		} catch (RuntimeException e) {
			// camera service unavailable; continue without preview
		}

		// The viewfinder is sized to the full display whether or not the camera opened.
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		mVf_viewfinder.setViewFinderSize(width, height);
		mVf_viewfinder.refreshView();
	}

	/**
	 * Posts to the UI thread, so it can be called from the decoder's background thread.
	 */
	public void showReadState(final boolean isReading) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVf_viewfinder.setReadingState(isReading);
				mVf_viewfinder.refreshView();
			}
		});
	}

	/**
	 * Takes ownership of the given Mat and releases the previous one, so the caller must not
	 * release tTempMat afterwards.
	 */
	public void setRunningMat(Mat tTempMat) {
		resetRunningMat();
		mRunningMat = tTempMat;
	}

	public void resetRunningMat() {
		if (mRunningMat != null) {
			mRunningMat.release();
			mRunningMat = null;
		}
	}

	/**
	 * Central handler for every outcome of a scan attempt. It resets mReadFailCount first, then
	 * stops reading and acts on the outcome type.
	 */
	public void sendReadResultData(int tType, final Object obj) {
		readFailCount(true);

		switch (tType) {
		case RESULT_TYPE_TIMEOUT: // 타임아웃
			DLog.e("HCI", " >>> RESULT_TYPE_TIMEOUT <<< ");
			// 마지막 프레임의 이미지를 회전된 이미지로 생성 필요
			if (mRunningMat == null)
			{
				// With no frame in progress, the last preview buffer is rotated 90 degrees. The
				// rotated NV21 buffer has PREVIEW_WIDTH luma rows plus half as many chroma rows,
				// so for a 1280 by 720 preview the Mat is 1920 rows by 720 columns.
				byte[] data = Funcs.rotateYUV420Degree90(mCameraManager.getLastPreviewImage(),
						Vars.PREVIEW_WIDTH, Vars.PREVIEW_HEIGHT);
				Mat tTimeout_Mat = new Mat(Vars.PREVIEW_WIDTH + Vars.PREVIEW_WIDTH / 2, Vars.PREVIEW_HEIGHT, CvType.CV_8UC1);
				tTimeout_Mat.put(0, 0, data);

				// Converts in place to a 4-channel RGBA image of PREVIEW_WIDTH rows by
				// PREVIEW_HEIGHT columns, matching the rotated frame.
				Imgproc.cvtColor(tTimeout_Mat, tTimeout_Mat, Imgproc.COLOR_YUV2RGBA_NV21);

				// Width and height are passed swapped to match the rotated frame. The crop is
				// taken from a clone so that it stays valid after tTimeout_Mat is released.
				Rect tDataCodeRrea = Funcs.getDecodeView(Vars.PREVIEW_HEIGHT, Vars.PREVIEW_WIDTH);
				mRunningMat = new Mat(tTimeout_Mat.clone(), new org.opencv.core.Rect(tDataCodeRrea.left, tDataCodeRrea.top,
						tDataCodeRrea.width(), tDataCodeRrea.height())); // data code only

				if (tTimeout_Mat != null) {
					tTimeout_Mat.release();
				}
			}

			// Stops the timers and camera, locks the controls and halts the decoder before
			// uploading; state 2000 selects the timeout branch of setCertInfo.
			stopReadProcess();
			waitReadResult_UIEnabled(false);
			setDecoderRunning(false);

			mCertificateTask = new CertificateTask(2000);
			mCertificateTask.execute();
			break;
		case RESULT_TYPE_READSUCCESS: // 정상
			DLog.e("HCI", " >>> RESULT_TYPE_READSUCCESS <<< ");
			// A success is dropped if the timeout already fired. Below API 17 only isAlive is
			// checked; otherwise the result is accepted unless the activity is both destroyed and
			// paused.
			if (!tTimeout_flag && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) ? isAlive : (!isDestroyed() || isAlive))) {

				// From here the decoder's result Mats belong to this activity and are released
				// after the upload; state 2001 makes setCertInfo grade this read.
				mLastReadResultMap = (CollectMat) obj;

				stopReadProcess();
				waitReadResult_UIEnabled(false);
				setDecoderRunning(false);
				playBeepSound();
				mCertificateTask = new CertificateTask(2001);
				mCertificateTask.execute();
			}
			break;
		// obj is a string shown as the dialog body and also parsed as the URL that the OK button
		// opens with ACTION_VIEW before finishing; no certification request is sent in this case.
		case RESULT_TYPE_POPUP: // 팝업
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) ? isAlive : (!isDestroyed() || isAlive)) {
				stopReadProcess();
				waitReadResult_UIEnabled(false);
				setDecoderRunning(false);
				playBeepSound();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final BSDialog dialog = new BSDialog(CaptureActivity.this);
						dialog.setTitleText("Server Error");
						dialog.setBodyText((String) obj);
						dialog.setCancelable(false);
						dialog.setOKButtonAction(null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								String url = (String) obj;
								Uri uri = Uri.parse(url);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
								CaptureActivity.this.finish();
							}
						});
						dialog.show();
					}
				});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Packs the request and the server reply into CertDataInfo for ResultViewActivity. The read
	 * details and the tag image are added only when a read result exists, which is not the case
	 * after a timeout.
	 */
	public void goResponseResultPage() {
		CertDataInfo certDataInfo = new CertDataInfo();
		certDataInfo.setData(mCertInfo, mCertRespData);

		Intent i = new Intent(CaptureActivity.this, ResultViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("RESULTVIEW_TYPE", ResultViewActivity.RESULT_VIEW_TYPE_READ_RESULT);
		i.putExtra("RESULT_DATA", certDataInfo);
		if (mLastReadResultMap != null && mLastReadResultMap.getReadResult() != null) {
			i.putExtra("getMatchingThreshold2", mLastReadResultMap.getReadResult().getMatchingThreshold2());
			i.putExtra("getMatchingValue2", mLastReadResultMap.getReadResult().getMatchingValue2());
			i.putExtra("getEdgeRectRatio", mLastReadResultMap.getEdgeRectRatio());
			i.putExtra("DebugCount", mReadFailCount);

			Mat mat = mLastReadResultMap.getReadResult().getResultMat();
			if (mat != null) {
				// matToBitmap needs an ARGB_8888 bitmap of the same size as the Mat; the PNG bytes
				// travel in the TEST_VALUE_BITMAP extra.
				Bitmap tagBitmat = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(mat, tagBitmat);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				tagBitmat.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				i.putExtra("TEST_VALUE_BITMAP", byteArray);
			}

			DLog.e("HCI", "[[ result.getTrueFalse() : " + mLastReadResultMap.getReadResult().getTrueFalse() + ", result_colortag : " + mLastReadResultMap.getTagCode() + " ]]");
		}
		// Opened for a result so that onActivityResult can pass the finish mode back to this
		// screen's caller.
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
	}

	/**
	 * Only in dev debug mode. isClean empties the view first; empty text gets a header with the
	 * fail count, otherwise the new text is appended on a new line.
	 */
	public void setDebugText(final String debugStr, final boolean isClean) {
		if (Vars.DEV_DEBUG_MODE) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isClean)
						txtDebugMsg.setText("");

					if (txtDebugMsg.getText().toString().isEmpty()) {
						txtDebugMsg.setText(debugStr + "\n >>>>> Result Read : " + mReadFailCount + "\n" + Build.MODEL);
					} else {
						String beforStr = txtDebugMsg.getText().toString() + "\n";
						txtDebugMsg.setText(beforStr + debugStr + "\n" + Build.MODEL);
					}
				}
			});
		}
	}

	/**
	 * true resets the count to 0 and false adds one; the new value is returned, so three false
	 * calls after a reset return 1, 2 and 3.
	 */
	public int findEdgeFailCount(boolean resetFlage) {
		if (resetFlage == true) {
			mFindEdgeFailCount = 0;
		} else {
			mFindEdgeFailCount++;
		}
		return mFindEdgeFailCount;
	}

	public int readFailCount(boolean resetFlage) {
		if (resetFlage == true) {
			mReadFailCount = 0;
		} else {
			mReadFailCount++;
		}
		return mReadFailCount;
	}

	public boolean isHasSurface() {
		return hasSurface;
	}

	public CameraManager getCameraManager() {
		return mCameraManager;
	}

	/**
	 * DecoderTask.isRunning gates callTakePictureTask, so clearing it both stops the loop and
	 * allows a new decoder to be created.
	 */
	public void setDecoderRunning(boolean isRunning) {
		if (mDecoderTask != null) {
			mDecoderTask.isRunning = isRunning;
		}
	}

	// iv_capture_progress
	public void startShowReadProgress() {
		// Repeated calls while the flag is set are ignored, so each trigger keeps the animation up
		// for 1800 ms without restarting it.
		if (isShowReadProgress == false) {
			isShowReadProgress = true;
			showReadProgress();
			tShowReadProgressHandler.sendEmptyMessageDelayed(0, 1800);
		}
	}

	/**
	 * The view's background must be an AnimationDrawable. When hiding, it is stopped and rewound
	 * to frame 0; it is started only if not already visible, so a running animation is not
	 * restarted.
	 */
	public void showReadProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowReadProgress == false) {
					iv_capture_progress.setVisibility(View.INVISIBLE);
					((AnimationDrawable) iv_capture_progress.getBackground()).stop();
					((AnimationDrawable) iv_capture_progress.getBackground()).selectDrawable(0);
				} else if (iv_capture_progress.getVisibility() != View.VISIBLE) {
					iv_capture_progress.setVisibility(View.VISIBLE);
					((AnimationDrawable) iv_capture_progress.getBackground()).start();
				}
			}
		});
	}

	/*
	 * BEEP SOUND
	 */
	private void playBeepSound() {
		// A new BeepManager is created for every beep.
		beepManager = new BeepManager(this);
		beepManager.playBeepSoundAndVibrate();
	}

	private void stopReadProcess() {
		// Only the view changes are posted to the UI thread; the timer removal and camera shutdown
		// run on the calling thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iv_capture_progress.setVisibility(View.INVISIBLE);
				((AnimationDrawable) iv_capture_progress.getBackground()).stop();
				((AnimationDrawable) iv_capture_progress.getBackground()).selectDrawable(0);
			}
		});

		// Removing the pending messages keeps the timeout, the overlay blink and the progress hide
		// from firing once reading has ended.
		mTimeoutHandler.removeMessages(0);
		mDataCodeGuide.removeMessages(0);
		tShowReadProgressHandler.removeMessages(0);

		// After this the camera must be reopened through initCamera, which onResume or
		// surfaceCreated does.
		mCameraManager.stopPreview();
		mCameraManager.closeDriver();
	}

	/**
	 * Opens the menu for a result, so its finish mode comes back through onActivityResult.
	 */
	private void goRightMenuActivity() {
		Intent i = new Intent(CaptureActivity.this, RightMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
		overridePendingTransition(R.anim.fade_in, R.anim.hold_in);
	}

	/**
	 * Locks back, menu and flash while a request is in flight; onResume unlocks them for the next
	 * attempt.
	 */
	private void waitReadResult_UIEnabled(final boolean isEnabled) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBtnBack.setEnabled(isEnabled);
				mBtnRight.setEnabled(isEnabled);
				mCkbFlashSwitch.setEnabled(isEnabled);
			}
		});
	}

	/**
	 * Runs on the CertificateTask background thread. With state 2001 a read with no read result
	 * counts as fail (0). Consecutive non-genuine reads 1 and 2 give 300/308, 3 gives 600/600 and
	 * sets the preference, 4 and 5 give 300/309, and 6 gives 200/200 COUNTERFEIT and resets to 0.
	 * A genuine read gives 100, with detail 109 if the count had reached 3, and resets to 0.
	 */
	public void setCertInfo(int state) {
		mCertInfo = new CertRequestInfo();

		mCertInfo.setPuchToken(Installation.id(getBaseContext()));

		// Milliseconds since onResume, truncated to int.
		mTryTime = (int) (System.currentTimeMillis() - start_Time);
		mCertInfo.setTryTime(mTryTime);

		mCertInfo.setLatitude(my_lat);
		mCertInfo.setLongitude(my_lng);

		DLog.e("HCI", " >>>> state : " + state);
		if (state == 2001) {

			int reat_result = 0;
			if (mLastReadResultMap.getReadResult() != null) {
				reat_result = mLastReadResultMap.getReadResult().getTrueFalse();
			}
			// REAT_FAKE : 0, REAT_GENUINE : 1, REAT_RE_READ : -1

			switch (reat_result) {
			case READ_RESULT_RE:
			case READ_RESULT_FAIL: {
				is_COUNTERFEIT_COUNT++;
				DLog.e("HCI", " [[[[[[ is_COUNTERFEIT_COUNT : " + is_COUNTERFEIT_COUNT + " ]]]]]]");
				if (is_COUNTERFEIT_COUNT >= 6) // 위폐 6회 이후에 모두 위폐 리턴
				{
					mCertInfo.setResult(200);
					mCertInfo.setResultDatil(200);
					mCertInfo.setMsg("COUNTERFEIT");

					is_COUNTERFEIT_COUNT = 0;
					// Leaves the switch early so the COUNTERFEIT message is not overwritten by
					// REVALIDATION below.
					break;
				} else if (is_COUNTERFEIT_COUNT == 3) {
					mCertInfo.setResult(600);
					mCertInfo.setResultDatil(600);
					AppPreferenceManager.setReadResultChangeSpace(this, true);
				} else if (is_COUNTERFEIT_COUNT < 3) {
					mCertInfo.setResult(300);
					mCertInfo.setResultDatil(308);
				} else if (is_COUNTERFEIT_COUNT > 3) {
					mCertInfo.setResult(300);
					mCertInfo.setResultDatil(309);
				}
				mCertInfo.setMsg("REVALIDATION");
			}
				break;
			case READ_RESULT_SUCCESS: {
				mCertInfo.setResult(100);
				if (is_COUNTERFEIT_COUNT >= 3) {
					mCertInfo.setResultDatil(109);
				} else {
					mCertInfo.setResultDatil(100);
				}
				mCertInfo.setMsg("GENUINE");
				is_COUNTERFEIT_COUNT = 0;
			}
				break;
			}

			// An absent or empty tag code is sent as NONE.
			if (mLastReadResultMap.getTagCode() != null && !mLastReadResultMap.getTagCode().isEmpty()) {
				mCertInfo.setPaperDataCode(mLastReadResultMap.getTagCode());
			} else {
				mCertInfo.setPaperDataCode("NONE");
			}

			if (mLastReadResultMap.getReadResult() != null) {
				mCertInfo.setScore(mLastReadResultMap.getReadResult().getMatchingValue2());
			}
		} else { // 타임아웃 분기
			// Any state other than 2001 is treated as a timeout.
			mCertInfo.setResult(300);
			mCertInfo.setResultDatil(306);
			mCertInfo.setMsg("REVALIDATION_APP_TIMEOUT");
			mCertInfo.setPaperDataCode("NONE");
		}

	}

	/**
	 * result_state is 2000 for a timeout and 2001 for a successful read; it picks both the request
	 * branch and the image to upload.
	 */
	private class CertificateTask extends AsyncTask<Void, Void, String> {
		Bitmap bmp_PAPER = null;
		int result_state = 2000;

		public CertificateTask(int result_state) {
			this.result_state = result_state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ll_progress.setVisibility(View.VISIBLE);

				}
			});
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			if (isCancelled()) {
				response = null;
			} else {
				ServiceClient svc = new ServiceClient();

				File file_origin = null;
				// A reply of an earlier request must not stand for this one.
				mCertRespData = null;

				setCertInfo(result_state);

				String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/";
				Funcs.dirChecker(rootPath);
				String sPath = rootPath + "HYBRID.png";

				Mat paperImage = null;
				// A read uploads the full origin frame, while a timeout uploads the cropped
				// mRunningMat.
				if (result_state == 2001) {
					paperImage = mLastReadResultMap.getOriginMat();
				} else if (result_state == 2000) {
					paperImage = mRunningMat;
				}

				// Without an image, file_origin stays null and the request is sent without a file.
				if (paperImage != null) {
					bmp_PAPER = Bitmap.createBitmap(paperImage.width(), paperImage.height(), Bitmap.Config.ARGB_8888);
					Utils.matToBitmap(paperImage, bmp_PAPER);
					file_origin = Funcs.SaveBitmapToFileCache(bmp_PAPER, sPath);
				}

				// The stored server mode and timeout flag choose the URL; the TEST_PC mode uses
				// the separate HTTP client.
				int tServerMode = Funcs.getPreference_ServerMode(CaptureActivity.this);
				boolean timeout_flag = AppPreferenceManager.getTimeoutFlag(CaptureActivity.this);
				String url = Funcs.getServerUrl(tServerMode, timeout_flag, "api/certHybrid");

				if (tServerMode == Vars._CONNECT_MODE.TEST_PC) { // HTTPS, HTTP 구분됨.
					ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
					response = svc_http.sendCertInfo(url, file_origin, mCertInfo);
				} else {
					response = svc.sendCertInfo(url, file_origin, mCertInfo);
				}
				DLog.d(TAG, "CERT DATA response = " + response);
				if (response != null) {
					// The timeout marker finishes the screen without parsing, so mCertRespData
					// stays null.
					if (response.equals("icraft_brandsafer2_server_timeout")) {
						Funcs.showServerErrorMsg(CaptureActivity.this, getString(R.string.no_response_from_the_server));
						CaptureActivity.this.finish();
					} else {
						mCertRespData = new CertResponseData();
						mCertRespData.parseJSON(response);
					}
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ll_progress.setVisibility(View.GONE);
				}
			});

			// no response data is parsed when the server timed out or gave no readable reply
			ResultValue tResult = mCertRespData != null ? mCertRespData.getResponseResult() : null;
			if (tResult == null) {
				Funcs.showServerErrorMsg(CaptureActivity.this, "Server Error");
				CaptureActivity.this.finish();
			} else {
				if (tResult.getCode() >= 1000 && tResult.getCode() < 2000) {
					goResponseResultPage();
				} else if (tResult.getCode() == 2114) { // 중국 웹디버전 업데이트 필요시 예외 처리
					// Returns before the release below, so the read result Mats stay alive until
					// the dialog's OK calls goResponseResultPage.
					goMarket_china();
					return;
				} else {
					Funcs.showServerErrorMsg(CaptureActivity.this, tResult.getCode() + " : " + tResult.getMsg());
					Intent intent = CaptureActivity.this.getIntent();
					intent.putExtra("finish_flag", true);
					setResult(RESULT_OK, intent);
					finish();
				}

				// Released only after goResponseResultPage has copied the result image into PNG
				// bytes.
				if (mLastReadResultMap != null) {
					if (mLastReadResultMap.getOriginMat() != null) {
						mLastReadResultMap.getOriginMat().release();
					}

					if (mLastReadResultMap.getReadResult() != null && mLastReadResultMap.getReadResult().getResultMat() != null) {
						mLastReadResultMap.getReadResult().getResultMat().release();
					}
					mLastReadResultMap = null;
				}
			}
		}
	}

	/**
	 * Creates a timestamped debug folder on external storage, named in the yyyyMMdd_HHmmss
	 * pattern, and starts a LOG_<name>.txt file in it. If the folder is missing and mkdirs fails,
	 * it only logs.
	 */
	public void init_LogFile() {
		currFolderName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String currLogFolderName = "debug_brandsafer2/" + currFolderName;
		File currFolder;

		currFolder = new File(Environment.getExternalStorageDirectory(), currLogFolderName);

		if (!currFolder.exists() && !currFolder.mkdirs()) {
			Log.d("HCI", "failed to create directory");
		} else {
			Log.e("HCI", currFolder.getPath());
			File currLogFile = new File(currFolder.getPath() + File.separator + "LOG_" + currFolderName + ".txt");
			Log.e("HCI", currLogFile.getPath());
			Log.d("HCI", "Funcs.log_init(currLogFile) : " + Funcs.log_init(currLogFile));
		}
	}

	/**
	 * Opens the camera only when no surface was recorded, then always records that one now exists.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DLog.e("HCI", "surfaceCreated : hasSurface - " + hasSurface);

		if (!hasSurface) {
			initCamera(holder);
			if (mCkbFlashSwitch != null) {
				if (mCkbFlashSwitch.isChecked()) {
					mCameraManager.setFlash("torch");
				} else {
					mCameraManager.setFlash("off");
				}
			}
			mCameraManager.startAutofocus();
		}

		DLog.e("HCI", "surfaceCreated : hasSurface = true");
		hasSurface = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Makes the next onResume wait for surfaceCreated instead of opening the camera on a missing
	 * surface.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		DLog.e("HCI", "surfaceCreated : hasSurface = false;");
	}

	/**
	 * A new decoder starts only when none exists or the current one's isRunning is false, so
	 * frames arriving while it is busy are dropped.
	 */
	public void callTakePictureTask(byte[] data) {
		if (mDecoderTask == null || mDecoderTask.isRunning == false) {
			mDecoderTask = new DecoderTask(this);
			mDecoderTask.execute(data);
		}
	}

	/**
	 * Shows a non-cancelable update notice; its OK button dismisses it and opens the result page.
	 */
	public void goMarket_china() {
		final String title = getString(R.string.update_title);
		final String msg = getString(R.string.update_msg);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.default_btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goResponseResultPage();
					}
				});

				builder.show();
			}
		});

	}
}
