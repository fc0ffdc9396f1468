/*
 * Gathers a user's report, its purchase details and its tag details through setters. getJSONObject
 * then builds a new object on each call: the top-level fields, plus two nested objects that are
 * created and attached even when none of their setters ran. The setters can be called in any
 * order, and each build reads the fields as they are at that moment.
 */
package peltara.icraft.android.http.data.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON part of api/report. The purchase details go under "messageInfo" and the tag details under
 * "tagInfo".
 */
public class ReportRequestInfo {
	private String mPushToken;
	private int mType;
	private String mContent;
	/**
	 * The category and the tag type are ints, so when unset they go out as 0 instead of being left
	 * out like the unset Strings.
	 */
	private int mMessageInfoCategory;
	private String mMessageInfoContact;
	private String mMessageInfoPurchasePlace;
	private String mMessageInfoPurchaseDate;
	private String mBarcode;
	private int mTagInfoType;
	private String mTagInfoCompanyCode;
	private String mTagInfoHolotagCode;
	private String mTagInfoHolotagVersion;
	private String mTagInfoResolution;
	private String mTagInfoPaperCode;
	/**
	 * Both default to 0, so a report built without setmLatitude and setmLongitude goes out with
	 * position 0, 0 rather than with no position.
	 */
	private double mLatitude;
	private double mLongitude;

	public void setPushToken(String pushToken) {
		mPushToken = pushToken;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setMessageInfoCategory(int category) {
		mMessageInfoCategory = category;
	}

	public void setMessageInfoContact(String contact) {
		mMessageInfoContact = contact;
	}

	public void setMessageInfoPurchasePlace(String purchasePlace) {
		mMessageInfoPurchasePlace = purchasePlace;
	}

	/**
	 * yyyyMMdd.
	 */
	public void setMessageInfoPurchaseDate(String purchaseDate) {
		mMessageInfoPurchaseDate = purchaseDate;
	}

	public void setBarcode(String barcode) {
		mBarcode = barcode;
	}

	public void setTagInfoType(int type) {
		mTagInfoType = type;
	}

	public void setTagInfoCompanyCode(String companyCode) {
		mTagInfoCompanyCode = companyCode;
	}

	public void setTagInfoHolotagCode(String holotagCode) {
		mTagInfoHolotagCode = holotagCode;
	}

	public void setTagInfoHolotagVersion(String holotagVersion) {
		mTagInfoHolotagVersion = holotagVersion;
	}

	public void setTagInfoResolution(String resolution) {
		mTagInfoResolution = resolution;
	}

	public void setTagInfo_PaperCode(String paperCode) {
		mTagInfoPaperCode = paperCode;
	}

	public void setmLatitude(double latitude) {
		mLatitude = latitude;
	}

	public void setmLongitude(double longitude) {
		mLongitude = longitude;
	}

	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("pushToken", mPushToken);
			jObject.put("type", mType);
			jObject.put("content", mContent);

			// messageInfo is always attached. With none of its setters called, it goes out as {},
			// because null Strings are dropped inside it just as at the top level. The same holds
			// for tagInfo.
			JSONObject messageInfo = new JSONObject();
			messageInfo.put("category", mMessageInfoCategory);
			messageInfo.put("contact", mMessageInfoContact);
			messageInfo.put("purchasePlace", mMessageInfoPurchasePlace);
			messageInfo.put("purchaseDate", mMessageInfoPurchaseDate);
			jObject.put("messageInfo", messageInfo);

			jObject.put("barcode", mBarcode);

			JSONObject tagInfo = new JSONObject();
			tagInfo.put("type", mTagInfoType);
			tagInfo.put("companyCode", mTagInfoCompanyCode);
			tagInfo.put("holotagCode", mTagInfoHolotagCode);
			tagInfo.put("holotagVersion", mTagInfoHolotagVersion);
			tagInfo.put("resolution", mTagInfoResolution);
			tagInfo.put("paperCode", mTagInfoPaperCode);
			jObject.put("tagInfo", tagInfo);

			// put with a double throws for NaN or infinity. The catch then returns the object
			// built so far, without latitude and longitude.
			jObject.put("latitude", mLatitude);
			jObject.put("longitude", mLongitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
}
