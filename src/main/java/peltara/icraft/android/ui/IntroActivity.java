/*
 * Shows an animated splash screen while the device authenticates with a server, then opens the
 * tutorial screen or finishes. onCreate checks the network and either starts UIUpdateThread and
 * AuthenticationTask together or first asks which server to use in debug mode. The thread counts
 * progress and waits for mQuit, while the tasks set mQuit on their success paths and fill the
 * shared fields mAuthResponseData and agreeInfoResult. When both conditions hold, the thread reads
 * those fields to decide whether to post MASSEGE_FINISH_SIGN to mProgressHandler, which opens
 * TutorialActivity on the main thread. Auth results that need consent run ServiceAgreementTask
 * before mQuit is set.
 */
package peltara.icraft.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.widget.ImageView;
import android.widget.Toast;

import daldedor.icraft.android.R;

import peltara.icraft.android.BaseActivity;
import peltara.icraft.android.http.ServiceClient;
import peltara.icraft.android.http.ServiceClient_HTTPDEV;
import peltara.icraft.android.http.data.req.AuthRequestInfo;
import peltara.icraft.android.http.data.req.ServiceAgreeRequestInfo;
import peltara.icraft.android.http.data.resp.AuthResponseData;
import peltara.icraft.android.http.data.resp.ResultValue;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Installation;
import peltara.icraft.android.utill.Vars;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;

public class IntroActivity extends BaseActivity  {
	private final static String TAG = IntroActivity.class.getSimpleName();
	
	private ImageView mIv_intro_progress;
	
	private AuthRequestInfo authInfo;
	
	private String mStrTerm;

	/**
	 * Message code that mProgressHandler turns into navigation to the tutorial screen.
	 */
	public final static int MASSEGE_FINISH_SIGN = 100;

	/**
	 * Progress count from 0 to 100, changed only by UIUpdateThread; at one step per 25 ms the
	 * splash lasts at least about 2.5 seconds.
	 */
	private int mVal_progress = 0;
	/**
	 * Written from main-thread callbacks and read in the UIUpdateThread loop; volatile so the loop
	 * sees the change without other synchronization.
	 */
	private volatile boolean mQuit = false;

	/**
	 * Replaced in the auth task's onPreExecute and filled by parseJSON on the background thread;
	 * UIUpdateThread reads it after its loop ends.
	 */
	private AuthResponseData mAuthResponseData = null;

	private ServiceAgreeRequestInfo agreeInfo = null;
	/**
	 * Stays null unless the agreement task runs; the thread's finish check treats null as no
	 * agreement.
	 */
	private ResultValue agreeInfoResult = null;
	
	private UIUpdateThread mUI_Thread;


