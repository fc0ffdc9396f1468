package peltara.icraft.android.http.data.resp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of api/auth:
 * {"result": {...}, "authResult": 1000, "agreements": {"changed": false, "term": true,
 * "dtAgreement": "2024-05-01"}}. authResult 1000 is a device that has agreed, 2000 one that has
 * not; "changed" asks for the agreement again.
 */
public class AuthResponseData {
	private ResultValue mResponseResult = null;
	private int mAuthResult = 0;
	private boolean mAgreements_changed = false;
	private boolean mAgreements_e_term = false;
	private String mAgreements_e_dtAgreement = null;

	/**
	 * The result is kept only when the reply's "result" could be read, so getResponseResult()
	 * stays null for a reply that is not JSON. The other members are optional.
	 */
	public boolean parseJSON(String response) {
		ResultValue result = new ResultValue();
		if (!result.parseJSON(response)) {
			return false;
		}
		mResponseResult = result;
		try {
			JSONObject responseJSON = new JSONObject(response);
			mAuthResult = responseJSON.optInt("authResult", 0);
			JSONObject agreements = responseJSON.optJSONObject("agreements");
			if (agreements != null) {
				mAgreements_changed = agreements.optBoolean("changed", false);
				mAgreements_e_term = agreements.optBoolean("term", false);
				mAgreements_e_dtAgreement = agreements.has("dtAgreement") && !agreements.isNull("dtAgreement")
						? agreements.getString("dtAgreement") : null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	public ResultValue getResponseResult() {
		return mResponseResult;
	}

	public int getAuthResult() {
		return mAuthResult;
	}

	public boolean isAgreements_changed() {
		return mAgreements_changed;
	}

	public boolean isAgreements_e_term() {
		return mAgreements_e_term;
	}

	public String getAgreements_e_dtAgreement() {
		return mAgreements_e_dtAgreement;
	}
}
