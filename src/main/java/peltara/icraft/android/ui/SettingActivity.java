/*
 * Settings screen with a title bar, and an expandable list whose header holds the controls for
 * vibration, sound volume, app version and a company link. Each change to a control is written
 * straight away to AppPreferenceManager, and the saved values set each control's state when the
 * screen opens. The clause list below the header starts with an empty adapter. The right title
 * button opens RightMenuActivity for a result. onActivityResult passes a finish_mode of
 * RESULT_APP_FINISH back to this screen's own caller, as the agreement screen does.
 */
package peltara.icraft.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import daldedor.icraft.android.R;

import peltara.icraft.android.http.data.req.ServiceHistoryRequestInfo;
import peltara.icraft.android.http.data.resp.ServiceHistoryResponseData;
import peltara.icraft.android.ui.data.ClauseInfo;
import peltara.icraft.android.ui.element.SettingPanelAdapter;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.DLog;

import java.util.ArrayList;

public class SettingActivity extends Activity {
	private static final String TAG = SettingActivity.class.getSimpleName();

	private TextView txt_common_title;
    private ImageButton mBtnBack;
    private ImageButton mBtnRight;
	private ExpandableListView  mExp_list_setting_pannel;
	private SettingPanelAdapter mSetting_pannel;
	private View mSetting_pannel_header;
	private LinearLayout mLl_vib_onoff;
	private CheckBox mCkb_vib_onoff;
	private TextView mTxt_version;
	private ImageView mIv_volume_state;
	private SeekBar mSkb_soundVolum;
	private Button btnIntroduceCompany;

	// Date Send to Service.
    private ServiceHistoryRequestInfo serviceInfo = null;

	// Date Recv from Service.
    private ServiceHistoryResponseData serviceRespInfo = null;
    
	/**
	 * Same finish_mode contract as the agreement screen: only 1002 from the right menu closes this
	 * screen and is passed upward.
	 */
	public static final int REQUEST_PROCESS_FINISH = 1000;
	public static final int RESULT_GO_HOME = 1001;
	public static final int RESULT_APP_FINISH = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		case REQUEST_PROCESS_FINISH:
			// No result intent, for example after back, means nothing to pass on.
			if (data == null) break;

			int finish_mode = data.getIntExtra("finish_mode", RESULT_GO_HOME);
			switch(finish_mode) {
			case RESULT_APP_FINISH:
		    	Intent intent = getIntent();
		    	intent.putExtra("finish_mode", RESULT_APP_FINISH);
		    	this.setResult(RESULT_OK, intent);
				this.finish();				
				break;		

			}

			break;


