/*
 * Holds one cert request and its result as a Parcelable so it can be passed between Android
 * components. setData fills it from a request object (token, code, location) and a response object
 * (result codes, score, company CI, URL, and company names and descriptions for three suffixes).
 * Every field then has a plain getter and setter. writeToParcel and readFromParcel serialise the
 * same sixteen fields in one fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor.
 */
package peltara.icraft.android.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

import peltara.icraft.android.http.data.req.CertRequestInfo;
import peltara.icraft.android.http.data.resp.CertResponseData;

public class CertDataInfo implements Parcelable{
    /**
     * Values copied from the CertRequestInfo in setData, except mResolution, which setData sets to
     * an empty string.
     */
    private String puchToken;
    private String paperDataCode;
    private String mResolution;
    private double mLatitude;
    private double mLongitude;

    /**
     * Values copied from the CertResponseData in setData.
     */
    private int cert_result;
    private int cert_resultDetail;
    private double cert_score;
    private String company_ci;
    private String company_url;

    /**
     * Company name and description pairs, one pair for each of the kr, en and zh suffixes.
     */
    private String company_kr_name;
    private String company_kr_desc;
    private String company_en_name;
    private String company_en_desc;
    private String company_zh_name;
    private String company_zh_desc;


    public CertDataInfo() {}

    /**
     * Called by CREATOR. The instance is filled entirely from the parcel, so the parcel must have
     * been written by writeToParcel.
     */
    public CertDataInfo(Parcel in) {
        readFromParcel(in);
    }
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the special content this flag
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: readFromParcel reads the same types in the same sequence.
        // Adding, removing or reordering a field must be done in both methods at the same
        // position, or every later value lands in the wrong field. Strings may be null;
        // writeString records that, and readString gives null back.
        dest.writeString(puchToken);
        dest.writeString(paperDataCode);
        dest.writeString(mResolution);
        // Doubles and ints take fixed-size slots, so a type that differs from the read side shifts
        // every read after it.
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);

        dest.writeInt(cert_result);
        dest.writeInt(cert_resultDetail);
        dest.writeDouble(cert_score);
        dest.writeString(company_ci);
        dest.writeString(company_url);

        dest.writeString(company_kr_name);
        dest.writeString(company_kr_desc);
        dest.writeString(company_en_name);
        dest.writeString(company_en_desc);
        dest.writeString(company_zh_name);
        dest.writeString(company_zh_desc);

    }
    /**
     * Mirrors writeToParcel field by field. There is no version marker, so a parcel written with a
     * different field layout cannot be detected here.
     */
    private void readFromParcel(Parcel in) {
        puchToken = in.readString();
        paperDataCode = in.readString();
        mResolution = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();

        cert_result = in.readInt();
        cert_resultDetail = in.readInt();
        cert_score = in.readDouble();
        company_ci = in.readString();
        company_url = in.readString();

        company_kr_name = in.readString();
        company_kr_desc = in.readString();
        company_en_name = in.readString();
        company_en_desc = in.readString();
        company_zh_name = in.readString();
        company_zh_desc = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR field to recreate
     * instances; newArray only allocates an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<CertDataInfo> CREATOR = new Parcelable.Creator<CertDataInfo>() {
        @Override
        public CertDataInfo createFromParcel(Parcel in) {
            return new CertDataInfo(in);
        }

        @Override
        public CertDataInfo[] newArray(int size) {
            return new CertDataInfo[size];
        }
    };

    /**
     * Both arguments are dereferenced at once, so a null for either throws a NullPointerException.
     * Latitude and longitude come from the request, not the response, and the resolution is
     * blanked rather than taken from either object.
     */
    public void setData(CertRequestInfo mCertInfo, CertResponseData mCertRespData) {
        setPuchToken(mCertInfo.getPuchToken());
        setPaperDataCode(mCertInfo.getPaperDataCode());
        setmResolution("");//인식된 이미지 해상도
        setmLatitude(mCertInfo.getLatitude());
        setmLongitude(mCertInfo.getLongitude());

        setCert_result(mCertRespData.getCertResult());
        setCert_resultDetail(mCertRespData.getCertResultDetail());
        setCert_score(mCertRespData.getCertScore());
        setCompany_ci(mCertRespData.getCompanyCI());
        setCompany_url(mCertRespData.getCompanyUrl());

        setCompany_kr_name(mCertRespData.getCompanyKR_Name());
        setCompany_kr_desc(mCertRespData.getCompanyKR_Desc());
        setCompany_en_name(mCertRespData.getCompanyEN_Name());
        setCompany_en_desc(mCertRespData.getCompanyEN_Desc());
        setCompany_zh_name(mCertRespData.getCompanyZH_Name());
        setCompany_zh_desc(mCertRespData.getCompanyZH_Desc());
    }

    /**
     * Plain accessors with no validation: a field never set through setData or a setter reads as
     * null for strings and 0 for numbers.
     */
    public String getPuchToken() {
        return puchToken;
    }
    public String getPaperDataCode() {
        return paperDataCode;
    }
    public String getmResolution() {
        return mResolution;
    }
    public double getmLatitude() {
        return mLatitude;
    }
    public double getmLongitude() {
        return mLongitude;
    }
    public int getCert_result() {
        return cert_result;
    }
    public int getCert_resultDetail() {
        return cert_resultDetail;
    }
    public double getCert_score() {
        return cert_score;
    }
    public String getCompany_ci() {
        return company_ci;
    }
    public String getCompany_url() {
        return company_url;
    }
    public String getCompany_kr_name() {
        return company_kr_name;
    }
    public String getCompany_kr_desc() {
        return company_kr_desc;
    }
    public String getCompany_en_name() {
        return company_en_name;
    }
    public String getCompany_en_desc() {
        return company_en_desc;
    }
    public String getCompany_zh_name() {
        return company_zh_name;
    }
    public String getCompany_zh_desc() {
        return company_zh_desc;
    }
    /**
     * Setters store values as given, so a later writeToParcel sends exactly what was last set.
     */
    public void setPuchToken(String puchToken) {
        this.puchToken = puchToken;
    }
    public void setPaperDataCode(String paperDataCode) {
        this.paperDataCode = paperDataCode;
    }
    public void setmResolution(String mResolution) {
        this.mResolution = mResolution;
    }
    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }
    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }
    public void setCert_result(int cert_result) {
        this.cert_result = cert_result;
    }
    public void setCert_resultDetail(int cert_resultDetail) {
        this.cert_resultDetail = cert_resultDetail;
    }
    public void setCert_score(double cert_score) {
        this.cert_score = cert_score;
    }
    public void setCompany_ci(String company_ci) {
        this.company_ci = company_ci;
    }
    public void setCompany_url(String company_url) {
        this.company_url = company_url;
    }
    public void setCompany_kr_name(String company_kr_name) {
        this.company_kr_name = company_kr_name;
    }
    public void setCompany_kr_desc(String company_kr_desc) {
        this.company_kr_desc = company_kr_desc;
    }
    public void setCompany_en_name(String company_en_name) {
        this.company_en_name = company_en_name;
    }
    public void setCompany_en_desc(String company_en_desc) {
        this.company_en_desc = company_en_desc;
    }
    public void setCompany_zh_name(String company_zh_name) {
        this.company_zh_name = company_zh_name;
    }
    public void setCompany_zh_desc(String company_zh_desc) {
        this.company_zh_desc = company_zh_desc;
    }
}
