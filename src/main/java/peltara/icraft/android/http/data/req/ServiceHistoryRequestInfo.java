package peltara.icraft.android.http.data.req;

import org.json.JSONObject;

/**
 * Request for the history of the terms the device agreed to. No caller fills it, so its body is
 * an empty object.
 */
public class ServiceHistoryRequestInfo {

	public JSONObject getJSONObject() {
		return new JSONObject();
	}
}
