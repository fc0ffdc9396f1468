package peltara.icraft.android.http.data.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of api/noticeList (the notice list screen): the device asking, as for api/noticeNew.
 */
public class NoticeListRequestInfo {
	private String mDeviceId;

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
