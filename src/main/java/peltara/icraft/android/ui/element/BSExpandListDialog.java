package peltara.icraft.android.ui.element;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import daldedor.icraft.android.R;

import peltara.icraft.android.http.data.resp.NoticeResultInfo;

import java.util.ArrayList;

/**
 * The notice pop-up of the main screen (dialog_expandlist_layout): the notices as an expandable
 * list, each a row of title and date that opens to its text, the "do not show today" tick and
 * one OK button. The first notice starts open.
 */
public class BSExpandListDialog extends Dialog {

	private TextView mTxtPopupTitle;
	private ExpandableListView mExplist_contents;
	private CheckBox mCv_doNotShowingToday;
	private Button mBtnOK;

	private View.OnClickListener mOKAction = null;

	/**
	 * A null list shows an empty list.
	 */
	public BSExpandListDialog(Context context, ArrayList<NoticeResultInfo> items) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_expandlist_layout);
		// The layout draws its own rounded background.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		mTxtPopupTitle = (TextView) findViewById(R.id.txtPopupTitle);
		mExplist_contents = (ExpandableListView) findViewById(R.id.explist_contents);
		mCv_doNotShowingToday = (CheckBox) findViewById(R.id.cv_doNotShowingToday);
		mBtnOK = (Button) findViewById(R.id.btnOK);

		NoticeListAdapter tAdapter = new NoticeListAdapter(context,
				items != null ? items : new ArrayList<NoticeResultInfo>());
		mExplist_contents.setAdapter(tAdapter);
		if (tAdapter.getGroupCount() > 0) {
			mExplist_contents.expandGroup(0);
		}

		mBtnOK.setText(context.getString(R.string.default_btn_ok));
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOKAction != null) {
					mOKAction.onClick(v);
				} else {
					dismiss();
				}
			}
		});
	}

	public void setTitleText(String title) {
		mTxtPopupTitle.setText(title);
	}

	/**
	 * Sets the OK label (default_btn_ok for null) and what a tap does; a null action dismisses
	 * the dialog. An action does not dismiss by itself.
	 */
	public void setOKButtonAction(String text, View.OnClickListener action) {
		mOKAction = action;
		mBtnOK.setText(text != null ? text : getContext().getString(R.string.default_btn_ok));
	}

	/**
	 * Whether "do not show today" is ticked.
	 */
	public boolean isCheckDoNotShowingToday() {
		return mCv_doNotShowingToday.isChecked();
	}

	/**
	 * Group: a notice's title and date (e_dialog_notice_list_group). Child: its text
	 * (e_dialog_notice_list_child), one per notice.
	 */
	private static class NoticeListAdapter extends BaseExpandableListAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NoticeResultInfo> mItems;

		public NoticeListAdapter(Context context, ArrayList<NoticeResultInfo> items) {
			mInflater = LayoutInflater.from(context);
			mItems = items;
		}

		@Override
		public int getGroupCount() {
			return mItems.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mItems.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mItems.get(groupPosition).getContent();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = mInflater.inflate(R.layout.e_dialog_notice_list_group, parent, false);
			}
			NoticeResultInfo tInfo = mItems.get(groupPosition);
			((TextView) v.findViewById(R.id.txtTitle)).setText(tInfo.getTitle());
			((TextView) v.findViewById(R.id.txtDate)).setText(tInfo.getPublishedDate());
			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = mInflater.inflate(R.layout.e_dialog_notice_list_child, parent, false);
			}
			((TextView) v.findViewById(R.id.txtContents)).setText(mItems.get(groupPosition).getContent());
			return v;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}
}
