/*
 * Shows a help list. onCreate sets the layout and then runs initUI, which first sets up the shared
 * title bar in ll_root_top_area and then fills lv_helpList from two string arrays through a
 * SimpleAdapter. The title bar shows the FAQ title in place of the logo, the back button closes
 * the screen and the right menu button is hidden. Views are looked up only after setContentView,
 * since findViewById needs the layout in place.
 */
package peltara.icraft.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import daldedor.icraft.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Help screen: one list entry per help_title_array item with the help_content_array text at the
 * same index.
 */
public class HelpActivity extends Activity {
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_CONTENTS = "contents";

	private TextView txt_common_title;
	private ImageButton mBtnBack;
	private ImageButton mBtnRight;
	private ListView mLv_helpList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		initUI();
	}

	/**
	 * HelpActivity 전체 title bar UI Set.
	 * */
	private void initTitleBar() {
		// Each view is searched for inside ll_root_top_area, so an id that also appears elsewhere
		// in the layout still resolves to the title bar's view.
		txt_common_title = (TextView) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.txt_common_title);
		mBtnBack = (ImageButton) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_left_back);
		mBtnRight = (ImageButton) ((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.iBtn_right_menu);

		View.OnClickListener onClickTitle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener checks the id, and only the back button is given it here.
				if (v.getId() == R.id.iBtn_left_back) {
					finish();
				}
			}
		};

		txt_common_title.setText(getString(R.string.page_title_faq));
		txt_common_title.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.ll_root_top_area)).findViewById(R.id.ll_default_title_logo).setVisibility(View.GONE);

		mBtnBack.setOnClickListener(onClickTitle);

		// INVISIBLE rather than GONE keeps the button's space, so the rest of the title bar does
		// not shift.
		mBtnRight.setVisibility(View.INVISIBLE);
	}

	private void initUI() {
		initTitleBar();

		mLv_helpList = (ListView) findViewById(R.id.lv_helpList);

		String[] titles = getResources().getStringArray(R.array.help_title_array);
		String[] contents = getResources().getStringArray(R.array.help_content_array);

		// The titles decide the number of entries; a title without a text at its index gets an empty
		// one.
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put(ITEM_TITLE, titles[i]);
			item.put(ITEM_CONTENTS, (i < contents.length) ? contents[i] : "");
			items.add(item);
		}

		// Each map's "title" and "contents" values go into txtTitle and txtContents of
		// e_helplist_item, so both arrays are paired by position.
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.e_helplist_item,
				new String[] { ITEM_TITLE, ITEM_CONTENTS },
				new int[] { R.id.txtTitle, R.id.txtContents });
		mLv_helpList.setAdapter(adapter);
	}
}