	static {
		// Tries OpenCV's bundled initialization first and loads the native library by name only
		// when that returns false.
		if (!OpenCVLoader.initDebug()) {
			// Handle initialization error
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);


		initUI();
		// Clears the timeout flag so the first auth attempt builds the primary server URL rather
		// than the fallback one.
		AppPreferenceManager.setTimeoutFlag(IntroActivity.this, false);
		// Production server mode is the default; in debug mode the server dialog overwrites it.
		Funcs.setPreference_ServerMode(IntroActivity.this,
				Vars._CONNECT_MODE.IDC_BASE);

		boolean checked = Funcs.checkingNetwork(IntroActivity.this);
		// Without a network, a toast is shown and the screen closes before any thread or task is
		// started.
		if (!checked) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(IntroActivity.this,
							R.string.network_not_enable, Toast.LENGTH_SHORT)
							.show();
					

				}
			});

			finish();
		} else {
			if (Vars.DEV_DEBUG_MODE) {
				show_debug_dialog();
			} else {
				// Reset before the thread starts so its loop cannot end until a task or dialog
				// sets it again.
				mQuit = false;
				mUI_Thread = new UIUpdateThread();
				mUI_Thread.start();
				new AuthenticationTask().execute();
				
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The progress thread ends with the screen, so it opens nothing after it.
		if (mUI_Thread != null) {
			mUI_Thread.interrupt();
		}
		if (mIv_intro_progress != null) {
			// Stops the frame animation and rewinds it to its first frame.
			final AnimationDrawable ad = (AnimationDrawable) mIv_intro_progress
					.getBackground();
			ad.stop();
			ad.selectDrawable(0);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Starting the animation here instead of in onCreate runs it once the window is shown;
		// mIv_intro_progress is null only if initUI has not run.
		if (mIv_intro_progress != null) {
			((AnimationDrawable) mIv_intro_progress.getBackground()).start();
		}
	}


	private void initUI() {
		mIv_intro_progress = (ImageView) findViewById(R.id.iv_intro_progress);

	}

	/**
	 * Created on the main thread, so handleMessage and the activity switch it triggers run there
	 * even though the message comes from UIUpdateThread.
	 */
	Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MASSEGE_FINISH_SIGN:
				goTutorialActivity();
				break;
			}
		}
	};
	


	private void goTutorialActivity() {
		Intent i = new Intent(this, TutorialActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing TutorialActivity in the task instead of
		// stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
			

		finish();
	}

	private void goServiceAgreementActivity() {
		Intent i = new Intent(this, ServiceAgreementActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("chkTerm", mAuthResponseData.isAgreements_e_term());
		i.putExtra("agreeDate", mAuthResponseData.getAgreements_e_dtAgreement());
		i.putExtra("termBody", mStrTerm);
		startActivity(i);
		
		finish();
	}

	/**
	 * Builds the auth request on the task's background thread, just before it is sent.
	 */
	private void setAuthInfo() {
		authInfo = new AuthRequestInfo();
		authInfo.setAppCode("YOUR_APP_CODE");	
		authInfo.setAppVersion("01.00.03");
		authInfo.setAppTagType("Y");
		authInfo.setOS_Type(20);
		authInfo.setOS_Version(android.os.Build.VERSION.RELEASE);
		authInfo.setDeviceModel(android.os.Build.MODEL);
		authInfo.setDevicePushToken(Installation.id(IntroActivity.this.getBaseContext()));

		Display display = getWindowManager().getDefaultDisplay();
		
		
		int width = 0;
		int height = 0;
		
		// API 13 and older read the size from the older Display getters; newer versions fill a
		// Point through getSize.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			width = display.getWidth();
			height = display.getHeight();

		}
		else
		{
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}
		
		// Height comes first, so a 1080 by 1920 portrait screen is sent as 1920_1080.
		String devResolution = String.valueOf(height) + "_"+String.valueOf(width);
		authInfo.setDeviceResolution(devResolution);
		

		// Maps the locale language to a label and code: Korean to kr/0, Chinese to zh/2, and
		// English or any other language, for example fr, to en/1.
		String strLanguage = getResources().getConfiguration().locale.getLanguage();
		if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
			authInfo.setDeviceLanguage("kr");
			authInfo.setDeviceLanuageCode(0);
		} else if (strLanguage.equals("en") || strLanguage.equals("en_US")) {
			authInfo.setDeviceLanguage("en");
			authInfo.setDeviceLanuageCode(1);
		}else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
			authInfo.setDeviceLanguage("zh");
			authInfo.setDeviceLanuageCode(2);
		} else {
			authInfo.setDeviceLanguage("en");
			authInfo.setDeviceLanuageCode(1);
		}		
		
		DLog.e("HCI","Auth Request > " + authInfo.getJSONObject().toString());
	}

	/**
	 * Sends the auth request off the main thread and routes the parsed result to a dialog, the
	 * agreement task, mQuit or finish.
	 */
	private class AuthenticationTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAuthResponseData = new AuthResponseData();
		}

		@Override
		protected String doInBackground(String... urls) {

			setAuthInfo();

			
			String response = null;
			ServiceClient svc = new ServiceClient();
			// Makes at most two attempts. If the first returns the timeout marker, the flag is
			// stored as true so the second getServerUrl call builds the fallback URL. A second
			// timeout shows a toast and finishes, and the marker string is returned.
			for(int i=0 ; i < 2 ; i++){
				int	tServerMode = Funcs.getPreference_ServerMode(IntroActivity.this);
				boolean tTimeout_flag = AppPreferenceManager.getTimeoutFlag(IntroActivity.this);
				String url = Funcs.getServerUrl(tServerMode, tTimeout_flag, "api/auth");
			
				// TEST_PC mode sends through ServiceClient_HTTPDEV, and every other mode goes
				// through the shared ServiceClient.
				if(tServerMode == Vars._CONNECT_MODE.TEST_PC){
					ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
					response = svc_http.sendAuthInfo(url, authInfo);
				}else{
					response = svc.sendAuthInfo(url, authInfo);
				}
				DLog.d(TAG,"Auth DATA response = " + response);
				if (response != null) {
					if(response.equals("icraft_brandsafer2_server_timeout")){
						if(tTimeout_flag){
							//둘다 타임아웃 상황일때 
							DLog.e("HCI"," Server Error * All port timeout ");
							showNoResponseFromTheServer();
							finish();
						}else{
							DLog.e("HCI"," Server Error * First Server TimeOut ");
							AppPreferenceManager.setTimeoutFlag(IntroActivity.this, true);
						}
						
					}else{
						DLog.e("HCI"," Server Connect Success >> "+i);
						// Parsing into the shared field before returning lets onPostExecute and
						// UIUpdateThread read the result.
						mAuthResponseData.parseJSON(response);
						return response;
					}
				} 
	
			}
			
			
			return response;
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override	
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			DLog.v("HCI", result);

			ResultValue tResult = mAuthResponseData.getResponseResult();
			   // A null response result is shown as a generic server error and the screen closes.
			   if(tResult == null){	
               	Funcs.showServerErrorMsg(IntroActivity.this, "Server Error");
               	finish();
               }else {
            	   // Response codes come first: 2000 shows the code and message and closes, 1010,
            	   // 2300 and 2301 open the support dialog, and 2114 opens the update dialog. Any
            	   // other code falls through to the auth result.
            	   switch(tResult.getCode()){
   					case 2000:
   						Funcs.showServerErrorMsg(IntroActivity.this, tResult.getCode()+" : "+tResult.getMsg());
			    		finish();
   						break;	
   					case 1010:
   					case 2300:
   					case 2301:
   						show_supported_state(tResult.getCode());
   						break;
   					case 2114:
   						goMarket_china(0);
   						break;   	
   					default:
   						DLog.e("HCI", "mAuthResponseData.getAuthResult() : " + mAuthResponseData.getAuthResult());
   						// Auth result 1000 sets mQuit, or runs the agreement task first if
   						// agreements changed. Results 2000 and 2001 run the agreement task, and
   						// 3000, 4000, 5000 and any other value of 2000 or more close the screen.
   						switch(mAuthResponseData.getAuthResult()){
   	
   							case 1000:
   								if (mAuthResponseData.isAgreements_changed()) {
   									new ServiceAgreementTask().execute();
   	
   								} else {
   									mQuit = true;
   								}
   								break;
   							case 2000:
   							case 2001:
   								new ServiceAgreementTask().execute();
   								break;
   							case 3000:
   							case 4000:
   							case 5000:
   								finish();
   								break;
   							default:
   								if(mAuthResponseData.getAuthResult() >= 2000)finish();
   								break;
   						}
   						break;	
   					}		
            	    	                
                	}
	
					
		}

	}
	
	private void showNoResponseFromTheServer(){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(IntroActivity.this, R.string.no_response_from_the_server,
				Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	
	/**
	 * Non-cancelable dialog for the three support codes that onPostExecute passes in; each case
	 * sets its own message and OK action.
	 */
	private void show_supported_state(int result) {	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);		
		
		switch (result) {   							                                                            
			case 1010:
				builder.setMessage(getString(R.string.application_notsupport_notest_device));
				builder.setPositiveButton(getString(R.string.default_btn_ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For 1010 the OK button continues rather than closing: it runs the
						// agreement task when auth returned 2000 or 2001 or agreements changed,
						// and otherwise sets mQuit.
						if(mAuthResponseData.getAuthResult() == 2000 || 
								mAuthResponseData.getAuthResult() == 2001 ||
								mAuthResponseData.isAgreements_changed() ){
							new ServiceAgreementTask().execute();
						}else{
							mQuit = true;
						}
					}
				});
			    break;
			case 2300:
				builder.setMessage(getString(R.string.application_notsupport_os));
				builder.setPositiveButton(getString(R.string.default_btn_ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			    break;
			case 2301:
				builder.setMessage(getString(R.string.application_notsupport_device));
				builder.setPositiveButton(getString(R.string.default_btn_ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			    break;    	
		} 
		
		builder.show();		
		
	}

	
	/**
	 * Debug-only server picker: list positions 0, 1 and 2 map to DEV_BASE, TEST_PC and IDC_BASE.
	 * The dialog cannot be cancelled, so choosing one is the only way to start the thread and auth
	 * task.
	 */
	private void show_debug_dialog(){
    	final String[] serverList = new String[]{"개발서버 (dev)","홍수석개인 (171:9080)","실서버 (idc)"};
		AlertDialog dlg = new AlertDialog.Builder(IntroActivity.this)
		.setTitle("서버 도메인 선택")
		.setCancelable(false)
		.setItems(serverList, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	switch(which){
		    		case 0:
		    			Funcs.setPreference_ServerMode(IntroActivity.this,Vars._CONNECT_MODE.DEV_BASE);
		    			break;
		    		
		    		case 1:
		    			Funcs.setPreference_ServerMode(IntroActivity.this,Vars._CONNECT_MODE.TEST_PC);
		    			break;
		    			
		    		case 2:
		    			Funcs.setPreference_ServerMode(IntroActivity.this,Vars._CONNECT_MODE.IDC_BASE);
		    			break;
		    	}
				
						
				mQuit = false;
				mUI_Thread = new UIUpdateThread();
				mUI_Thread.start();	
				new AuthenticationTask().execute();	
		    }
		}).create();
        			
		dlg.show();

	}
	
	/**
	 * Consent request with both the term and location flags set to true, keyed by the same
	 * installation id the auth request sends as its push token.
	 */
	private void setAgreementInfo(){
    	agreeInfo = new ServiceAgreeRequestInfo();   	
    	agreeInfo.setDeviceId(Installation.id(IntroActivity.this.getBaseContext()));
    	agreeInfo.setTerm(true);
    	agreeInfo.setLocation(true);
	}

	/**
	 * Posts to the UI thread so it can be called from any thread. OK sets mQuit, and the thread
	 * then posts navigation only if auth returned 1000 or agreement succeeded.
	 */
	public void goMarket_china(int responsCase) {
		final String title = getString(R.string.update_title);
		final String msg = getString(R.string.update_msg);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.default_btn_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mQuit = true;
					}
				});
				builder.show();
			}
		});
	}
	
	/**
	 * Single attempt that reads the timeout flag left by the auth task, so it uses the same
	 * primary or fallback URL that auth ended on.
	 */
	private class ServiceAgreementTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			agreeInfoResult = new ResultValue();
			
		}

		@Override
		protected String doInBackground(String... urls) {
			setAgreementInfo();
			
			ServiceClient svc = new ServiceClient();
			
			int	tServerMode = Funcs.getPreference_ServerMode(IntroActivity.this);
			boolean tTimeout_flag = AppPreferenceManager.getTimeoutFlag(IntroActivity.this);
			
			String url = Funcs.getServerUrl(tServerMode, tTimeout_flag, "api/agree");
			String response = null;
			
			if(tServerMode == Vars._CONNECT_MODE.TEST_PC){
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendAgreeInfo(url, agreeInfo);
			}else{
				response = svc.sendAgreeInfo(url, agreeInfo);
			}
			DLog.d(TAG,"Agreement DATA response = " + response);
			if (response != null) {
				if(response.equals("icraft_brandsafer2_server_timeout")){
					showNoResponseFromTheServer();
					finish();
					
				}else{
					agreeInfoResult.parseJSON(response);
				}
			} 
			
			return response;
		}
		

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// A missing response or the timeout marker is reported as a server error before
			// agreeInfoResult is inspected.
			if(result == null || result.equals("icraft_brandsafer2_server_timeout"))
            {
            	Funcs.showServerErrorMsg(IntroActivity.this, "Server Error");
            	finish();
            }
			else if(agreeInfoResult.getCode() >= 1000 && agreeInfoResult.getCode() < 2000){
				
				mQuit = true;
			}else if(agreeInfoResult != null && agreeInfoResult.getCode() == 2114){
        		goMarket_china(0);
        	}else{
        		// Any other code shows code and message, returns RESULT_OK with finish_flag set on
        		// this activity's own intent, and closes.
        		Funcs.showServerErrorMsg(IntroActivity.this, agreeInfoResult.getCode()+" : "+agreeInfoResult.getMsg());

				Intent intent = getIntent();		
				intent.putExtra("finish_flag", true);
				setResult(RESULT_OK,intent);
				finish();
        	}
		}
		

	}


	/**
	 * Loops until mQuit is true and progress has reached 100, whichever comes later, checking
	 * every 25 ms; an interrupt from onDestroy returns without posting anything.
	 */
	class UIUpdateThread extends Thread {
		public void run() {

			while (!mQuit || mVal_progress < 100) {

				if (mVal_progress < 100) {

					
					mVal_progress++;
				}

				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {					
					return;
				}

			}

			// Only an auth result of 1000, or an agreement code of 1000 to 1999, posts the finish
			// message. Any other outcome ends the thread without navigating.
			if (mAuthResponseData != null && (mAuthResponseData.getAuthResult() == 1000 ||
				(agreeInfoResult != null && agreeInfoResult.getCode() >= 1000 && agreeInfoResult.getCode() < 2000))) {

				Message msg = mProgressHandler.obtainMessage();
				msg.what = MASSEGE_FINISH_SIGN;
				// arg1 carries the progress count, which is 100 here; handleMessage looks only at
				// what.
				msg.arg1 = mVal_progress;

				mProgressHandler.sendMessage(msg);

			}

		}

	};	

}
