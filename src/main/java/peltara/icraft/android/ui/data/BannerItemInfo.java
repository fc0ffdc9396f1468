package peltara.icraft.android.ui.data;

/**
 * One banner of the main screen as the banner list reply gives it: the picture to show and the
 * page a tap opens. The index, banner id and interval of the reply are taken but not kept, as the
 * main screen shows the banners without them.
 */
public class BannerItemInfo {

	private String mLinkUrl;
	private String mImageUrl;

	public BannerItemInfo(int index, String bannerID, String linkUrl, int interval, String imageUrl) {
		this.mLinkUrl = linkUrl;
		this.mImageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return mLinkUrl;
	}

	public String getImageUrl() {
		return mImageUrl;
	}
}
