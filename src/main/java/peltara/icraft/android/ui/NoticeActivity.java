/*
 * Fetches the notice list once per screen start and shows it in a ListView, or closes the screen
 * on failure. onCreate binds the views and starts NoticeListTask. Its background step builds the
 * request, picks the client by server mode and parses the reply into mResult and mNoticeItems.
 * onPostExecute then reads both on the UI thread, and the result code decides between showing the
 * list, a toast with the code, or closing with finish_flag set.
 */
package peltara.icraft.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import daldedor.icraft.android.R;

import peltara.icraft.android.http.ServiceClient;
import peltara.icraft.android.http.ServiceClient_HTTPDEV;
import peltara.icraft.android.http.data.req.NoticeListRequestInfo;
import peltara.icraft.android.http.data.resp.NoticeResultInfo;
import peltara.icraft.android.http.data.resp.ResultValue;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Installation;
import peltara.icraft.android.utill.Vars;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice list screen: asks the server for the notices and lists each one's date, title and text in
 * the phone's language.
 */
public class NoticeActivity extends Activity {
	private static final String TAG = NoticeActivity.class.getSimpleName();

	/**
	 * These keys tie each row map to the row views: showNoticeList passes them in the same order
	 * as txtDate, txtTitle and txtContents, so reordering one array alone swaps the columns.
	 */
	private static final String ITEM_DATE = "date";
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_CONTENTS = "contents";

	private TextView txt_common_title;
	private ImageButton mBtnBack;
	private ImageButton mBtnRight;
	private LinearLayout ll_progress;
	private ListView mLv_noticeList;

	// Date Send to Service.
	private NoticeListRequestInfo noticeListInfo;

	private ArrayList<NoticeResultInfo> mNoticeItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);

		initUI();

		new NoticeListTask().execute(); //공지사항 리스트 요청
	}

	/**
	 * NoticeActivity 전체 title bar UI Set.
	 * */
	private void initTitleBar() {
		// Each view is looked up inside the ll_root_top_area bar, so an id that also occurs
		// elsewhere in activity_notice resolves to the bar's copy.
		txt_common_title = (TextView) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.txt_common_title);
		mBtnBack = (ImageButton) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_left_back);
		mBtnRight = (ImageButton) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_right_menu);

		View.OnClickListener onClickTitle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the back button gets this listener; it closes the screen without calling
				// setResult.
				if (v.getId() == R.id.iBtn_left_back) {
					finish();
				}
			}
		};

		txt_common_title.setText(getString(R.string.page_title_notice));
		txt_common_title.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.ll_default_title_logo).setVisibility(View.GONE);

		mBtnBack.setOnClickListener(onClickTitle);

		mBtnRight.setVisibility(View.INVISIBLE);
	}

	private void initUI() {
		initTitleBar();

		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		mLv_noticeList = (ListView) findViewById(R.id.lv_noticeList);
	}

	private void setNoticeListInfo() {
		// A fresh request carrying only the device id, built on the task's background thread just
		// before sending.
		noticeListInfo = new NoticeListRequestInfo();
		noticeListInfo.setDeviceId(Installation.id(getBaseContext()));
	}

	private void showNoticeList() {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		// The list is complete by the time this runs from onPostExecute; an empty list gives an
		// empty ListView, not an error.
		for (NoticeResultInfo notice : mNoticeItems) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put(ITEM_DATE, notice.getPublishedDate());
			item.put(ITEM_TITLE, notice.getTitle());
			item.put(ITEM_CONTENTS, notice.getContent());
			items.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.e_noticelist_item,
				new String[] { ITEM_DATE, ITEM_TITLE, ITEM_CONTENTS },
				new int[] { R.id.txtDate, R.id.txtTitle, R.id.txtContents });
		mLv_noticeList.setAdapter(adapter);
	}

	private class NoticeListTask extends AsyncTask<String, Void, String> {

		private ResultValue mResult = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ll_progress.setVisibility(View.VISIBLE);
			// Reset on the UI thread before doInBackground appends to it, so each run starts from
			// an empty list.
			mNoticeItems = new ArrayList<NoticeResultInfo>();
		}

		@Override
		protected String doInBackground(String... urls) {
			setNoticeListInfo();
			ServiceClient svc = new ServiceClient();
			int tServerMode = Funcs.getPreference_ServerMode(NoticeActivity.this);
			boolean timeout_flag = AppPreferenceManager.getTimeoutFlag(NoticeActivity.this);
			// The path is joined to the mode's host and port, and the timeout flag switches to the
			// backup port; e.g. mode 300 with the flag off uses https on port 443.
			String url = Funcs.getServerUrl(tServerMode, timeout_flag, "api/noticeList");
			String response = null;

			// Server mode 100 sends the request through ServiceClient_HTTPDEV. Every other mode
			// uses ServiceClient.
			if (tServerMode == Vars._CONNECT_MODE.TEST_PC) {
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendNoticeListInfo(url, noticeListInfo);
			} else {
				response = svc.sendNoticeListInfo(url, noticeListInfo);
			}
			DLog.d(TAG, "Notice List DATA response = " + response);

			// The timeout marker is not parsed, so mResult stays null and onPostExecute reports it.
			if (response != null && !response.equals(ServiceClient.IS_TIME_OUT)) {
				try {
					JSONObject responseJSON = new JSONObject(response);
					// response 중 result node
					JSONObject resultObj = responseJSON.getJSONObject("result");
					// mResult is set before count and notices are read, so a JSONException after
					// this point still leaves a result code for onPostExecute, along with any
					// notices added so far.
					mResult = new ResultValue();
					mResult.parseJSON(resultObj);
					// response 중 notice 리스트
					int count = responseJSON.getInt("count");
					if (count > 0) {
						JSONArray notices = responseJSON.getJSONArray("notices");
						// The loop trusts count, not the array length: with count 3 and two
						// entries, two notices are added and the third getJSONObject throws, which
						// the catch below logs.
						for (int x = 0; x < count; x++) {
							mNoticeItems.add(TutorialActivity.parseResult(NoticeActivity.this, notices.getJSONObject(x)));
						}
					}
				} catch (JSONException e) {
					DLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
				}
			}

			// The raw reply is returned so onPostExecute can tell the timeout marker apart from a
			// missing or unparsable reply.
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ll_progress.setVisibility(View.GONE);

			if (mResult == null) {
				// No response, the timeout marker, or a reply without a result node.
				if (result != null && result.equals(ServiceClient.IS_TIME_OUT)) {
					Funcs.showServerErrorMsg(NoticeActivity.this, getString(R.string.no_response_from_the_server));
				} else {
					Funcs.showServerErrorMsg(NoticeActivity.this, "Server Error");
				}
				finish();
			} else if (mResult.getCode() >= 1000 && mResult.getCode() < 2000) { // 정상 처리
				showNoticeList();
			} else {
				Funcs.showServerErrorMsg(NoticeActivity.this, mResult.getCode() + " : " + mResult.getMsg());

				// finish_flag tells the caller that this screen closed after a server error code.
				Intent intent = getIntent();
				intent.putExtra("finish_flag", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
