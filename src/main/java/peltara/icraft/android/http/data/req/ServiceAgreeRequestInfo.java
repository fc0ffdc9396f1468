package peltara.icraft.android.http.data.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of api/agree: the device and whether it agreed to the terms and to location use.
 */
public class ServiceAgreeRequestInfo {
	private String mDeviceId;
	private boolean mTerm;
	private boolean mLocation;

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public void setTerm(boolean term) {
		mTerm = term;
	}

	public void setLocation(boolean location) {
		mLocation = location;
	}

	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("pushToken", mDeviceId);
			jObject.put("term", mTerm);
			jObject.put("location", mLocation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
}
