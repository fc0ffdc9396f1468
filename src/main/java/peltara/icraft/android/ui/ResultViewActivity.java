/*
 * Shows the outcome of a product authentication read on one of two layouts. onCreate reads the
 * view type and a CertDataInfo parcel from the launching Intent and copies its result code into
 * RESULT_VALUE. In debug builds it also takes matching scores and a snapshot bitmap. Timeout
 * screens and codes below 600 go to initUI, which picks icon, title, company details and button
 * styles by code range; codes of 600 or more go to initUI_second, a change-space prompt. Buttons
 * either just finish or return RESULT_OK with a finish_mode extra, and onActivityResult passes a
 * child screen's finish_mode back to this Activity's own caller.
 */
package peltara.icraft.android.ui;

import ImageLoader.ImageLoader_2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import daldedor.icraft.android.R;

import peltara.icraft.android.BaseActivity;
import peltara.icraft.android.ui.data.CertDataInfo;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Vars;

import java.io.File;

public class ResultViewActivity extends BaseActivity {
	/**
	 * Result codes from CertDataInfo, spaced by 100; the screens test them as half-open ranges, so
	 * 300 falls in [300, 400) and gets the revalidation layout.
	 */
	private static final int CERT_RESULT_GENUINE = 100;
	private static final int CERT_RESULT_COUNTERFEIT = 200;
	private static final int CERT_RESULT_REVALIDATION = 300;
	private static final int CERT_RESULT_EXPRIRED = 400;
	private static final int CERT_RESULT_INVAILD = 500;
	private static final int CERT_RESULT_RETRY = 600;
	
	private static final String TAG = ResultViewActivity.class.getSimpleName();
	/**
	 * Request code for every child screen started here, and the only one onActivityResult reacts
	 * to. RESULT_GO_HOME and RESULT_APP_FINISH travel as the finish_mode extra, not as the
	 * Activity result code, which is always RESULT_OK.
	 */
	public static final int REQUEST_PROCESS_FINISH = 1000;
	public static final int RESULT_GO_HOME = 1001;
	public static final int RESULT_APP_FINISH = 1002;
	
	/**
	 * Values of the RESULTVIEW_TYPE extra: TIMEOUT shows a generic try-again screen whatever the
	 * result code, READ_RESULT shows the screen for that code.
	 */
	public static final int RESULT_VIEW_TYPE_TIMEOUT = 2000;
	public static final int RESULT_VIEW_TYPE_READ_RESULT = 2001;
	
	/**
	 * Debug snapshot decoded from the TEST_VALUE_BITMAP extra; it stays null outside debug mode or
	 * when the extra is absent, and then neither layout sets an image on ImageView01.
	 */
	private Bitmap bitmap;
	private ImageView ImageView01;
	private TextView txtTestLog;
	private float mMatchingThreshold2;		//매칭기준치 점수
	private float mMatchingValue2;			//이미지매칭 유사도 점수
	private float mEdgeRectRatio;			//카메라 화면상의 일정거리label size 값
	/**
	 * Read count from the DebugCount extra, used only in the debug log text.
	 */
	private int mDebugCount;
	
	private int result_view_type = RESULT_VIEW_TYPE_TIMEOUT;
	/**
	 * Starts as GENUINE and keeps that value when the parcel carries a code other than the six
	 * known ones, because the switch in onCreate has no default.
	 */
	private int RESULT_VALUE = CERT_RESULT_GENUINE;
	private ImageButton mBtnBack;
	private ImageButton mBtnRight;
	private TextView txt_common_title;

	private LinearLayout mLl_companyInfo;
	private ImageView mIv_result_icon;
	private TextView mTxtResultTitle;
	private LinearLayout mLl_compny_arae;
	private LinearLayout mLl_content_arae;
	private LinearLayout mLl_company_homepage_arae;
	private LinearLayout mLl_revalidation_msg;

	private ImageView mIv_company_logo;
	private TextView mTxt_company_name;
	private TextView mTxt_company_homepage;
	private TextView mTxt_company_disp;

	private LinearLayout mBtnHome;
	private LinearLayout mBtnGoBack;

