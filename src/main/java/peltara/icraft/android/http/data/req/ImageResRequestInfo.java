package peltara.icraft.android.http.data.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the logo pictures that fit this device. The version is null when no version.txt
 * was found.
 */
public class ImageResRequestInfo {
	private String mAppCode;
	private String mDeviceId;
	private String mResolution;
	private String mVersion;

	public void setAppCode(String appCode) {
		mAppCode = appCode;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	/**
	 * Width first, e.g. "1080_1920".
	 */
	public void setResolution(String resolution) {
		mResolution = resolution;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("appCode", mAppCode);
			jObject.put("pushToken", mDeviceId);
			jObject.put("resolution", mResolution);
			jObject.put("version", mVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
}
