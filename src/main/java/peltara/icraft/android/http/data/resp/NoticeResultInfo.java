/*
 * Holds one notice's index, date and three translations of its title and content, all filled by
 * setters. getTitle and getContent read the Context's current locale on every call, so a change of
 * language shows in the next call without calling the setters again.
 */
package peltara.icraft.android.http.data.resp;

import android.content.Context;

/**
 * One notice with its kr/en/zh texts. getTitle() and getContent() pick the text of the Context's
 * language: "ko" Korean, "zh" Chinese, any other English; a language the notice lacks falls back
 * to English.
 */
public class NoticeResultInfo {
	private Context mContext;
	private int mIndex;
	private String mPublishedDate;
	private String mTitleKr;
	private String mTitleEn;
	private String mTitleZh;
	private String mContentKr;
	private String mContentEn;
	private String mContentZh;

	public NoticeResultInfo(Context context) {
		mContext = context;
	}

	private String getLanguage() {
		if (mContext == null) {
			// Without a Context, the English text is used.
			return "en";
		}
		return mContext.getResources().getConfiguration().locale.getLanguage();
	}

	private String pick(String kr, String en, String zh) {
		String language = getLanguage();
		String text = en;
		if (language.equals("ko")) {
			text = kr;
		} else if (language.equals("zh")) {
			text = zh;
		}
		// Only the chosen language falls back. With a Korean locale and mTitleKr null, mTitleEn is
		// returned, and when that is null too the result is null. Chinese is never used as a
		// fallback.
		return text != null ? text : en;
	}

	public String getTitle() {
		return pick(mTitleKr, mTitleEn, mTitleZh);
	}

	public String getContent() {
		return pick(mContentKr, mContentEn, mContentZh);
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public String getPublishedDate() {
		return mPublishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		mPublishedDate = publishedDate;
	}

	public void setTitleKr(String title) {
		mTitleKr = title;
	}

	public void setTitleEn(String title) {
		mTitleEn = title;
	}

	public void setTitleZh(String title) {
		mTitleZh = title;
	}

	public void setContentKr(String content) {
		mContentKr = content;
	}

	public void setContentEn(String content) {
		mContentEn = content;
	}

	public void setContentZh(String content) {
		mContentZh = content;
	}
}