	private CertDataInfo certDataInfo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent iData = getIntent();
		// The fallback is RESULT_VIEW_TYPE_TIMEOUT, so a caller that omits the type gets
		// the timeout screen.
		result_view_type = iData.getIntExtra("RESULTVIEW_TYPE", RESULT_VIEW_TYPE_TIMEOUT);
		// The parcel is used on the next line with no null check, so every caller must supply
		// RESULT_DATA.
		certDataInfo = iData.getParcelableExtra("RESULT_DATA");

		// Copies the code only when it equals a known constant; for example 250 matches no case,
		// RESULT_VALUE stays 100 and the genuine screen is built.
		switch (certDataInfo.getCert_result()) {
		case CERT_RESULT_GENUINE: RESULT_VALUE = CERT_RESULT_GENUINE; break;
		case CERT_RESULT_COUNTERFEIT: RESULT_VALUE = CERT_RESULT_COUNTERFEIT; break;
		case CERT_RESULT_REVALIDATION: RESULT_VALUE = CERT_RESULT_REVALIDATION; break;
		case CERT_RESULT_EXPRIRED: RESULT_VALUE = CERT_RESULT_EXPRIRED; break;
		case CERT_RESULT_INVAILD: RESULT_VALUE = CERT_RESULT_INVAILD; break;
		case CERT_RESULT_RETRY: RESULT_VALUE = CERT_RESULT_RETRY; break;
		}

