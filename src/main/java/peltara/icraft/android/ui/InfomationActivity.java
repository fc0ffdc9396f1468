/*
 * A report form screen. The user enters a contact number, a purchase place, a purchase date, a
 * case picked from a spinner, free text and an optional photo, and the form is sent together with
 * the certificate data passed in through the launch intent. Sending shows the progress layer and
 * runs ReportTask, which fills the request from the form through setReportInfo and uploads it with
 * two image files from one folder on external storage. The camera writes the photo into PROD.png
 * in that folder, and mImageCaptureUri and procFile carry that path between the capture, crop,
 * delete, send and destroy steps. The server's result code picks a success dialog, the
 * goMarket_china dialog, or an error message followed by closing the screen.
 */
package peltara.icraft.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import daldedor.icraft.android.R;

import peltara.icraft.android.http.ServiceClient;
import peltara.icraft.android.http.ServiceClient_HTTPDEV;
import peltara.icraft.android.http.data.req.ReportRequestInfo;
import peltara.icraft.android.http.data.resp.ResultValue;
import peltara.icraft.android.ui.data.CertDataInfo;
import peltara.icraft.android.ui.element.BSDialog;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Installation;
import peltara.icraft.android.utill.Vars;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state in fields that are shared by the UI listeners, ReportTask and the activity
 * callbacks.
 */
public class InfomationActivity extends Activity {

	private static final String TAG = InfomationActivity.class.getSimpleName();

	/**
	 * Request codes that onActivityResult switches on: first the camera capture, then the crop
	 * step that follows it.
	 */
	private static final int PICK_FROM_CAMERA = 100;
	private static final int CROP_FROM_CAMERA = 101;

	public static final int REQUEST_PROCESS_FINISH = 1000; // 프로세스 종료 요청

	public static final int RESULT_GO_HOME = 1001; // 홈으로 가라

	public static final int RESULT_APP_FINISH = 1002; // 앱 종료

	private TextView txt_common_title;
	private ImageButton mBtnBack;
	private ImageButton mBtnRight;
	/**
	 * Photo file to upload. It stays null until a photo is taken. Wherever it is still null at
	 * send, delete or destroy time, the fixed PROD.png path in the app folder is used in its
	 * place.
	 */
	private File procFile = null;

	private LinearLayout ll_progress;
	private ImageButton mIbtn_takepicture;
	private ImageButton mIbtn_delpicture;
	private ImageView mIv_info_photo_preview;
	private EditText mEdt_etc;
	private EditText mEdt_phone_number;
	private EditText mEdt_buyMarket;
	private Button mBtnSelectDate;
	private Spinner mSpn_infoCase;

	/**
	 * Preview bitmap. It is set after the crop step and recycled by the delete button.
	 */
	private Bitmap btp_Info_Photo;
	/**
	 * Purchase date. It starts as today, the date picker changes it, and setReportInfo formats it
	 * as yyyyMMdd.
	 */
	private Calendar mCal_SelDate;
	private Button mBtnOkSend;

	/**
	 * Read from the "RESULT_DATA" extra. setReportInfo takes the resolution, paper code and
	 * coordinates from it, so it must be non-null before a send.
	 */
	private CertDataInfo certDataInfo;
	private ReportRequestInfo mReportInfo;

	/**
	 * Parsed server result. It is written on the background thread and read in onPostExecute.
	 */
	private ResultValue mResultValue;
	private String mReportIndex;

	/**
	 * File URI the camera writes to. The crop step uses it as both input and output, and the crop
	 * branch decodes from its path.
	 */
	Uri mImageCaptureUri;

	/**
	 * Runs the upload off the main thread and returns the raw response text; onPostExecute then
	 * picks the outcome from mResultValue.
	 */
	private class ReportTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {

			String reportNew_CertPath = null;
			String response = null;
			ServiceClient svc;
			// Builds mReportInfo from the current form values before anything is sent.
			setReportInfo();

			File certFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/" + "HYBRID.png");

			reportNew_CertPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/" + "CERT.png";

			// Copies HYBRID.png to CERT.png, and the copy is what gets uploaded as the certificate
			// file; onDestroy deletes the copy.
			Funcs.copyFile(certFile, reportNew_CertPath);

			File reName_CertFile = new File(reportNew_CertPath);
			// No photo was taken, so the default PROD.png path is used; this code does not check
			// whether that file exists.
			if (procFile == null) {
				procFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/" + "PROD.png");
			}
			svc = new ServiceClient();

