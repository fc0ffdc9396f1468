/*
 * Decodes one camera preview frame off the main thread: it turns the NV21 bytes a quarter turn to
 * portrait and converts them to color. It then cuts the view finder area twice, once as an RGBA
 * copy kept for results and once as a BGR crop widened by 40 pixels on each side for the reader.
 * Tag detection and a security mark check run on the BGR crop. Each outcome is reported back
 * through the CaptureActivity, whose counters, debug text and read state the task updates. A
 * passed mark check, or a failed one once the activity's read-fail count reaches five, is packed
 * into a CollectMat and sent to the activity.
 */
package peltara.icraft.android.camera;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;

import com.norsavia.BSTag.exception.BSTagReaderException;
import com.norsavia.BSTag.reader.BSTagData;
import com.norsavia.BSTag.reader.BSTagReader;
import com.norsavia.BSTag.reader.BSTagType;

import peltara.icraft.android.ui.CaptureActivity;
import peltara.icraft.android.ui.data.CollectMat;
import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Vars;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class DecoderTask extends AsyncTask<byte[], Void, Void> {

    private CaptureActivity activity;
    private Rect objViewFinderRect;
    public boolean isRunning = false;
    /**
     * One reader serves the whole task, and its settings are applied again for each frame before
     * detection.
     */
    private BSTagReader objReader = new BSTagReader(null);

    public DecoderTask(CaptureActivity activity) {
        this.activity = activity;
        // Height and width are passed in swapped order because the frame is turned to portrait
        // before cropping, so the decoded image is PREVIEW_HEIGHT pixels wide.
        this.objViewFinderRect = Funcs.getDecodeView(Vars.PREVIEW_HEIGHT, Vars.PREVIEW_WIDTH);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DLog.v("HCI", "DecoderTask >> onPreExecute");
        isRunning = true;
    }

    @Override
    protected Void doInBackground(byte[]... data) {
        // isRunning is set in onPreExecute; a cancelled task allocates nothing and only clears the
        // flag.
        if (!isCancelled() && isRunning) {
            if (Vars.DEV_DEBUG_MODE) {
                activity.init_LogFile();
            }
            long sTime = System.currentTimeMillis();
            byte[] t_data = Funcs.rotateYUV420Degree90(data[0], Vars.PREVIEW_WIDTH, Vars.PREVIEW_HEIGHT); //세로 전환
            // An NV21 buffer holds a full-size Y plane followed by half as many rows of
            // interleaved chroma. For a 640 by 480 preview, the rotated buffer fills 960 rows by
            // 480 columns here and converts to a 640 by 480 RGBA image.
            Mat tPreview_full_Mat = new Mat(Vars.PREVIEW_WIDTH + Vars.PREVIEW_WIDTH / 2, Vars.PREVIEW_HEIGHT, CvType.CV_8UC1);
            tPreview_full_Mat.put(0, 0, t_data);
            Imgproc.cvtColor(tPreview_full_Mat, tPreview_full_Mat, Imgproc.COLOR_YUV2RGBA_NV21);

            // The saved copy is cut before the second conversion so it keeps the RGBA format. It
            // is cut from a clone, so releasing the full frame leaves it valid; the cut alone keeps
            // the clone's data, until it is released with the crop below.
            Mat tFull_clone = tPreview_full_Mat.clone();
            final Mat tSaveOriginMat = new Mat(tFull_clone, new org.opencv.core.Rect(objViewFinderRect.left,
                    objViewFinderRect.top, objViewFinderRect.width(), objViewFinderRect.height()));
            tFull_clone.release();

            Imgproc.cvtColor(tPreview_full_Mat, tPreview_full_Mat, Imgproc.COLOR_RGBA2BGR);
            tFull_clone = tPreview_full_Mat.clone();
            // The 40 pixel margin on every side means the view finder must lie at least 40 pixels
            // inside the frame, or this region falls outside the image.
            Mat tCrop_Origin_Mat = new Mat(tFull_clone, new org.opencv.core.Rect(objViewFinderRect.left - 40,
                    objViewFinderRect.top - 40, objViewFinderRect.width() + 80,
                    objViewFinderRect.height() + 80));
            tFull_clone.release();
            if (tPreview_full_Mat != null)
                tPreview_full_Mat.release();
            // The activity gets its own clone, because tSaveOriginMat is released when this method
            // ends.
            activity.setRunningMat(tSaveOriginMat.clone());

            int srcWidth = tCrop_Origin_Mat.width();
            int srcHeight = tCrop_Origin_Mat.height();
            int offsetLeft = 0;
            int offsetTop = 0;
            int offsetRight = 0;
            // The bottom offset is how much taller than wide the crop is: a 480 by 560 crop gives
            // 80, and a square crop gives 0.
            int offsetBottom = srcHeight - srcWidth;
            DLog.i("HCI", "1.>>>> Find HybridTag");
            objReader.setDebugMode(2);
            objReader.setImageSize(srcWidth, srcHeight, offsetLeft, offsetTop, offsetRight, offsetBottom);
            objReader.setTagType(BSTagType.HYBRIDTAGV1_AND_HOLOGRAM);

            BSTagData objHolotagData = null;
            try {
                // The reader receives a clone, so tCrop_Origin_Mat stays owned here and is
                // released on every return below.
                objHolotagData = objReader.findHybridTag(tCrop_Origin_Mat.clone());
            } catch (BSTagReaderException e) {
                e.printStackTrace();
            }
            // A null result comes from the reader throwing or returning nothing, and the frame is
            // dropped without touching any counter.
            if (objHolotagData == null) {
                if (tCrop_Origin_Mat != null)
                    tCrop_Origin_Mat.release();
                tSaveOriginMat.release();
                return null;
            }
            if (objHolotagData.getFindEdgeResult() != 1) {
                DLog.e("HCI", " >>> Find Edge Fail");
                activity.setDebugText(" >>> Find Edge Fail" + " \n[time : " + System.currentTimeMillis() + " ]", true);
                // After two or more edge failures, both activity counters are called with true and
                // debug_Time goes back to 0, so timing restarts at the next first failed mark
                // check.
                if (activity.findEdgeFailCount(false) >= 2) {
                    activity.readFailCount(true);
                    activity.findEdgeFailCount(true);
                    activity.debug_Time = 0;
                }
                if (tCrop_Origin_Mat != null)
                    tCrop_Origin_Mat.release();
                tSaveOriginMat.release();
                return null;
            }
            // A data code failure only reports debug text and leaves every counter unchanged.
            if (objHolotagData.getReadDataResult() != 1) {
                DLog.e("HCI", " >>> Find DataCode Fail");
                activity.setDebugText(" >>> Find DataCode Fail" + " \n[time : " + System.currentTimeMillis() + " ]", true);
                if (tCrop_Origin_Mat != null)
                    tCrop_Origin_Mat.release();
                tSaveOriginMat.release();
                return null;
            }

            final float tEdgeRectRatio = objHolotagData.getEdgeRectRatio();
            // The code string joins hidden code position, company code, tag code and hidden code
            // type in that order, and travels with the result into CollectMat.
            String tReadTagCode_result = String.valueOf(objHolotagData.getHiddenCodePos())
                    + objHolotagData.getCompanyCode()
                    + objHolotagData.getTagCode()
                    + objHolotagData.getHiddenCodeType();
            DLog.e("HCI", " >>> tReadTagCode_result : " + tReadTagCode_result);

            // Only SUCCESS_READ leads on to the mark check; any other result falls through to the
            // release at the end.
            switch (objHolotagData.getResult()) {
                case SUCCESS_READ:
                    DLog.i("HCI", "2.>>>> Find Security Mark");
                    // The read state is shown before the mark check and cleared after each of its
                    // outcomes.
                    activity.showReadState(true);
                    activity.startShowReadProgress();
                    try {
                        // If this call throws, objHolotagData becomes null: the mark was not
                        // checked, so no failed check is counted.
                        objHolotagData = objReader.findSecurityMark(
                                null, objHolotagData.getCompanyCode(), objHolotagData.getTagCode(),
                                null, null, null, null,
                                objHolotagData.getHiddenCodePos(), objHolotagData.getHiddenCodeType());
                    } catch (BSTagReaderException e) {
                        e.printStackTrace();
                        objHolotagData = null;
                    }
                    if (objHolotagData == null) {
                        DLog.e("HCI", " >>> Find Security Mark Fail");
                        activity.setDebugText(" >>> Find Security Mark Fail" + " \n[time : " + System.currentTimeMillis() + " ]", true);
                        activity.showReadState(false);
                    } else {
                        // A FindSecurityMark value of 1 means the mark passed, and the result is
                        // sent with cert_result 1.
                        if (objHolotagData.getFindSecurityMark() == 1) {
                            DLog.e("HCI", " >>> Read Success!  = " + objHolotagData.getFindSecurityMark());
                            double dTestResultMatchRatio = objHolotagData.getMatchingValue2();
                            activity.setDebugText(" >>> Read Success! " + dTestResultMatchRatio + " \n[time : " + System.currentTimeMillis() + " ]", true);
                            isTrueOrFalse(1, objHolotagData, tReadTagCode_result, tEdgeRectRatio, tSaveOriginMat);
                            activity.showReadState(false);
                        } else {
                            DLog.e("HCI", " >>> Check Security Mark fail");
                            activity.setDebugText(" >>> Check Security Mark " + " \n[time : " + System.currentTimeMillis() + " ]", true);
                            int tReadFailCount = activity.readFailCount(false);
                            DLog.v("HCI", " [[[[[[[[[ 0.1. readFailCount() : " + tReadFailCount);
                            // Below five failed checks nothing is sent. The fifth and each later
                            // failed check sends a result with cert_result 0.
                            if (tReadFailCount >= 5) {
                                if (Vars.DEV_DEBUG_MODE) {
                                    String tReadTagCode_debug_result = "CompanyCode   : " + objHolotagData.getCompanyCode()
                                            + "\nHolotagCode   : " + objHolotagData.getTagCode()
                                            + "\nHiddenCodePos : " + objHolotagData.getHiddenCodePos()
                                            + "\nHiddenCodeType: " + objHolotagData.getHiddenCodeType()
                                            + "\n[time : " + System.currentTimeMillis() + " ]"
                                            + "\nResult Count : " + tReadFailCount
                                            + "\n >>> Read Result Time : " + (System.currentTimeMillis() - activity.debug_Time);
                                    activity.setDebugText(tReadTagCode_debug_result, true);
                                }

                                DLog.e("HCI", " 1. isTrueOrFalse() : " + tReadFailCount);
                                DLog.e("HCI", " isFail () : " + objHolotagData.getTrueFalse());
                                isTrueOrFalse(0, objHolotagData, tReadTagCode_result, tEdgeRectRatio, tSaveOriginMat);
                            } else {
                                // On the first failed check, the start time of this frame is
                                // recorded so the debug text can show how long the read took.
                                if (activity.debug_Time == 0 && tReadFailCount == 1) {
                                    activity.debug_Time = sTime;
                                    DLog.i("HCI", " = debug_Time : " + activity.debug_Time);
                                }
                            }
                            activity.showReadState(false);
                        }
                    }
                    break;
                default :
                    break;
            }

            if (tCrop_Origin_Mat != null)
                tCrop_Origin_Mat.release();
            tSaveOriginMat.release();

        } else
            isRunning = false;
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The flag is cleared once the background work ends, on each completed run.
        isRunning = false;
        if (isCancelled()) {
        }
    }

    /**
     * This replaces the activity used by doInBackground and by isTrueOrFalse from then on.
     */
    public void setActivity(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Both outcomes are sent as RESULT_TYPE_READSUCCESS, and cert_result tells them apart. The
     * saved crop is cloned into the CollectMat because the caller releases its own copy right
     * after this call.
     */
    public void isTrueOrFalse(int cert_result, BSTagData tReadDataTagResult, String tReadTagCode_result,
                              float tEdgeRectRatio,
                              Mat tSaveOriginMat) {
        if (activity != null) {
            {
                CollectMat resultMat = new CollectMat(cert_result, tSaveOriginMat.clone(), tReadDataTagResult, System.currentTimeMillis(), tReadTagCode_result, tEdgeRectRatio);
                // Activity.isDestroyed exists only from API 17, so older versions check isAlive
                // alone.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isAlive)
                        activity.sendReadResultData(CaptureActivity.RESULT_TYPE_READSUCCESS, resultMat);
                } else {
                    if (!activity.isDestroyed()) {
                        if (activity.isAlive)
                            activity.sendReadResultData(CaptureActivity.RESULT_TYPE_READSUCCESS, resultMat);
                    }
                }
            }
        }
    }

}
