/*
 * Shows the tutorial screen. On creation it builds the layout, clears the image cache and starts
 * two background requests: one for a notice popup and one for banner data. The notice request runs
 * only when no "do not show today" time is stored, or when more than a day has passed since it.
 * Its JSON goes through handleNoticeResults and parseResult, with the count held in noticeCnt, and
 * the notices appear in a dialog whose OK button may store the current time. The banner request
 * fills mBannerList and loads images into the banner view, whose tag gives the index used when it
 * is tapped.
 */
package peltara.icraft.android.ui;

import ImageLoader.ImageLoader_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import daldedor.icraft.android.R;

import peltara.icraft.android.http.ServiceClient;
import peltara.icraft.android.http.ServiceClient_HTTPDEV;
import peltara.icraft.android.http.data.req.NoticeRequestInfo;
import peltara.icraft.android.http.data.resp.NoticeResultInfo;
import peltara.icraft.android.http.data.resp.ResultValue;
import peltara.icraft.android.ui.data.BannerItemInfo;
import peltara.icraft.android.ui.element.BSExpandListDialog;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Installation;
import peltara.icraft.android.utill.Vars;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;

public class TutorialActivity extends Activity {

	private static final String TAG = IntroActivity.class.getSimpleName();

	/**
	 * Values of the finish_mode extra read in onActivityResult. RESULT_GO_HOME is the default when
	 * the extra is absent, and it leaves this screen open.
	 */
	public static final int RESULT_GO_HOME            = 1001;
	public static final int RESULT_APP_FINISH         = 1002;
	/**
	 * Request code used for both the capture and the right-menu activities, so onActivityResult
	 * handles a result from either in the same way.
	 */
	public static final int REQUEST_PROCESS_FINISH    = 1000;
	
	static {
        // Loads OpenCV once per class load. initDebug tries the bundled libraries first, and only
        // if that fails is the core library loaded by name.
        if (!OpenCVLoader.initDebug()) {
        	System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
        } 
    }
	
	private LinearLayout mBtnGoCapture;
	private LinearLayout ll_progress;
	private ImageButton mBtnBack, mBtnRight;

	private TextView txt_tutorial_01, txt_tutorial_02;
	private ImageView mIv_contents_view, iv_banner;
	
	private ScrollView mSv_contents;
	private NoticeRequestInfo noticeInfo;
	
	private ArrayList<BannerItemInfo> mBannerList;
	/**
	 * Filled on the notice task's background thread and read by the notice dialog in
	 * onPostExecute; it holds at most noticeCnt entries.
	 */
	private ArrayList<NoticeResultInfo> mTempNoticeItems;
	
	/**
	 * Number of notices from the server's count field, set to 0 when no response arrives. It
	 * decides how many array items are parsed and whether the notice dialog appears.
	 */
	private int noticeCnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();
		
		//ImageLoader 클래스 선언
		ImageLoader_2 imgLoader = new ImageLoader_2(this);
		imgLoader.clearCache();
		
