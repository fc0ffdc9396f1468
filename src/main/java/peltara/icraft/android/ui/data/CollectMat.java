/*
 * Bundles one captured frame with what was read from it: an OpenCV Mat, a BSTagData read result, a
 * long timestamp, a tag code, an edge rectangle ratio and a cert result code.
 */
package peltara.icraft.android.ui.data;

import com.norsavia.BSTag.reader.BSTagData;

import org.opencv.core.Mat;

public class CollectMat{

    /**
     * Stores the reference passed in; nothing in this class releases the Mat's native memory.
     */
    private Mat originMat;
    private BSTagData mResult;
    private long date;
    private String tagCode;

    private float edgeRectRatio;
    private int cert_result;

    public CollectMat(){}
    /**
     * Every value goes through its setter, and the colorCode argument is stored as tagCode.
     */
    public CollectMat(int certResult, Mat _oriMat, BSTagData _result, long _date, String colorCode, float edgeRatio) {
        setCertResult(certResult);
        setOriginMat(_oriMat);
        setReadResult(_result);
        setDate(_date);
        setTagCode(colorCode);
        setEdgeRectRatio(edgeRatio);
    }

    public Mat getOriginMat() { return originMat; }
    public void setOriginMat(Mat originMat) {
        this.originMat = originMat;
    }

    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }

    public String getTagCode() {
        return tagCode;
    }
    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public BSTagData getReadResult() {
        return mResult;
    }
    public void setReadResult(BSTagData  mResult) {
        this.mResult = mResult;
    }

    public float getEdgeRectRatio() {
        return edgeRectRatio;
    }
    public void setEdgeRectRatio(float edgeRectRatio) {
        this.edgeRectRatio = edgeRectRatio;
    }

    public int getCertResult() {
        return cert_result;
    }

    public void setCertResult(int cert_result) {
        this.cert_result = cert_result;
    }
}