		// Debug extras default to zero when missing, so the log text then shows 0.0 scores and a
		// count of 0.
		if (Vars.DEV_DEBUG_MODE) {
			mMatchingThreshold2 = iData.getFloatExtra("getMatchingThreshold2", 0.0f);
			mMatchingValue2 = iData.getFloatExtra("getMatchingValue2", 0.0f);
			mEdgeRectRatio = iData.getFloatExtra("getEdgeRectRatio", 0.0f);
			mDebugCount = iData.getIntExtra("DebugCount", 0);
			byte[] byteArray = iData.getByteArrayExtra("TEST_VALUE_BITMAP");

			if (byteArray != null) {
				bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			}
		}
		// A timeout always uses the first layout, even for a retry code; otherwise 600 and above
		// selects the change-space layout. For example READ_RESULT with 600 calls initUI_second,
		// while TIMEOUT with 600 calls initUI.
		if(result_view_type== RESULT_VIEW_TYPE_TIMEOUT || RESULT_VALUE < CERT_RESULT_RETRY)
		{
			initUI();
		}else if(RESULT_VALUE >= CERT_RESULT_RETRY)
		{
			initUI_second();
		}
		
		

		
	}

	/**
	 * Passes a child's finish request up the chain: when a screen started with
	 * REQUEST_PROCESS_FINISH returns data, its finish_mode is put on this Activity's launch Intent
	 * and returned with RESULT_OK. A missing finish_mode counts as RESULT_GO_HOME; a null data
	 * Intent or an unknown mode leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_PROCESS_FINISH:
			if (data != null) {
				int finish_mode = data.getIntExtra("finish_mode", RESULT_GO_HOME);
				switch (finish_mode) {
				case RESULT_GO_HOME:
				{
					// Reusing the launch Intent as result data means the result also carries the
					// original RESULT_DATA and RESULTVIEW_TYPE extras.
					Intent intent = getIntent();
					intent.putExtra("finish_mode", RESULT_GO_HOME);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
				case RESULT_APP_FINISH:
				{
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
	 * Each time this screen is destroyed it deletes HYBRID.png in the hybrid_brandsafer2 folder on
	 * external storage, if the file exists; the return value of delete is ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		File hybridFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/" + "HYBRID.png" );
		if (hybridFile != null) {
			if(hybridFile.exists()) {
				hybridFile.delete();
			}
		}
	}
	
	/**
	 * Looks up the title widgets inside ll_root_top_area, which both result layouts contain. It
	 * must run after setContentView, which initUI and initUI_second call first. Only the back
	 * button gets the listener, and it finishes without setting a result; the right menu button is
	 * hidden here.
	 */
	private void initTitleBar()
	{
		txt_common_title = (TextView)((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.txt_common_title);
		mBtnBack = (ImageButton)((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_left_back);
		mBtnRight = (ImageButton)((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_right_menu);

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

		txt_common_title.setText(getString(R.string.page_title_result));
		txt_common_title.setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.ll_default_title_logo).setVisibility(View.GONE);
		mBtnBack.setOnClickListener(onClickTitle);
		mBtnRight.setVisibility(View.INVISIBLE);
		
		
	}

	/**
	 * Builds the main result layout. The shared click listener decides between a plain finish and
	 * returning RESULT_GO_HOME, the switch below styles the screen by view type and code range,
	 * and the debug bitmap is applied last.
	 */
	private void initUI() {
		setContentView(R.layout.activity_resultview);

		
		initTitleBar();
		
		mLl_companyInfo = (LinearLayout) findViewById(R.id.ll_companyInfo);
		mLl_revalidation_msg = (LinearLayout) findViewById(R.id.ll_revalidation_msg);
		mIv_result_icon = (ImageView) findViewById(R.id.iv_result_icon);

		mTxtResultTitle = (TextView) findViewById(R.id.txtResultTitle);

		mLl_compny_arae = (LinearLayout) findViewById(R.id.ll_compny_arae);
		mLl_content_arae = (LinearLayout) findViewById(R.id.ll_content_arae);
		mLl_company_homepage_arae = (LinearLayout) findViewById(R.id.ll_company_homepage_arae);

		mIv_company_logo = (ImageView) findViewById(R.id.iv_company_logo);

		mTxt_company_name = (TextView) findViewById(R.id.txt_company_name);
		mTxt_company_homepage = (TextView) findViewById(R.id.txt_company_homepage);
		mTxt_company_disp = (TextView) findViewById(R.id.txt_company_disp);

		mBtnHome = (LinearLayout) findViewById(R.id.btnHome);
		mBtnGoBack = (LinearLayout) findViewById(R.id.btnGoBack);
		txtTestLog = (TextView) findViewById(R.id.txtTestLog);
		ImageView01 = (ImageView) findViewById(R.id.ImageView01);

		if (Vars.DEV_DEBUG_MODE) {
			((LinearLayout) findViewById(R.id.ll_debug_view)).setVisibility(View.VISIBLE);
		}

		// Go back opens the information screen; on the counterfeit layout that button is
		// relabelled as a report action.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btnGoBack) {
					goInfomationActivity();

				} else if (id == R.id.btnHome) {
					
					// A timeout screen finishes with no result, so the caller gets its default
					// result rather than a finish_mode.
					if(result_view_type == RESULT_VIEW_TYPE_TIMEOUT)
					{
						finish();
					}else{
						// Codes in [200, 400) and [500, 600), that is counterfeit, revalidation
						// and invalid, finish with no result. Genuine 100 and expired 400 fall to
						// the else branch and send RESULT_GO_HOME back.
						if((RESULT_VALUE >= CERT_RESULT_COUNTERFEIT && RESULT_VALUE < CERT_RESULT_EXPRIRED) 
							|| (RESULT_VALUE >= CERT_RESULT_INVAILD && RESULT_VALUE < CERT_RESULT_RETRY))
						{
							finish();
						}else{
							//재검증에 따른 재실행 처리 
							Intent intent = getIntent();
							intent.putExtra("finish_mode", RESULT_GO_HOME);
							setResult(RESULT_OK, intent);
							finish();
						}
					}

				}
			}

		};

		mBtnGoBack.setOnClickListener(onClickListener);
		mBtnHome.setOnClickListener(onClickListener);

		// Each READ_RESULT branch sets the icon, the title, either the company panel or the
		// revalidation message panel, and the two buttons. A timeout or any unknown view type
		// takes the default branch.
		switch (result_view_type) {
		case RESULT_VIEW_TYPE_READ_RESULT:

			// The debug text is set for every read result, but ll_debug_view is made visible only
			// in debug mode.
			String str_log = "Standard value : " + mMatchingThreshold2 + ", Result : " + mMatchingValue2 + ",\nmEdgeRectRatio : " + mEdgeRectRatio
					+ "\n >>>>> Read Cound : " + mDebugCount;
			txtTestLog.setText(str_log);

			DLog.e("HCI", " * ResultViewActivity >>>> RESULT_VALUE : " + RESULT_VALUE);

			// The five ranges cover 100 to 599; a code of 600 or more never reaches here because
			// onCreate sends it to initUI_second.
			if(RESULT_VALUE >= CERT_RESULT_GENUINE && RESULT_VALUE < CERT_RESULT_COUNTERFEIT )
			{
				mIv_result_icon.setImageResource(R.drawable.icon_result_a);
				mTxtResultTitle.setText(Html.fromHtml(getString(R.string.result_page_title_genuine_html)));	//정품

				// Company details are shown only when a company CI is present; without one the
				// revalidation message panel is shown instead.
				if (certDataInfo.getCompany_ci() != null) {

					// The logo URL is built from the stored server mode, the timeout flag and the
					// CI value, and result_empty_img is passed to the loader with it.
					String imgurl = Funcs.getServerUrl(Funcs.getPreference_ServerMode(ResultViewActivity.this), AppPreferenceManager.getTimeoutFlag(ResultViewActivity.this), certDataInfo.getCompany_ci());
					DLog.e("HCI", " >>>> imgurl : " + imgurl);
					ImageLoader_2 imgLoader = new ImageLoader_2(ResultViewActivity.this);
					imgLoader.DisplayImage(imgurl, R.drawable.result_empty_img, mIv_company_logo);

					// Chooses the name and description by UI language, with any language other
					// than ko, en or zh using the English fields. A description that is null or
					// the literal text "null" hides the whole content area, except in the fallback
					// branch, where only the description text is hidden.
					String strLanguage = getResources().getConfiguration().locale.getLanguage();
					if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
						mTxt_company_name.setText(certDataInfo.getCompany_kr_name());
						if (certDataInfo.getCompany_kr_desc() != null && !certDataInfo.getCompany_kr_desc().equals("null")) {
							mTxt_company_disp.setText(certDataInfo.getCompany_kr_desc());
						} else {
							mLl_content_arae.setVisibility(View.GONE);
						}
					} else if (strLanguage.equals("en") || strLanguage.equals("en_US")) {
						mTxt_company_name.setText(certDataInfo.getCompany_en_name());
						if (certDataInfo.getCompany_en_desc() != null && !certDataInfo.getCompany_en_desc().equals("null")) {
							mTxt_company_disp.setText(certDataInfo.getCompany_en_desc());
						} else {
							mLl_content_arae.setVisibility(View.GONE);
						}
					} else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
						mTxt_company_name.setText(certDataInfo.getCompany_zh_name());
						if (certDataInfo.getCompany_zh_desc() != null && !certDataInfo.getCompany_zh_desc().equals("null")) {
							mTxt_company_disp.setText(certDataInfo.getCompany_zh_desc());
						} else {
							mLl_content_arae.setVisibility(View.GONE);
						}
					} else {
						mTxt_company_name.setText(certDataInfo.getCompany_en_name());
						if (certDataInfo.getCompany_en_desc() != null && !certDataInfo.getCompany_en_desc().equals("null")) {
							mTxt_company_disp.setText(certDataInfo.getCompany_en_desc());
						} else {
							mTxt_company_disp.setVisibility(View.GONE);
						}
					}
					// Only the first line of the company URL is shown, so "a\nb" displays "a".
					// getCompany_url must be non-null here.
					mTxt_company_homepage.setText(certDataInfo.getCompany_url().split("\n")[0]);
					mLl_companyInfo.setVisibility(View.VISIBLE);
					mLl_revalidation_msg.setVisibility(View.GONE);
				} else {
					mLl_companyInfo.setVisibility(View.GONE);
					mLl_revalidation_msg.setVisibility(View.VISIBLE);
				}

				// Genuine result has one button, restyled as go home; its click returns
				// RESULT_GO_HOME.
				mBtnGoBack.setVisibility(View.GONE);
				mBtnHome.setBackgroundResource(R.drawable.common_bg_white_btn_selector);
				((ImageView)mBtnHome.findViewById(R.id.iv_home_drawable_icon)).setImageResource(R.drawable.result_home_btn_selector);
				((TextView)mBtnHome.findViewById(R.id.txt_home_btnText)).setText(getString(R.string.result_page_action_go_home));
				
			}
			else if(RESULT_VALUE >= CERT_RESULT_COUNTERFEIT && RESULT_VALUE < CERT_RESULT_REVALIDATION )
			{
				// Counterfeit layout fills all three message rows with the counterfeit texts.
				mIv_result_icon.setImageResource(R.drawable.icon_result_b);
				mTxtResultTitle.setText(Html.fromHtml(getString(R.string.result_page_title_not_be_product_html)));	//제품이 아닌 것 같습니다 (가품)

				mLl_companyInfo.setVisibility(View.GONE);
				mLl_revalidation_msg.setVisibility(View.VISIBLE);

				((TextView)findViewById(R.id.txt_result_revalidation_under_msg_detail_01)).setText(getString(R.string.result_revalidation_under_msg_detail_counterfeit_msg_1));
				((TextView)findViewById(R.id.txt_result_revalidation_under_msg_detail_02)).setText(getString(R.string.result_revalidation_under_msg_detail_counterfeit_msg_2));
				((TextView)findViewById(R.id.txt_result_revalidation_under_msg_detail_03)).setText(getString(R.string.result_revalidation_under_msg_detail_counterfeit_msg_3));

				// Counterfeit keeps both buttons: Go back becomes the report action and Home
				// becomes try again, with white text on the line-style background.
				mBtnGoBack.setBackgroundResource(R.drawable.common_bg_white_btn_selector);
				((ImageView)mBtnGoBack.findViewById(R.id.iv_go_drawable_icon)).setImageResource(R.drawable.result_alert_btn_selector);
				((TextView)mBtnGoBack.findViewById(R.id.txt_go_btnText)).setText(getString(R.string.result_page_action_report));
				
				mBtnHome.setBackgroundResource(R.drawable.common_bg_line_btn_selector);
				((ImageView)mBtnHome.findViewById(R.id.iv_home_drawable_icon)).setImageResource(R.drawable.result_re_btn_selector);
				((TextView)mBtnHome.findViewById(R.id.txt_home_btnText)).setText(getString(R.string.result_page_action_try_again));
				((TextView)mBtnHome.findViewById(R.id.txt_home_btnText)).setTextColor(Color.WHITE);
				
			}
			else if(RESULT_VALUE >= CERT_RESULT_REVALIDATION && RESULT_VALUE < CERT_RESULT_EXPRIRED )
			{
				// Revalidation keeps the layout's default message rows and shows a single
				// try-again button.
				mIv_result_icon.setImageResource(R.drawable.icon_result_c);
				mTxtResultTitle.setText(Html.fromHtml(getString(R.string.result_page_title_try_again_html)));	//재검증

				mLl_companyInfo.setVisibility(View.GONE);
				mLl_revalidation_msg.setVisibility(View.VISIBLE);
				
				mBtnGoBack.setVisibility(View.GONE);
				mBtnHome.setBackgroundResource(R.drawable.common_bg_white_btn_selector);
				((ImageView)mBtnHome.findViewById(R.id.iv_home_drawable_icon)).setImageResource(R.drawable.icon_re);
				((TextView)mBtnHome.findViewById(R.id.txt_home_btnText)).setText(getString(R.string.result_page_action_try_again));
			}
			else if(RESULT_VALUE >= CERT_RESULT_EXPRIRED && RESULT_VALUE < CERT_RESULT_INVAILD )
			{
				// Expired hides the third message row and fills the first two with the expiry
				// texts.
				mIv_result_icon.setImageResource(R.drawable.icon_result_c);
				mTxtResultTitle.setText(Html.fromHtml(getString(R.string.result_page_title_exprired_html)));	//만료

				mLl_companyInfo.setVisibility(View.GONE);
				mLl_revalidation_msg.setVisibility(View.VISIBLE);
				
				((LinearLayout)findViewById(R.id.ll_result_revalidation_under_msg_03)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.txt_result_revalidation_under_msg_detail_01)).setText(getString(R.string.result_page_exprired_sub_msg_01));
				((TextView)findViewById(R.id.txt_result_revalidation_under_msg_detail_02)).setText(getString(R.string.result_page_exprired_sub_msg_02));
				
				mBtnGoBack.setVisibility(View.GONE);
				mBtnHome.setBackgroundResource(R.drawable.common_bg_white_btn_selector);
				((ImageView)mBtnHome.findViewById(R.id.iv_home_drawable_icon)).setImageResource(R.drawable.icon_re);
				((TextView)mBtnHome.findViewById(R.id.txt_home_btnText)).setText(getString(R.string.result_page_action_try_again));
			}
			else if(RESULT_VALUE >= CERT_RESULT_INVAILD && RESULT_VALUE < CERT_RESULT_RETRY )
			{
				// Invalid hides the second and third rows, so one message line remains.
				mIv_result_icon.setImageResource(R.drawable.icon_result_e);
				mTxtResultTitle.setText(Html.fromHtml(getString(R.string.result_page_title_invaild_html)));	//유효하지 않음

				mLl_companyInfo.setVisibility(View.GONE);
				mLl_revalidation_msg.setVisibility(View.VISIBLE);

				((LinearLayout)findViewById(R.id.ll_result_revalidation_under_msg_02)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.ll_result_revalidation_under_msg_03)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.txt_result_revalidation_under_msg_detail_01)).setText(getString(R.string.result_page_invaild_sub_msg));
				
				mBtnGoBack.setVisibility(View.GONE);
				mBtnHome.setBackgroundResource(R.drawable.common_bg_white_btn_selector);
				((ImageView)mBtnHome.findViewById(R.id.iv_home_drawable_icon)).setImageResource(R.drawable.icon_re);
				((TextView)mBtnHome.findViewById(R.id.txt_home_btnText)).setText(getString(R.string.result_page_action_try_again));
			}
			
			break;
		// Timeout screen keeps the layout's default icon and title and shows only a try-again
		// button, which simply finishes.
		case RESULT_VIEW_TYPE_TIMEOUT:
		default:
			mLl_companyInfo.setVisibility(View.GONE);
			mLl_revalidation_msg.setVisibility(View.VISIBLE);

			mBtnGoBack.setVisibility(View.GONE);
			mBtnHome.setBackgroundResource(R.drawable.common_bg_white_btn_selector);
			((TextView)mBtnHome.findViewById(R.id.txt_home_btnText)).setText(getString(R.string.result_page_action_try_again));
			break;
		}

		// The bitmap exists only in debug mode, matching the visible debug view.
		if (bitmap != null) {
			ImageView01.setImageBitmap(bitmap);
		}

	}
	
	/**
	 * Change-space layout for codes of 600 or more. It has one button, which stores the
	 * change-space preference flag and returns RESULT_GO_HOME; the debug log and bitmap are filled
	 * in the same way as in initUI.
	 */
	private void initUI_second() {
		setContentView(R.layout.activity_resultview_sceond);
		
		initTitleBar();

		mTxtResultTitle = (TextView) findViewById(R.id.txtResultTitle);

		mBtnHome = (LinearLayout) findViewById(R.id.btnHome);

		txtTestLog = (TextView) findViewById(R.id.txtTestLog);
		ImageView01 = (ImageView) findViewById(R.id.ImageView01);

		if (Vars.DEV_DEBUG_MODE) {
			((LinearLayout) findViewById(R.id.ll_debug_view)).setVisibility(View.VISIBLE);
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The preference is written before the result is set and the Activity finishes.
				AppPreferenceManager.setReadResultChangeSpace(ResultViewActivity.this, true);
				
				Intent intent = getIntent();
				intent.putExtra("finish_mode", RESULT_GO_HOME);
				setResult(RESULT_OK, intent);
				finish();

			}

		};
		
		mTxtResultTitle.setText(Html.fromHtml(getString(R.string.result_page_title_change_space_html)));
		mBtnHome.setOnClickListener(onClickListener);

		String str_log = "Standard value : " + mMatchingThreshold2 + ", Result : " + mMatchingValue2 + ",\nmEdgeRectRatio : " + mEdgeRectRatio
				+ "\n >>>>> Read Cound : " + mDebugCount;
		txtTestLog.setText(str_log);

		if (bitmap != null) {
			ImageView01.setImageBitmap(bitmap);
		}

	}

	/**
	 * Opens the menu with single-top and clear-top flags under REQUEST_PROCESS_FINISH, so any
	 * finish_mode it returns reaches onActivityResult; fade_in and hold_in replace the default
	 * transition.
	 */
	private void goRightMenuActivity() {
		Intent i = new Intent(this, RightMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
		overridePendingTransition(R.anim.fade_in, R.anim.hold_in);
	}

	/**
	 * Hands the same CertDataInfo on as RESULT_DATA, under the request code whose reply
	 * onActivityResult handles.
	 */
	private void goInfomationActivity() {
		Intent i = new Intent(this, InfomationActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("RESULT_DATA", certDataInfo);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
	}

}
