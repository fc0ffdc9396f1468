/*
 * Feeds an ExpandableListView from a list of ClauseInfo, one group per clause at its list position
 * with a single child holding that clause's content. The adapter keeps only the inflater and the
 * list reference, so each view call draws what the list holds at that moment.
 */
package peltara.icraft.android.ui.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import daldedor.icraft.android.R;

import peltara.icraft.android.ui.data.ClauseInfo;

import java.util.ArrayList;

/**
 * The clause list of the settings screen. Each clause is a group row with its title and an arrow
 * showing whether it is open (e_setting_panel_group_layout), and one child row with its text
 * (e_setting_panel_child_layout). The adapter shows the list it was given, not a copy.
 */
public class SettingPanelAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ClauseInfo> mItems;

	public SettingPanelAdapter(Context context, ArrayList<ClauseInfo> items) {
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getGroupCount returns 0 and the view draws nothing.
		mItems = (items != null) ? items : new ArrayList<ClauseInfo>();
	}

	@Override
	public int getGroupCount() {
		return mItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each clause has exactly one child, its content, so the only child position asked for is
		// 0.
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

	/**
	 * The ids are only positions, which shift whenever the list changes, so they are not reported
	 * as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows are rebound in full, title and arrow both, so a reused row never keeps
		// another clause's text or open state.
		if (v == null) {
			v = mInflater.inflate(R.layout.e_setting_panel_group_layout, parent, false);
		}
		((TextView) v.findViewById(R.id.txtGroupTitle)).setText(mItems.get(groupPosition).getTitle());
		((ImageView) v.findViewById(R.id.iv_expand_state)).setImageResource(
				isExpanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.e_setting_panel_child_layout, parent, false);
		}
		((TextView) v.findViewById(R.id.txtContents)).setText(mItems.get(groupPosition).getContent());
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// With false, taps on the text rows do not fire a child click listener.
		return false;
	}
}
