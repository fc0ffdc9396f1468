/*
 * Hosts a RightMenuView and turns its three menu items into navigation to the notice, help and
 * settings screens. Closing is left to the view: the back key asks it to close, and it is given
 * mFinishHandler, whose message finishes this Activity with a fade-out. Each menu action finishes
 * this Activity before starting its target under REQUEST_PROCESS_FINISH.
 */
package peltara.icraft.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import daldedor.icraft.android.R;

import peltara.icraft.android.ui.element.RightMenuView;

public class RightMenuActivity extends Activity {
	private RightMenuView mRightMenuView;
	
	/**
	 * Same values as the constants in ResultViewActivity.
	 */
	public static final int REQUEST_PROCESS_FINISH = 1000;
	public static final int RESULT_GO_HOME = 1001;
	public static final int RESULT_APP_FINISH = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu_activity_rightmenu);
		initMenu();
	}
	
	/**
	 * Created during construction on the main thread, so it runs there; any message, whatever its
	 * contents, finishes the Activity.
	 */
	Handler mFinishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
			overridePendingTransition(R.anim.fade_out, R.anim.hold_out);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		switch (keyCode) {
		// Back is consumed and sent through the menu's close path instead of finishing directly.
		case KeyEvent.KEYCODE_BACK: {	
			mRightMenuView.colseMenuPage();
			
			ret = true;
		} break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}
	
	
	private void initMenu()
	{
		mRightMenuView = (RightMenuView)findViewById(R.id.c_rightMenuView);
		mRightMenuView.setCloseAction(mFinishHandler);
		
		// Menu indexes 0, 1 and 2 map to notice, help and settings.
		mRightMenuView.setMenuAction(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				goNoticeActivity();
			}
		});
		
		mRightMenuView.setMenuAction(1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				goHelpActivity();
			}
		});
		
		mRightMenuView.setMenuAction(2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				goSettingActivity();
			}
		});
	}
	
	/**
	 * Calling finish first keeps the menu out of the back stack behind the help screen.
	 */
	private void goHelpActivity()
	{
		finish();
		Intent i = new Intent(RightMenuActivity.this, HelpActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
	}
	
	private void goNoticeActivity()
	{
		finish();
		Intent i = new Intent(RightMenuActivity.this, NoticeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
	}
	
	
	private void goSettingActivity()
	{
		finish();
		Intent i = new Intent(RightMenuActivity.this, SettingActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, REQUEST_PROCESS_FINISH);
	}
	
}
