/*
 * Gathers the app and device details for api/auth through setters and turns them into one flat
 * JSON object in getJSONObject. The setters can be called in any order and more than once, and the
 * last value wins. getJSONObject builds a new object on each call from the fields as they are at
 * that moment, so a setter called later shows up only in objects built after it.
 */
package peltara.icraft.android.http.data.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of api/auth. Strings left unset are not written, numbers go out as 0.
 */
public class AuthRequestInfo {
	private String mAppCode;
	private String mAppVersion;
	private String mAppTagType;
	private int mOS_Type;
	private String mOS_Version;
	private String mDeviceModel;
	private String mDevicePushToken;
	private String mDeviceResolution;
	private String mDeviceLanguage;
	/**
	 * Kept apart from mDeviceLanguage, and nothing here checks that the two agree, so "en" can go
	 * out with code 0.
	 */
	private int mDeviceLanguageCode;

	public void setAppCode(String appCode) {
		mAppCode = appCode;
	}

	public void setAppVersion(String appVersion) {
		mAppVersion = appVersion;
	}

	public void setAppTagType(String appTagType) {
		mAppTagType = appTagType;
	}

	public void setOS_Type(int osType) {
		mOS_Type = osType;
	}

	public void setOS_Version(String osVersion) {
		mOS_Version = osVersion;
	}

	public void setDeviceModel(String deviceModel) {
		mDeviceModel = deviceModel;
	}

	public void setDevicePushToken(String pushToken) {
		mDevicePushToken = pushToken;
	}

	/**
	 * Height first, e.g. "1920_1080".
	 */
	public void setDeviceResolution(String resolution) {
		mDeviceResolution = resolution;
	}

	/**
	 * "kr", "en" or "zh".
	 */
	public void setDeviceLanguage(String language) {
		mDeviceLanguage = language;
	}

	/**
	 * 0 Korean, 1 English, 2 Chinese.
	 */
	public void setDeviceLanuageCode(int languageCode) {
		mDeviceLanguageCode = languageCode;
	}

	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();
		// The keys are literals and the values are ints or Strings, so none of these puts throws.
		// The catch is there only because put declares JSONException.
		try {
			jObject.put("appCode", mAppCode);
			jObject.put("appVersion", mAppVersion);
			jObject.put("appTagType", mAppTagType);
			jObject.put("osType", mOS_Type);
			jObject.put("osVersion", mOS_Version);
			jObject.put("deviceModel", mDeviceModel);
			jObject.put("pushToken", mDevicePushToken);
			jObject.put("deviceResolution", mDeviceResolution);
			jObject.put("deviceLanguage", mDeviceLanguage);
			jObject.put("deviceLanguageCode", mDeviceLanguageCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
}