			// 서버에 접근하기 위한 호스트명을 가져온다.
			int tServerMode = Funcs.getPreference_ServerMode(InfomationActivity.this);
			boolean timeout_flag = AppPreferenceManager.getTimeoutFlag(InfomationActivity.this);
			// The endpoint is built from the stored server mode, the timeout flag and the
			// "api/report" path.
			String url = Funcs.getServerUrl(tServerMode, timeout_flag, "api/report");

			// The TEST_PC mode sends through ServiceClient_HTTPDEV, and every other mode through
			// ServiceClient; both get the same URL, files and request.
			if (tServerMode == Vars._CONNECT_MODE.TEST_PC) { // http 개발서버용일때...
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendReportInfo(url, reName_CertFile, procFile, mReportInfo);
			} else {
				response = svc.sendReportInfo(url, reName_CertFile, procFile, mReportInfo);
			}
			DLog.d(TAG, "Report DATA response = " + response);

			if (response != null) {
				// The timeout marker string is compared before any JSON parsing, so it is never
				// handed to the parser.
				if (response.equals(ServiceClient.IS_TIME_OUT)) {
					Funcs.showServerErrorMsg(InfomationActivity.this, getString(R.string.no_response_from_the_server));
					finish();

				} else {
					try {
						// mResultValue is assigned before "reportIndex" is read, so a response
						// without that key still leaves a parsed result for onPostExecute.
						JSONObject responseJSON = new JSONObject(response);
						mResultValue = new ResultValue();
						mResultValue.parseJSON(response);
						mReportIndex = responseJSON.getString("reportIndex");

					} catch (JSONException e) {
						// Parse failures are only logged, and the raw response is still returned.
						DLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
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
					// Hides the progress layer that the send button showed.
					ll_progress.setVisibility(View.GONE);
				}
			});

			// 코드를 비교후, 1000~2000 일때는 성공....

			if (mResultValue != null && mResultValue.getCode() >= 1000 && mResultValue.getCode() < 2000) {
				// Codes from 1000 up to 1999 count as success: 1000 and 1999 pass, 2000 does not.
				// The dialog can't be cancelled, and its OK closes the screen.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BSDialog dialog = new BSDialog(InfomationActivity.this);
						dialog.setTitleText(getString(R.string.information_result_title));
						dialog.setBodyText(getString(R.string.information_result_msg));
						dialog.setCancelable(false);
						dialog.setOKButtonAction(null, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});

