package peltara.icraft.android.http.data.req;

/**
 * Body of api/noticeNew: the device asking.
 */
public class NoticeRequestInfo {
	private String mDeviceId;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}
}
