package peltara.icraft.android.http.data.req;

import org.json.JSONException;
import org.json.JSONObject;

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

	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("pushToken", mDeviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
}