		default: break;
		}
		
	}
	
	/**
	 * SettingActivity 전체 title bar UI Set.
	 * */
	private void initTitleBar() {
		// Each lookup is scoped to ll_root_top_area so the shared title-bar ids resolve inside
		// that container.
		txt_common_title = (TextView) (((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.txt_common_title));
		mBtnBack = (ImageButton) (((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_left_back));
		mBtnRight = (ImageButton) (((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_right_menu));

		View.OnClickListener onClickTitle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both title buttons and tells them apart by view id.
				if (v.getId() == R.id.iBtn_right_menu) {
					goRightMenuActivity();
					
				} else if (v.getId() == R.id.iBtn_left_back) {
					finish();
				}
			}
		};

		txt_common_title.setText(getString(R.string.page_title_setting));
		txt_common_title.setVisibility(View.VISIBLE);
		(((LinearLayout)findViewById(R.id.ll_root_top_area)).findViewById(R.id.ll_default_title_logo)).setVisibility(View.GONE);

		mBtnBack.setOnClickListener(onClickTitle);
		mBtnRight.setOnClickListener(onClickTitle);
		// INVISIBLE keeps the button's layout space, but an invisible view gets no taps.
		mBtnRight.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Controller Setting pannel Set
	 * 
	 * @param none
	 * @return none
	 * @see none
	 * */
	private void initUI() {
		initTitleBar();
		
		mExp_list_setting_pannel = (ExpandableListView)findViewById(R.id.exp_list_setting_pannel);

		//Controller part.
		mSetting_pannel_header = this.getLayoutInflater().inflate(R.layout.h_setting_controller, null, false);
		// The header goes in before setAdapter, the order older ListView versions require.
		mExp_list_setting_pannel.addHeaderView(mSetting_pannel_header);
		
		mIv_volume_state = (ImageView)mSetting_pannel_header.findViewById(R.id.iv_volume_state);
		mSkb_soundVolum = (SeekBar)mSetting_pannel_header.findViewById(R.id.skb_soundVolum);
		mLl_vib_onoff = (LinearLayout)mSetting_pannel_header.findViewById(R.id.ll_vib_onoff);
		mCkb_vib_onoff = (CheckBox)mSetting_pannel_header.findViewById(R.id.ckb_vib_onoff);
		mTxt_version = (TextView)mSetting_pannel_header.findViewById(R.id.txt_version);
		btnIntroduceCompany = (Button)mSetting_pannel_header.findViewById(R.id.btnIntroduceCompany);
		
		//Clause List part.
		ArrayList<ClauseInfo> items = new ArrayList<ClauseInfo>();
		// Starts empty, so only the controls header shows until clause items are added.
		mSetting_pannel = new SettingPanelAdapter(this, items);
		mExp_list_setting_pannel.setAdapter(mSetting_pannel);

		
		//mExp_list_setting_pannel에 출력된 ListView를 선택 했을 때 그 내부 속성을 결정한다.
		mExp_list_setting_pannel.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false leaves the list's default expand and collapse behavior.
				return false;
			}
			
		});
		
		mCkb_vib_onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppPreferenceManager.setVibratePrefs(SettingActivity.this, isChecked);
			}
		});
		
		// The checkbox itself ignores taps; a tap anywhere on the row flips it, and the change
		// listener then saves the new state.
		mCkb_vib_onoff.setClickable(false);
		mLl_vib_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCkb_vib_onoff.setChecked(!mCkb_vib_onoff.isChecked());
			}
		});
		
		try {
			// If the own package lookup fails, the error is only logged and the layout's default
			// version text stays.
			mTxt_version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		btnIntroduceCompany.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.company.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVol =am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curr_vol = AppPreferenceManager.getSoundVolume(this);
		DLog.v("HCI", "maxVol : "+maxVol + ", curr_vol : "+curr_vol);
		
		// setMax runs before setProgress so the saved value is clamped to the stream's range: with
		// max 15, a saved 20 shows as 15.
		mSkb_soundVolum.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mSkb_soundVolum.setProgress(AppPreferenceManager.getSoundVolume(this));
		// The listener is attached after the first setProgress, so loading the saved value does
		// not write it back.
		mSkb_soundVolum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) { }

			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress <= 0) {
					mIv_volume_state.setImageResource(R.drawable.icon_speaker);
				} else {
					mIv_volume_state.setImageResource(R.drawable.icon_speaker);
				}
				DLog.e("HCI", " >>> progress : "+progress);
				// Every move, whether by the user or by code, saves the new progress as the sound
				// preference.
				AppPreferenceManager.setSoundPrefs(SettingActivity.this, progress);
			}
		});
		
		if (mSkb_soundVolum.getProgress() <= 0) {
			mIv_volume_state.setImageResource(R.drawable.icon_speaker);
		} else {
			mIv_volume_state.setImageResource(R.drawable.icon_speaker);
		}
		
		// The listener is already attached here, so a saved true switches the box on and saves
		// true again.
		mCkb_vib_onoff.setChecked(AppPreferenceManager.getCheckVibrate(SettingActivity.this));
	}
	
	private void goRightMenuActivity() {
    	Intent i = new Intent(SettingActivity.this, RightMenuActivity.class);
    	// Reuses an existing RightMenuActivity in the task, clearing anything above it, instead of
    	// stacking a new one.
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The request code ties the menu's reply to the REQUEST_PROCESS_FINISH case in
		// onActivityResult.
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
		overridePendingTransition(R.anim.fade_in, R.anim.hold_in);
	}

	/**
	 * 업데이트 안내 팝업 노출.
	 * */
	public void goMarket_china() {
		final String title = getString(R.string.update_title);
		final String msg = getString(R.string.update_msg);


		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.default_btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});
	}
}