						dialog.show();
					}
				});
			} else if (mResultValue != null && mResultValue.getCode() == 2114) {
				// Code 2114 hands off to goMarket_china, which shows its own dialog and closes the
				// screen on OK.
				goMarket_china();
			} else {
				// The error text takes the form "<code> : <message>" when a result was parsed, and
				// the no-response text when none was.
				if (mResultValue != null) {
					Funcs.showServerErrorMsg(InfomationActivity.this, mResultValue.getCode() + " : " + mResultValue.getMsg());
				} else {
					Funcs.showServerErrorMsg(InfomationActivity.this, getString(R.string.no_response_from_the_server));
				}

				// Puts finish_flag on this activity's own launch intent and returns it to the
				// caller with RESULT_OK.
				Intent intent = getIntent();
				intent.putExtra("finish_flag", true);
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);

		// Must run before initUI so that the certificate data is in place for any later send.
		certDataInfo = getIntent().getParcelableExtra("RESULT_DATA");

		initUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or crop screen leaves the photo state and buttons as they were.
		if (resultCode != RESULT_OK) {

			return;
		}
		switch (requestCode) {
			case PICK_FROM_CAMERA: {
				DLog.d(TAG, "PICK_FROM_CAMERA");
				// The crop screen reads and writes the same URI, so the cropped image replaces the
				// camera image in PROD.png.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");

				intent.putExtra("output", mImageCaptureUri);
				try {
					startActivityForResult(intent, CROP_FROM_CAMERA);
				} catch (ActivityNotFoundException e) {
					// No crop screen on this phone: the photo is taken as the camera wrote it.
					onActivityResult(CROP_FROM_CAMERA, resultCode, data);
				}
				break;
			}

			case CROP_FROM_CAMERA: {
				DLog.d(TAG, "CROP_FROM_CAMERA");
				DLog.d(TAG, "mImageCaptureUri = " + mImageCaptureUri);
				// Decodes the final image from the file path for the preview and points procFile
				// at the same file for the upload.
				String full_path = mImageCaptureUri.getPath();
				btp_Info_Photo = BitmapFactory.decodeFile(full_path);
				procFile = new File(full_path);
				mIv_info_photo_preview.setImageBitmap(btp_Info_Photo);
				// Swaps the take button for the delete button, so only one of the two is usable at
				// a time.
				mIbtn_takepicture.setEnabled(false);
				mIbtn_takepicture.setVisibility(ImageButton.GONE);
				mIbtn_delpicture.setEnabled(true);
				mIbtn_delpicture.setVisibility(ImageButton.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Deletes PROD.png and CERT.png as the screen goes away; the fallback path lets PROD.png be
	 * removed even when procFile was never set.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (procFile == null)
			procFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/" + "PROD.png");
		if (procFile.exists())
			procFile.delete();
		File certFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/" + "CERT.png");
		if (certFile != null && certFile.exists())
			certFile.delete();
	}

	/**
	 * Looks up the title views inside ll_root_top_area, sets the page title, hides the default
	 * logo and makes the back button close the screen.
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

		txt_common_title.setText(getString(R.string.page_title_imformation));
		txt_common_title.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.ll_default_title_logo).setVisibility(View.GONE);

		mBtnBack.setOnClickListener(onClickTitle);

		// INVISIBLE rather than GONE keeps the button's space in the title bar layout.
		mBtnRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Binds the views, attaches one shared click listener and one shared text watcher, sets the
	 * date label to today and fills the spinner.
	 */
	private void initUI() {
		initTitleBar();

		mCal_SelDate = Calendar.getInstance();

		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);

		mEdt_phone_number = (EditText) findViewById(R.id.edt_phone_number);
		mSpn_infoCase = (Spinner) findViewById(R.id.spn_infoCase);
		mEdt_buyMarket = (EditText) findViewById(R.id.edt_buyMarket);
		mBtnSelectDate = (Button) findViewById(R.id.btnSelectDate);
		mEdt_etc = (EditText) findViewById(R.id.edt_etc);
		mIv_info_photo_preview = (ImageView) findViewById(R.id.iv_info_photo_preview);

		mIbtn_takepicture = (ImageButton) findViewById(R.id.ibtn_takepicture);
		mIbtn_delpicture = (ImageButton) findViewById(R.id.ibtn_delpicture);

		mBtnOkSend = (Button) findViewById(R.id.btnOkSend);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.ibtn_takepicture) {
					doTakePhotoAction();
				} else if (v.getId() == R.id.ibtn_delpicture) {
					// The delete button is enabled only in the crop branch, which also sets the
					// bitmap. This branch frees the bitmap, removes PROD.png and brings the take
					// button back.
					btp_Info_Photo.recycle();
					btp_Info_Photo = null;
					if (procFile == null)
						procFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/" + "PROD.png");
					if (procFile != null && procFile.exists())
						procFile.delete();
					mIv_info_photo_preview.setImageResource(android.R.color.transparent);
					mIbtn_takepicture.setEnabled(true);
					mIbtn_takepicture.setVisibility(ImageButton.VISIBLE);
					mIbtn_delpicture.setEnabled(false);
					mIbtn_delpicture.setVisibility(ImageButton.GONE);
				} else if (v.getId() == R.id.btnOkSend) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Shows the progress layer before the task starts; onPostExecute hides
							// it again.
							ll_progress.setVisibility(View.VISIBLE);
						}
					});

					new ReportTask().execute();
				} else if (v.getId() == R.id.btnSelectDate) {
					// The picker opens at the date that is currently held. Android months start at
					// 0, so the label adds 1: monthOfYear 0 shows as 1.
					DatePickerDialog dialog = new DatePickerDialog(InfomationActivity.this, new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							mCal_SelDate.set(year, monthOfYear, dayOfMonth);
							mBtnSelectDate.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
						}
					}, mCal_SelDate.get(Calendar.YEAR), mCal_SelDate.get(Calendar.MONTH), mCal_SelDate.get(Calendar.DAY_OF_MONTH));

					dialog.show();
				}
			}
		};

		TextWatcher tTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs for each of the three fields. Send is enabled only when the phone, market
				// and free text fields are all non-empty; the date and the photo are not checked.
				if (mEdt_phone_number.getText().toString().length() > 0 && mEdt_buyMarket.getText().toString().length() > 0 && mEdt_etc.getText().toString().length() > 0) {
					mBtnOkSend.setEnabled(true);
				} else {
					mBtnOkSend.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		Calendar cToday = Calendar.getInstance();
		// Starts the label at today in year/month/day form without zero padding, for example month
		// 3 shows as "3" and not "03".
		mBtnSelectDate.setText(cToday.get(Calendar.YEAR) + "/" + (cToday.get(Calendar.MONTH) + 1) + "/" + cToday.get(Calendar.DAY_OF_MONTH));

		// Delete starts disabled until a photo exists.
		mIbtn_delpicture.setEnabled(false);
		mIbtn_delpicture.setOnClickListener(onClickListener);
		mIbtn_takepicture.setOnClickListener(onClickListener);
		mBtnOkSend.setOnClickListener(onClickListener);
		mBtnSelectDate.setOnClickListener(onClickListener);

		mEdt_phone_number.addTextChangedListener(tTextWatcher);
		mEdt_buyMarket.addTextChangedListener(tTextWatcher);
		mEdt_etc.addTextChangedListener(tTextWatcher);

		/* Spinner InfoCase 창에 대한 정보들_s */
		String[] temp_InfoCase = getResources().getStringArray(R.array.information_case);
		ArrayList<String> tCase = new ArrayList<String>();
		tCase = new ArrayList<String>(Arrays.asList(temp_InfoCase));
		// The spinner position chosen here is turned into a message category in setReportInfo.
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_item, tCase);
		mSpn_infoCase.setAdapter(spinnerAdapter);
		/* Spinner InfoCase 창에 대한 정보들_e */

	}

	/**
	 * Both view methods reuse convertView when one is given, inflate spinner_item otherwise, and
	 * show the case string at that position in txt_title.
	 */
	public class SpinnerAdapter extends ArrayAdapter<String> {

		Context context;
		ArrayList<String> mCase;

		public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> tCase) {
			super(context, textViewResourceId, tCase);
			mCase = tCase;
			this.context = context;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.spinner_item, parent, false);
			}

			TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			txt_title.setText(mCase.get(position));

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.spinner_item, parent, false);
			}

			TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			txt_title.setText(mCase.get(position));

			return convertView;
		}

	}

	/**
	 * Opens the right menu with SINGLE_TOP and CLEAR_TOP, using REQUEST_PROCESS_FINISH as the
	 * request code, then plays a fade-in transition.
	 */
	private void goRightMenuActivity() {
		Intent i = new Intent(InfomationActivity.this, RightMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);

		this.overridePendingTransition(R.anim.fade_in, R.anim.hold_in);
	}

	/**
	 * The camera writes the full image to PROD.png through EXTRA_OUTPUT, and the same URI is kept
	 * in mImageCaptureUri for the crop and decode steps.
	 */
	private void doTakePhotoAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/", "PROD.png"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, PICK_FROM_CAMERA);

	}

	/**
	 * Fills a new request on each call. The device id becomes the push token and the type is 0.
	 * Spinner positions 0, 1 and 2 map to categories 1, 2 and 3, and any other position, such as
	 * -1 when nothing is selected, falls back to 1. Barcode and tag company and holotag fields are
	 * sent as empty strings with tag type 2.
	 */
	private void setReportInfo() {
		mReportInfo = new ReportRequestInfo();
		mReportInfo.setPushToken(Installation.id(getBaseContext()));
		mReportInfo.setType(0);
		mReportInfo.setContent(mEdt_etc.getText().toString());
		switch (mSpn_infoCase.getSelectedItemPosition()) {
			case 0:
				mReportInfo.setMessageInfoCategory(1);
				break;
			case 1:
				mReportInfo.setMessageInfoCategory(2);
				break;
			case 2:
				mReportInfo.setMessageInfoCategory(3);
				break;
			default:
				mReportInfo.setMessageInfoCategory(1);
				break;
		}
		mReportInfo.setMessageInfoContact(mEdt_phone_number.getText().toString());
		mReportInfo.setMessageInfoPurchasePlace(mEdt_buyMarket.getText().toString());
		// Formats the held date as yyyyMMdd, a purely numeric year-month-day string, no matter
		// what the button label shows.
		mReportInfo.setMessageInfoPurchaseDate(new SimpleDateFormat("yyyyMMdd").format(mCal_SelDate.getTime()));

		mReportInfo.setBarcode("");

		mReportInfo.setTagInfoType(2);

		mReportInfo.setTagInfoCompanyCode("");
		mReportInfo.setTagInfoHolotagCode("");
		mReportInfo.setTagInfoHolotagVersion("");
		mReportInfo.setTagInfoResolution(certDataInfo.getmResolution());
		mReportInfo.setTagInfo_PaperCode(certDataInfo.getPaperDataCode());

		mReportInfo.setmLatitude(certDataInfo.getmLatitude());
		mReportInfo.setmLongitude(certDataInfo.getmLongitude());
	}

	/**
	 * Builds the dialog on the UI thread. It can't be cancelled, and its OK dismisses the dialog
	 * and closes the screen.
	 */
	public void goMarket_china() {
		final String title = getString(R.string.update_title);
		final String msg = getString(R.string.update_msg);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(InfomationActivity.this);

				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.default_btn_ok), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();
						finish();

					}
				});

				builder.show();
			}

		});
	}
}