		// The stored value is the time in milliseconds when the user ticked the do-not-show box; 0
		// means nothing was stored. Example: if it was stored at 10:00 on one day, the popup shows
		// again only after 10:00 the next day, because the current time must be after the stored
		// time plus one calendar day.
		Date b4TodayDate = new Date(AppPreferenceManager.getDoNotShowingToday(this));
		Calendar cal = Calendar.getInstance();
		cal.setTime(b4TodayDate);
		cal.add(Calendar.DATE, 1);
		Date nowTodayDate = new Date(System.currentTimeMillis());
		if ( AppPreferenceManager.getDoNotShowingToday(this) == 0L || nowTodayDate.after(cal.getTime()) ) {
			new NoticeTask().execute(); //공지사항 팝업 요청 ( 오늘 지나면 다시 표시 )
		}
		// The banner request runs on every creation, whatever the notice check decided.
		new BannerListTask().execute(); //배너 정보 요청
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mIv_contents_view != null) {
			// The background was set to an animation resource in initUI. Stopping it and resetting
			// it to the first frame ends the running animation when the screen goes away.
			AnimationDrawable ad = (AnimationDrawable)mIv_contents_view.getBackground();
			ad.stop();
			ad.selectDrawable(0);
		}
		System.gc();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		DLog.v("HCI", "onActivityResult : " + requestCode);
		switch(requestCode) {
			case REQUEST_PROCESS_FINISH:
				if(data != null) {
					// A missing extra counts as RESULT_GO_HOME, which matches no case below, so
					// only an explicit RESULT_APP_FINISH closes this screen.
					int finish_mode = data.getIntExtra("finish_mode", RESULT_GO_HOME);
					switch(finish_mode) {
						case RESULT_APP_FINISH:
							// Reuses the intent that started this activity to pass the finish
							// request up one more level, to this activity's own caller.
							Intent intent = getIntent();
							intent.putExtra("finish_mode", RESULT_APP_FINISH);
							setResult(RESULT_OK, intent);
							finish();
							break;
					}
				}
				break;
		}
	}

	/**
	 * The frame animation is started once the window has focus, because one started before the
	 * window is attached does not run. This runs on every focus change, including loss of focus.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mIv_contents_view != null) {
			AnimationDrawable ad = (AnimationDrawable) mIv_contents_view.getBackground();
			ad.start();
		}
	}
	
	private void initTitleBar() {

		LinearLayout rootTop = (LinearLayout) findViewById(R.id.ll_root_top_area);
		mBtnBack = (ImageButton) rootTop.findViewById(R.id.iBtn_left_back);
		mBtnRight = (ImageButton) rootTop.findViewById(R.id.iBtn_right_menu);
		
		// ==============================================================================
		// Click Event
		View.OnClickListener onClickTitle = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.iBtn_right_menu) { //오른쪽 메뉴 버튼을 누른 경우
					goRightMenuActivity();
				} else if (v.getId() == R.id.iBtn_left_back) { //왼쪽 백 버튼을 누른 경우
					finish();
				}
			}
		};

		// Title Icon 세팅
		mBtnBack.setEnabled(false);
		// The back button is disabled and hidden here, so only the right menu button receives the
		// shared listener.
		mBtnBack.setVisibility(View.INVISIBLE);
		mBtnRight.setOnClickListener(onClickTitle);
	}

	private void initUI() {

		setContentView(R.layout.activity_tutorial_normal);
		initTitleBar();

		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);

		mSv_contents = (ScrollView) findViewById(R.id.sv_contents);
		iv_banner = (ImageView) findViewById(R.id.iv_banner);

		txt_tutorial_01 = (TextView) findViewById(R.id.txt_tutorial_01);
		txt_tutorial_02 = (TextView) findViewById(R.id.txt_tutorial_02);

		mBtnGoCapture = (LinearLayout) findViewById(R.id.btnGoCapture);

		mIv_contents_view = (ImageView) findViewById(R.id.iv_contents_view);
		// This background holds the frame animation that onWindowFocusChanged starts and onDestroy
		// stops.
		mIv_contents_view.setBackgroundResource(R.anim.ani_main_tutorial);

		txt_tutorial_01.setText(Html.fromHtml(getString(R.string.tutorial_body_01_html)));
		txt_tutorial_02.setText(Html.fromHtml(getString(R.string.tutorial_body_02_html)));

		// 스크롤 바 스타일 적용 : 오른쪽 여백 적용된 형태
		mSv_contents.setVerticalScrollBarEnabled(false);
		// The scroll bar stays hidden until the first touch. It is turned on only if the scroll
		// view is shorter than its content area, that is, when there is something to scroll.
		// Returning false lets the ScrollView still handle the touch itself.
		mSv_contents.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 스크롤을 할 필요가 있을 경우에만 적용.
				if (mSv_contents.getHeight() < 
						((LinearLayout) findViewById(R.id.ll_root_contents_area)).getHeight()) {
					mSv_contents.setVerticalScrollBarEnabled(true);
					mSv_contents.setScrollBarStyle(
							View.SCROLLBARS_INSIDE_INSET);
					mSv_contents.setScrollbarFadingEnabled(false);
				}
				return false;
			}
		});

		mBtnGoCapture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goCaptureActivity(); //데모 버튼을 누르면 캡쳐 화면으로 진행
			}
		});

		iv_banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag holds an index into mBannerList, set by the banner task once images are
				// requested; it is null until then.
				Integer idx = (Integer)v.getTag();
				// 배너가 아직 로드되지 않은 경우
				if (idx == null) {
					return;
				}
				mBannerList.get(idx);
				// Opens the banner's link URL in whichever activity handles a view intent for it.
				Uri uri = Uri.parse(mBannerList.get(idx).getLinkUrl());
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(it);
			}
		});
		
		// On a device with neither a permanent menu key nor a back key, the scroll bar is shown
		// from the start and kept from fading.
		boolean hasMenuKey = ViewConfiguration.get(
                getApplicationContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap
                .deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            mSv_contents.setVerticalScrollBarEnabled(true);
            mSv_contents.setScrollBarStyle(R.style.scrollbar_shape_style_right_margin_inside);
            mSv_contents.setScrollbarFadingEnabled(false);
        }
        
	}
	
	/**
	 * The request carries only the device id from Installation. It is called on the notice task's
	 * background thread, before the request is sent.
	 */
	private void setNoticeInfo() {
		noticeInfo = new NoticeRequestInfo();
		noticeInfo.setDeviceId(Installation.id(getBaseContext()));
	}
	
	/**
	 * Builds mTempNoticeItems from the first noticeCnt items of the array; when noticeCnt is 0,
	 * the list is left as it was. A JSON error, such as a count larger than the array, stops the
	 * loop but keeps the items parsed so far. Example: a count of 3 with a two-item array gives
	 * two items and a logged exception.
	 */
	public void handleNoticeResults(JSONArray noticesJSON) {
		try {
			if (noticeCnt > 0) {
				mTempNoticeItems = new ArrayList<NoticeResultInfo>(noticeCnt);
				for (int x = 0; x < noticeCnt; x++) {
					mTempNoticeItems.add(parseResult(TutorialActivity.this, noticesJSON.getJSONObject(x)));
				}
			}
		} catch (JSONException e) {
			DLog.d(TutorialActivity.TAG, "JSON Response Exceptoin = " + e.toString());
		}
	}

	/**
	 * index and dtPublished are required. Each language block is optional and is skipped when
	 * absent or null. On any JSON error an empty info is returned instead of null, so the list
	 * keeps one entry per notice. The notice list screen parses its notices here too.
	 */
	public static NoticeResultInfo parseResult(Context context, JSONObject json) {
		NoticeResultInfo info;
		try {
			info = new NoticeResultInfo(context);
			// getInt and getString throw when a key is missing. That lands in the catch below,
			// which returns a fresh info, so any values already set are dropped.
			info.setIndex(json.getInt("index"));
			info.setPublishedDate(json.getString("dtPublished"));
			if ( !json.isNull("kr") ) {
				JSONObject kr_Lang = json.getJSONObject("kr");
				info.setTitleKr(kr_Lang.getString("title"));
				info.setContentKr(kr_Lang.getString("content"));
			}
			if ( !json.isNull("en") ) {
				JSONObject en_Lang = json.getJSONObject("en");
				info.setTitleEn(en_Lang.getString("title"));
				info.setContentEn(en_Lang.getString("content"));
			}
			if ( !json.isNull("zh") ) {
				JSONObject zh_Lang = json.getJSONObject("zh");
				info.setTitleZh(zh_Lang.getString("title"));
				info.setContentZh(zh_Lang.getString("content"));
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return new NoticeResultInfo(context);
		}
	}
	
	private void goRightMenuActivity() {

		Intent i = new Intent(TutorialActivity.this, RightMenuActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the task
		// and clears the activities above it, instead of stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
		// Replaces the default transition: the menu fades in while this screen holds.
		overridePendingTransition(R.anim.fade_in, R.anim.hold_in); 
	}
	
	private void goCaptureActivity() {

		//데모 버튼을 누르면 캡쳐 화면으로 진행
		Intent i = new Intent(TutorialActivity.this, CaptureActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Shares REQUEST_PROCESS_FINISH with the menu, so an app-finish result from the capture
		// flow also closes this screen.
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
	}
	
	private void showNoResponseFromTheServer() {
		// Posts the toast to the UI thread, because this is called from the notice task's
		// doInBackground.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(TutorialActivity.this,
						R.string.no_response_from_the_server, Toast.LENGTH_SHORT)
						.show();
			} // run...
		});
	}
	
	/**
	 * Pager adapter for tutorial pages. Each page inflates the same layout, and only the first two
	 * positions get a distinct background colour.
	 */
	public class TutorialContentsAdapter extends PagerAdapter {

		private LayoutInflater mInflater;
		private ArrayList<Integer> resList;
		
		public TutorialContentsAdapter(Context c, ArrayList<Integer> resList) {
			mInflater = LayoutInflater.from(c);
			this.resList = resList;
		}
		
		public int getCount() {
			// Without a resource list, the pager reports two pages.
			return (resList != null) ? resList.size() : 2;
		}

		/**
		 * Inserts the inflated page at index 0 of the pager and returns it as the key object that
		 * the pager later passes to destroyItem and isViewFromObject.
		 */
		public Object instantiateItem(View pager, int position) {
			View v = mInflater.inflate(R.layout.e_tutorial_page_layout, null);
			
			if (position == 0) {
				((LinearLayout)v.findViewById(R.id.root_backgroud)).setBackgroundColor(Color.GREEN);
			} else if (position == 1) {
				((LinearLayout)v.findViewById(R.id.root_backgroud)).setBackgroundColor(Color.BLUE);
			}
			
			((ViewPager) pager).addView(v, 0);
			return v;
		}

		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		public boolean isViewFromObject(View pager, Object obj) {
			return pager == obj;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No state is saved, so restoreState has nothing to restore.
		 */
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {}

		@Override
		public void finishUpdate(View container) {}
	}
	
	/**
	 * Fetches the banner list in the background and fills mBannerList. Then, on the UI thread, it
	 * closes the screen if there was no response, loads banner images for result code 1000, or
	 * shows the server's message in a dialog whose OK closes the screen.
	 */
	private class BannerListTask extends AsyncTask<String, Void, Void> {

		private ResultValue mResult;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mResult = new ResultValue();
			// The list is replaced before each run, so the banner click handler reads the items
			// from the latest request.
			mBannerList = new ArrayList<BannerItemInfo>();
		}

		@Override
		protected Void doInBackground(String... urls) {
			ServiceClient svc = new ServiceClient();
			int tServerMode = Funcs.getPreference_ServerMode(TutorialActivity.this);
			boolean timeout_flag = AppPreferenceManager.getTimeoutFlag(TutorialActivity.this);
			String url = Funcs.getServerUrl(tServerMode, timeout_flag, "/api/banner");
			String response = null;
			// Test PC mode uses a separate HTTP client; other modes use the default one, with the
			// same URL and device id.
			if (tServerMode == Vars._CONNECT_MODE.TEST_PC) {
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.requestBannerList(url, Installation.id(getBaseContext()));
			} else {
				response = svc.requestBannerList(url, Installation.id(getBaseContext()));
			}
			DLog.d("HCI", "Banner List DATA response = " + response);
			if (response != null) {
				mResult.parseJSON(response); // 에러 메지지 결정을 위해 파싱이 필요함.
				// JSON 형식이 아닌 경우를 확인하기 위해서 JSON 객체 생성 여부를 정상 코드의 진행여부로 간주함.
				try {
					JSONObject responseJSON = new JSONObject(response);
					// totalCount, not the array length, bounds the loop. A JSON error partway
					// through leaves the banners read so far in the list.
					int count = responseJSON.getInt("totalCount");
					if (count > 0) {
						JSONArray bannerlist = responseJSON.getJSONArray("banners");
						JSONObject bannerItem = null;
						for (int x=0;x<count;x++) {
							bannerItem = bannerlist.getJSONObject(x);
							mBannerList.add(new BannerItemInfo(
									bannerItem.getInt("index"),
									bannerItem.getString("bannerID"),
									bannerItem.getString("linkUrl"),
									bannerItem.getInt("interval"),
									bannerItem.getString("imageUrl")) );
						}
					}
				} catch (JSONException e) {
					DLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
				}
			} else { // response == null
				// 결과값 없음
				mResult = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// mResult is null only when the server gave no response at all.
			if (mResult == null) {
				// 액티비티 종료
				finish();
			} else if (mResult.getCode() == 1000) { // 정상 처리
				if (!mBannerList.isEmpty()) {
					int idx = 0;
					//ImageLoader 클래스 선언
					ImageLoader_2 imgLoader = new ImageLoader_2(TutorialActivity.this);
					// Every banner targets the same view, so after the loop the tag holds the last
					// index; with three banners it ends at 2.
					for(BannerItemInfo bannerItem:mBannerList) {
                        //이미지뷰에 이미지 지정
						imgLoader.DisplayImage(bannerItem.getImageUrl(), 0, iv_banner);
						iv_banner.setTag(new Integer(idx++));
					}
				} 
			} else { // resultCode != 1000일 경우
				// Example: the message "Server error" with code 2001 is shown as "Server error
				// (2001)".
				String msg = mResult.getMsg() + " (" + mResult.getCode() + ")";
				AlertDialog dlg = new AlertDialog.Builder(TutorialActivity.this).create();
				dlg.setMessage(msg);
				dlg.setCancelable(false);

				// Positive button
				dlg.setButton(DialogInterface.BUTTON_POSITIVE,
						getString(R.string.default_btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 종료
								Intent intent = getIntent();
								// Sets finish_flag on the returned intent; this class itself reads
								// only finish_mode.
								intent.putExtra("finish_flag", true);
								setResult(RESULT_OK, intent);
								finish();
							} // onClick
						});
				dlg.show();
			}
		}
	}
	
	/**
	 * Shows the progress area and sends the device id to the notice endpoint in the background. It
	 * parses the result node into mResult and the notices into mTempNoticeItems. doInBackground
	 * returns null, so onPostExecute receives no adapter.
	 */
	private class NoticeTask extends AsyncTask<String, Void, SimpleAdapter> {

		
		/**
		 * Stays null if there was no response, a timeout reply, or a JSON error before the result
		 * node was parsed; onPostExecute then closes the screen.
		 */
		ResultValue mResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress area is hidden again at the start of onPostExecute, whatever the
			// outcome.
			ll_progress.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected SimpleAdapter doInBackground(String... urls) {
			setNoticeInfo();
			ServiceClient svc = new ServiceClient();
			int tServerMode = Funcs.getPreference_ServerMode(TutorialActivity.this);
			boolean timeout_flag = AppPreferenceManager.getTimeoutFlag(TutorialActivity.this);
			String url = Funcs.getServerUrl(tServerMode, timeout_flag, "api/noticeNew");
			String response = null;
			
			if (tServerMode == Vars._CONNECT_MODE.TEST_PC) {
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendNoticeInfo(url, noticeInfo);
			} else {
				response = svc.sendNoticeInfo(url, noticeInfo);
			}
			DLog.d(TAG, "Notice DATA response = " + response);
			if (response != null) {
				// This literal reply is treated as a server timeout: a toast is posted to the UI
				// thread and the screen is closed.
				if ( response.equals("icraft_brandsafer2_server_timeout") ) {
					showNoResponseFromTheServer();
					finish();
				} else {
					try {
						JSONObject responseJSON = new JSONObject(response);
						// response 중 result node
						JSONObject resultObj = responseJSON.getJSONObject("result");
						mResult = new ResultValue();
						mResult.parseJSON(resultObj);
						// response 중 notice 리스트
						noticeCnt = responseJSON.getInt("count");
						handleNoticeResults(responseJSON.getJSONArray("notices"));
					} catch (JSONException e) {
						DLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
					}
				}
			} else {
				// response == null
				noticeCnt = 0;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(SimpleAdapter adapter) {
			super.onPostExecute(adapter);
			ll_progress.setVisibility(View.GONE);
			if (mResult == null) {
				// 액티비티 종료
				finish();
			} else if (mResult.getCode() == 1000) { // 정상 처리
				// A successful result with no notices shows nothing.
				if (noticeCnt > 0) {
					final BSExpandListDialog dialog = new BSExpandListDialog(TutorialActivity.this, mTempNoticeItems);
					dialog.setTitleText(TutorialActivity.this.getString(R.string.main_notice_popup_title));
					dialog.setCancelable(false);
					dialog.setOKButtonAction(
							TutorialActivity.this.getString(R.string.default_btn_ok),
					        new View.OnClickListener() {
					        	public void onClick(View v) {
					        		// Storing the current time starts the one-day wait checked in
					        		// onCreate. Without the tick, the popup appears again on the
					        		// next creation.
					        		if (dialog.isCheckDoNotShowingToday()) {
					        			AppPreferenceManager.setDoNotShowingToday(TutorialActivity.this, System.currentTimeMillis());
					        		}
					        		dialog.dismiss();
					        	}
					        }
					);
					dialog.show();
				} 
			} else { // resultCode != 1000일 경우
				// Same error dialog as the banner task: the server message with its code, and an
				// OK button that returns finish_flag and closes the screen.
				String msg = mResult.getMsg() + " (" + mResult.getCode() + ")";
				AlertDialog dlg = new AlertDialog.Builder(TutorialActivity.this).create();
				dlg.setMessage(msg);
				dlg.setCancelable(false);
				// Positive button
				dlg.setButton(DialogInterface.BUTTON_POSITIVE,
						getString(R.string.default_btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 종료
								Intent intent = getIntent();
								intent.putExtra("finish_flag", true);
								setResult(RESULT_OK, intent);
								finish();
							} // onClick
						});
				dlg.show();
			}
		}
	}

}
