package peltara.icraft.android.ui.data;

/**
 * One clause of the settings screen's list: its title is the group row, its text the child row
 * that opens under it.
 */
public class ClauseInfo {

	private String mTitle;
	private String mContent;

	public ClauseInfo(String title, String content) {
		this.mTitle = title;
		this.mContent = content;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}
}
