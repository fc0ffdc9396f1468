package peltara.icraft.android.http.data.resp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "result" object every reply carries: {"code": 1000, "msg": "..."}. Codes 1000 to 1999 mean
 * success. Until a reply is parsed the code is -1, so a reply that is not JSON or has no result
 * never passes for a success.
 */
public class ResultValue {
	public static final int CODE_NOT_PARSED = -1;

	private int mCode = CODE_NOT_PARSED;
	private String mMsg = null;

	/**
	 * Reads the "result" object of a whole reply. Returns false, leaving the code as it was, when
	 * the reply is null, not JSON or has no result.
	 */
	public boolean parseJSON(String response) {
		if (response == null) {
			return false;
		}
		try {
			JSONObject responseJSON = new JSONObject(response);
			return parseJSON(responseJSON.getJSONObject("result"));
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Reads the "result" object itself. A missing msg stays null.
	 */
	public boolean parseJSON(JSONObject resultObj) {
		if (resultObj == null) {
			return false;
		}
		try {
			mCode = resultObj.getInt("code");
			mMsg = resultObj.has("msg") && !resultObj.isNull("msg") ? resultObj.getString("msg") : null;
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public int getCode() {
		return mCode;
	}

	public String getMsg() {
		return mMsg;
	}
}
