/*
 * Shows the service terms and sends the user's agreement to the server before moving on to the
 * tutorial. onCreate reads the term text from the launching intent and calls initUI, which wires
 * the title bar and the OK button. A tap on OK checks the checkbox and the network first, then
 * runs ServiceAgreementTask. That task builds agreeInfo, posts it, and parses the reply into a
 * ResultValue. onPostExecute then opens the tutorial, shows an update dialog, or reports an error
 * and closes. onActivityResult passes an app-finish request from a child screen back up to this
 * screen's caller.
 */
package peltara.icraft.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import daldedor.icraft.android.R;

import peltara.icraft.android.http.ServiceClient;
import peltara.icraft.android.http.ServiceClient_HTTPDEV;
import peltara.icraft.android.http.data.req.ImageResRequestInfo;
import peltara.icraft.android.http.data.req.ServiceAgreeRequestInfo;
import peltara.icraft.android.http.data.resp.ImageResResponseData;
import peltara.icraft.android.http.data.resp.ResultValue;
import peltara.icraft.android.ui.element.BSDialog;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Installation;
import peltara.icraft.android.utill.Vars;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ServiceAgreementActivity extends Activity {
	private static final String TAG = ServiceAgreementActivity.class.getSimpleName();

	private Button mBtnOk;
	private LinearLayout ll_progress;
	private ServiceAgreeRequestInfo agreeInfo;
	
	private CheckBox mCb_1;
	private TextView mTxtAgreement1;
	private TextView txt_common_title;
    private ImageButton mBtnBack;
    private ImageButton mBtnRight;
	private boolean mChkTerm;
	private String mAgreeDate;
	/**
	 * Filled in onCreate from the launching intent's extras; a null term body leaves the layout's
	 * own agreement text in place.
	 */
	private String mTermBody;
	
	// Date Send to Service.
    private ImageResRequestInfo mImageResInfo = null;
    
	// Date Recv from Service.
    private ImageResResponseData mImageResRespData = null;

	// Result Code
    public static final int REQUEST_PROCESS_FINISH = 1000;
	/**
	 * These travel in the "finish_mode" extra, not as Activity result codes; RESULT_GO_HOME is the
	 * default read when the extra is absent.
	 */
	public static final int RESULT_GO_HOME = 1001;
	public static final int RESULT_APP_FINISH = 1002;
	public static final String EXTRA_CHKTERM = "chkTerm";
	public static final String EXTRA_AGREE_DATE = "agreeDate";
	public static final String EXTRA_TERM_BODY = "termBody";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
		
		Intent tIntent = getIntent();
		mChkTerm = tIntent.getBooleanExtra(EXTRA_CHKTERM, false);
		mAgreeDate = tIntent.getStringExtra(EXTRA_AGREE_DATE);
		mTermBody = tIntent.getStringExtra(EXTRA_TERM_BODY);

		initUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		case REQUEST_PROCESS_FINISH:
			// A child that closes without a result intent, for example through the back key,
			// leaves this screen as it is.
			if (data == null) break;

			// Only 1002 unwinds the stack: a child returning finish_mode=1002 makes this screen
			// return RESULT_OK with 1002 to its own caller and close, while 1001 or any other
			// value keeps it open.
			int finish_mode = data.getIntExtra("finish_mode", RESULT_GO_HOME);
			switch(finish_mode) {
			case RESULT_APP_FINISH:
				// The launching intent is reused as the result data, so the caller gets back its
				// own extras along with finish_mode.
				Intent intent = getIntent();
				intent.putExtra("finish_mode", RESULT_APP_FINISH);
				this.setResult(RESULT_OK, intent);
				this.finish();
				break;
			}

			break;

		default:
			
			break;
		}
		
	}

	/**
	 * ServiceAgreementActivity title bar Set.
	 * */
	private void initTitleBar() {
		txt_common_title = (TextView)findViewById(R.id.txt_common_title);
		mBtnRight = (ImageButton)findViewById(R.id.iBtn_right_menu);
        
        // The right title button asks for confirmation first, and the dialog's OK closes only this
        // activity.
        View.OnClickListener onClickTitle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BSDialog dialog = new BSDialog(ServiceAgreementActivity.this);
				dialog.setTitleText(getString(R.string.application_close_title));
				dialog.setBodyText(getString(R.string.application_close_msg));
				dialog.setCancelable(false);
				dialog.setOKButtonAction(null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				dialog.setCancelButtonText(null);
				dialog.show();
			}
		};
		
		txt_common_title.setText(getString(R.string.page_title_service));
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(onClickTitle);
	}

	private void initUI() {
		initTitleBar();
		
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		mCb_1 = (CheckBox) findViewById(R.id.cv_1);
		mTxtAgreement1 = (TextView) findViewById(R.id.txtAgreement1);
		mBtnOk = (Button) findViewById(R.id.btnOk);

		// Only btnOk is handled; a dialog is built on every click but shown only when the terms
		// box is unchecked.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BSDialog dialog = new BSDialog(ServiceAgreementActivity.this);

				final int id = v.getId();
				if (id == R.id.btnOk) {		// 확인
					// With the box unchecked nothing is sent; the user just sees the agreement
					// notice.
					if (!mCb_1.isChecked()) {
						dialog.setTitleText(getString(R.string.service_agree_title));
						dialog.setBodyText(getString(R.string.service_agree_msg));
						dialog.setCancelable(false);
						dialog.setOKButtonText(null);
						dialog.show();
						
					} else {
						// With no network a short toast appears and no task starts, so the
						// progress panel stays hidden.
						if (!Funcs.checkingNetwork(getApplicationContext())) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ServiceAgreementActivity.this, R.string.network_not_enable, Toast.LENGTH_SHORT).show();
								}
							});

						} else {
							// 서비스 약관 전송.
							new ServiceAgreementTask().execute();

						}
					}
				}
			}
		};

		mBtnOk.setOnClickListener(onClick);
		
		if(mTermBody != null) {
			mTxtAgreement1.setText(mTermBody);
		}
		
		// Hidden at start; the task's onPreExecute makes it visible while the request runs.
		ll_progress.setVisibility(View.GONE);

	}
	
	/**
	 * Rebuilt for each request from the checkbox state at send time; the location flag is always
	 * sent as true.
	 */
	private void setAgreementInfo() {
		agreeInfo = new ServiceAgreeRequestInfo();
		agreeInfo.setDeviceId(Installation.id(getBaseContext()));
		agreeInfo.setTerm(mCb_1.isChecked());
		agreeInfo.setLocation(true);
	}
	
	/**
	 * Fills mImageResInfo with the app code, the device id, the screen size written as
	 * width_height (a 1080 by 1920 display gives "1080_1920"), and a version read from external
	 * storage.
	 */
	public void setImageResInfo() {
		mImageResInfo = new ImageResRequestInfo();
		
		//앱고유아이디
		mImageResInfo.setAppCode("YOUR_APP_CODE");
		//디바이스아이디
		mImageResInfo.setDeviceId(Installation.id(getBaseContext()));
		
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();	// Display class의 메소드들이 deprecated 되었지만 sdk size가 13 이하일 경우 예외처리와 가능하면 최소 버전 이상 호환성을 공부해야 함.
		int width;
		int height;
		// API 13 and below use getWidth/getHeight; newer levels fill a Point through getSize.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = display.getWidth();
			height = display.getHeight();
			
		} else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}
		String devResolution = String.valueOf(width) + "_" + String.valueOf(height); 
		mImageResInfo.setResolution(devResolution);	//해상도
		
		String name = "version.txt";
		String version = null;
		String root_path= Environment.getExternalStorageDirectory()+"/hybrid_brandsafer2/";
		
		File file = new File(root_path);
        File list[] = file.listFiles();
        // listFiles returns null when the directory is missing or unreadable, and version then
        // stays null.
        if(list != null){
        	String folders = null;
            // Every subfolder is checked and each hit overwrites version, so the last folder
            // visited wins. A folder whose file can't be read sets it back to null.
            for( int i=0; i< list.length; i++){
                folders = list[i].getName();
                File vFile = new File(root_path+folders+"/"+name);
                if(vFile.exists()){
                	String line = null;
                	try (BufferedReader r = new BufferedReader(new FileReader(vFile))) {
						// Only the first line is kept; an empty file yields null.
						line = r.readLine();
					} catch (IOException e) {
					}               	
                	version = line;
                }
            }
        }		
		mImageResInfo.setVersion(version); //브랜드GuardAgency 작동버전
	}
	
	/**
	 * @brief 서비스 약관 내용을 전송한다.
	 * @param none
	 * @return none
	 * @see none 
	 * */
	private class ServiceAgreementTask extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute, filled in doInBackground, read in onPostExecute; AsyncTask runs
		 * these in that order.
		 */
		private ResultValue mResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mResult = new ResultValue();
			ll_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... urls) {
			setAgreementInfo();
    		ServiceClient svc = new ServiceClient();
    		
    		// The stored server mode picks both the URL for "api/agree" and the client: TEST_PC
    		// uses ServiceClient_HTTPDEV and every other mode uses ServiceClient.
    		int tServerMode = Funcs.getPreference_ServerMode(ServiceAgreementActivity.this);
    		boolean timeout_flag = AppPreferenceManager.getTimeoutFlag(ServiceAgreementActivity.this);
    		String url = Funcs.getServerUrl(tServerMode, timeout_flag, "api/agree");
    		
			String response = null;
    		if (tServerMode == Vars._CONNECT_MODE.TEST_PC) {
    			ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
    	     	response = svc_http.sendAgreeInfo(url, agreeInfo);
    	     	
    		} else {
           	  	response = svc.sendAgreeInfo(url, agreeInfo);
    		}

           DLog.d(TAG, "Agreement DATA response = " + response);
           
           // A null reply leaves mResult unparsed, and the timeout marker string closes the screen
           // with a toast. Any other text is parsed as JSON, and the raw string is returned so
           // onPostExecute can test it again.
           if (response != null) {
        	   if (response.equals("icraft_brandsafer2_server_timeout")) {
        		   showNoResponseFromTheServer();
        		   finish();        		   
        	   } else {
        		   mResult.parseJSON(response);
        	   }
           }
           
           return response;
	    }
	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Example: code 1500 opens the tutorial. Code 2114 shows the update dialog, whose OK
			// also opens it. Any other code, say 500, shows "500 : msg" and closes.
			if ((result == null) || (result.equals("icraft_brandsafer2_server_timeout"))) {
				Funcs.showServerErrorMsg(ServiceAgreementActivity.this, "Server Error");
				finish();

			} else if ((mResult.getCode() >= 1000) && (mResult.getCode() < 2000)) {
				goTutorialActivity();

			} else if ((mResult != null) && (mResult.getCode() == 2114)) {
				goMarket_china(0);

			} else {
				Funcs.showServerErrorMsg(ServiceAgreementActivity.this, mResult.getCode() + " : " + mResult.getMsg());

    			// Failure is reported to the caller through the "finish_flag" extra, not through
    			// finish_mode.
    			Intent intent = getIntent();
    			intent.putExtra("finish_flag", true);
    			setResult(RESULT_OK, intent);
				finish();

			}
		}
	}

	private void goTutorialActivity() {
		Intent i = new Intent(this, TutorialActivity.class);
    	// If TutorialActivity is already in the task, the activities above it are cleared and that
    	// instance gets the intent. finish() then takes this screen off the back stack.
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);

		finish();
	}
	
	/**
	 * 서버응답이 지연될 경우 다시 시도하도록 메시지 팝업 노출.
	 * */
	private void showNoResponseFromTheServer() {
		// Posted to the UI thread because it is called from doInBackground, and a Toast must be
		// shown from the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ServiceAgreementActivity.this, R.string.no_response_from_the_server, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Shows an update notice that cannot be cancelled; its only button goes on to the tutorial. It
	 * can be called from any thread because the dialog is posted through runOnUiThread.
	 */
	public void goMarket_china(int responsCase) {
		final String title = getString(R.string.update_title);
		final String msg = getString(R.string.update_msg);


		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ServiceAgreementActivity.this);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.default_btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								goTutorialActivity();
							}
						});
				builder.show();
			}
		});
	}
}
