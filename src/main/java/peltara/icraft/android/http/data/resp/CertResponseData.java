/*
 * Parses the api/certHybrid reply in two passes. ResultValue first reads the "result" object, and
 * only when that works is the text parsed again for the cert fields and the optional company
 * block. Missing numbers fall back to 0 through optInt and optDouble. Company strings go through
 * getString, so a value that is missing, null, or in an absent language block stays null. Parsing
 * a second reply into the same instance overwrites what that reply carries, but keeps the earlier
 * company values when the new reply has no company.
 */
package peltara.icraft.android.http.data.resp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of api/certHybrid:
 * {"result": {...}, "certResult": 100, "certResultDetail": 100, "certScore": 0.93,
 * "company": {"ci": "img/ci_1122.png", "url": "...", "kr": {"name", "desc"}, "en": {...},
 * "zh": {...}}}. "company" comes only with a genuine result; the ci is a path on the service,
 * which ResultViewActivity turns into an address with Funcs.getServerUrl. Company values stay null
 * when absent.
 */
public class CertResponseData {
	private ResultValue mResponseResult = null;
	private int mCertResult = 0;
	private int mCertResultDetail = 0;
	private double mCertScore = 0;
	private String mCompanyCI = null;
	private String mCompanyUrl = null;
	private String mCompanyKR_Name = null;
	private String mCompanyKR_Desc = null;
	private String mCompanyEN_Name = null;
	private String mCompanyEN_Desc = null;
	private String mCompanyZH_Name = null;
	private String mCompanyZH_Desc = null;

	/**
	 * getResponseResult() stays null when the reply's "result" cannot be read.
	 */
	public boolean parseJSON(String response) {
		ResultValue result = new ResultValue();
		// On failure the method returns before touching any field, so every value keeps its
		// default, for example certResult 0.
		if (!result.parseJSON(response)) {
			return false;
		}
		mResponseResult = result;
		try {
			JSONObject responseJSON = new JSONObject(response);
			mCertResult = responseJSON.optInt("certResult", 0);
			mCertResultDetail = responseJSON.optInt("certResultDetail", 0);
			// A certScore that is missing or not a number becomes 0, so a score of 0 cannot be
			// told apart from a missing one.
			mCertScore = responseJSON.optDouble("certScore", 0);
			JSONObject company = responseJSON.optJSONObject("company");
			if (company != null) {
				mCompanyCI = getString(company, "ci");
				mCompanyUrl = getString(company, "url");
				JSONObject kr = company.optJSONObject("kr");
				JSONObject en = company.optJSONObject("en");
				JSONObject zh = company.optJSONObject("zh");
				// kr, en or zh is null when that language block is absent. getString accepts a
				// null object and returns null, so a missing language leaves only its own name and
				// desc null.
				mCompanyKR_Name = getString(kr, "name");
				mCompanyKR_Desc = getString(kr, "desc");
				mCompanyEN_Name = getString(en, "name");
				mCompanyEN_Desc = getString(en, "desc");
				mCompanyZH_Name = getString(zh, "name");
				mCompanyZH_Desc = getString(zh, "desc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	private static String getString(JSONObject json, String name) throws JSONException {
		// isNull is checked as well as has, because a key holding JSON null would otherwise come
		// back from getString as the text "null".
		if (json == null || !json.has(name) || json.isNull(name)) {
			return null;
		}
		return json.getString(name);
	}

	public ResultValue getResponseResult() {
		return mResponseResult;
	}

	public int getCertResult() {
		return mCertResult;
	}

	public int getCertResultDetail() {
		return mCertResultDetail;
	}

	public double getCertScore() {
		return mCertScore;
	}

	public String getCompanyCI() {
		return mCompanyCI;
	}

	public String getCompanyUrl() {
		return mCompanyUrl;
	}

	public String getCompanyKR_Name() {
		return mCompanyKR_Name;
	}

	public String getCompanyKR_Desc() {
		return mCompanyKR_Desc;
	}

	public String getCompanyEN_Name() {
		return mCompanyEN_Name;
	}

	public String getCompanyEN_Desc() {
		return mCompanyEN_Desc;
	}

	public String getCompanyZH_Name() {
		return mCompanyZH_Name;
	}

	public String getCompanyZH_Desc() {
		return mCompanyZH_Desc;
	}
}
