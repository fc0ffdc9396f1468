package peltara.icraft.android.http.data.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON part of api/certHybrid: what the app read and how it judged it. The result codes are the
 * ones ResultViewActivity shows (100 genuine, 200 counterfeit, 300 revalidation, 600 change
 * place); the paper data code is "NONE" when nothing was read.
 */
public class CertRequestInfo {
	private String mPuchToken;
	private int mTryTime;
	private double mLatitude;
	private double mLongitude;
	private int mResult;
	private int mResultDetail;
	private String mMsg;
	private String mPaperDataCode;
	private float mScore;

	public String getPuchToken() {
		return mPuchToken;
	}

	public void setPuchToken(String puchToken) {
		mPuchToken = puchToken;
	}

	/**
	 * Milliseconds from the start of the capture to this request.
	 */
	public void setTryTime(int tryTime) {
		mTryTime = tryTime;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public void setResult(int result) {
		mResult = result;
	}

	public void setResultDatil(int resultDetail) {
		mResultDetail = resultDetail;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}

	public String getPaperDataCode() {
		return mPaperDataCode;
	}

	/**
	 * Hidden pos, company, holotag and hidden type as DecoderTask joins them, e.g. "051122" +
	 * "0702" for company 1122, or "NONE".
	 */
	public void setPaperDataCode(String paperDataCode) {
		mPaperDataCode = paperDataCode;
	}

	public void setScore(float score) {
		mScore = score;
	}

	/**
	 * A score that is not a number is left out, since JSON cannot carry it.
	 */
	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("pushToken", mPuchToken);
			jObject.put("tryTime", mTryTime);
			jObject.put("latitude", mLatitude);
			jObject.put("longitude", mLongitude);
			jObject.put("result", mResult);
			jObject.put("resultDetail", mResultDetail);
			jObject.put("msg", mMsg);
			jObject.put("paperDataCode", mPaperDataCode);
			if (!Float.isNaN(mScore) && !Float.isInfinite(mScore)) {
				jObject.put("score", (double) mScore);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
}
