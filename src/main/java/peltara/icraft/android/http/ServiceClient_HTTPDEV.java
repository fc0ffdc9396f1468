/*
 * Sends request data to server URLs as HTTP POSTs and returns the raw response text. Requests that
 * are pure JSON go through HttpURLConnection: a method opens the connection, applies
 * setHttpHeader, writes the JSON body, then reads the reply through getResponseData. Requests that
 * carry files go through the Apache HttpClient as a multipart entity instead. Most senders share
 * one return convention: the body text on success, IS_TIME_OUT when a socket timeout is caught,
 * and null for other failures. The class holds no instance state, and each call opens its own
 * connection.
 */
package peltara.icraft.android.http;

import android.os.Build;

import peltara.icraft.android.http.data.req.AuthRequestInfo;
import peltara.icraft.android.http.data.req.CertRequestInfo;
import peltara.icraft.android.http.data.req.ImageResRequestInfo;
import peltara.icraft.android.http.data.req.NoticeListRequestInfo;
import peltara.icraft.android.http.data.req.NoticeRequestInfo;
import peltara.icraft.android.http.data.req.ReportRequestInfo;
import peltara.icraft.android.http.data.req.ServiceAgreeRequestInfo;
import peltara.icraft.android.http.data.req.ServiceHistoryRequestInfo;
import peltara.icraft.android.utill.DLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceClient_HTTPDEV {
    /**
     * Log tag passed to DLog by the JSON-building senders.
     */
    private static final String TAG = ServiceClient_HTTPDEV.class.getSimpleName();
    /**
     * Returned in place of a response body when a SocketTimeoutException is caught, so a caller
     * can tell a timeout apart from the null returned on other failures.
     */
    public static final String IS_TIME_OUT = "icraft_brandsafer2_server_timeout";

    /**
     * Http Header 정보 설정
     *
     * @param urlConnection HttpURLConnection Object
     */
    public void setHttpHeader(HttpURLConnection urlConnection) {
        // Every call here must run before the connection connects, because HttpURLConnection
        // rejects header and method changes once connected. Callers therefore invoke this before
        // getOutputStream.
        try {

            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json"); // Content-Type:application/json
            // The same literal is repeated in the headers of both multipart senders, so a version
            // change must be made in all three places.
            urlConnection.setRequestProperty("BS-VERSION", "1.0.0;01.00.03");
            // Semicolon-joined device description: a model "ModelA" on release "13" gives
            // "ModelA;Android;13;YOUR_BS_APP_ID". It is also built again by hand in both multipart
            // senders.
            urlConnection.setRequestProperty("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "YOUR_BS_APP_ID");

            // POST with doOutput enabled is what lets callers obtain a writable request body.
            // setRequestMethod throws ProtocolException, an IOException, which is only printed
            // here.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Http Multipart 전송을 위한 Header 정보 설정
     *
     * @param urlConnection HttpURLConnection Object
     */
    public void setHttpMultipartHeader(HttpURLConnection urlConnection) {

    }

    /**
     * HttpUrlConnection통신에서 응답할 데이터를 string으로 반환
     *
     * @param urlConnection HttpURLConnection Object
     * @return 응답 데이터, 응답 코드가 200이 아니거나 오류 시 null
     */
    public String getResponseData(HttpURLConnection urlConnection) {
        try {
            // Sends the request if it has not gone out yet and blocks until the status line
            // arrives. In every caller the body has already been written and flushed by this
            // point.
            int nResponseCode = urlConnection.getResponseCode();
            String strReturnMsg = null;

            // Any other status, including 201 or 204, skips the body and returns null.
            if (nResponseCode == HttpURLConnection.HTTP_OK) {

                InputStream putInStream = urlConnection.getInputStream();

                ByteArrayOutputStream byData = new ByteArrayOutputStream();

                byte[] byteBuffer = new byte[1024];
                int nLength;

                // Copies in 1024-byte chunks until end of stream: a 2500-byte body reads 1024,
                // 1024 and 452 bytes, then -1.
                while ((nLength = putInStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    byData.write(byteBuffer, 0, nLength);
                }

                byte[] byteData = byData.toByteArray();
                // Decoded with the platform default charset.
                strReturnMsg = new String(byteData);

            }

            return strReturnMsg;

        } catch (IOException e) {
            // Timeouts while waiting for the status or reading the body land here as IOException
            // and become null. A caller's IS_TIME_OUT branch therefore covers only timeouts raised
            // before this method is called.
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 인증 정보 전송
     *
     * @param fullUrlString 서버 URL
     * @param authInfo      AuthRequestInfo Object
     * @return 전송 결과
     */
    public String sendAuthInfo(String fullUrlString, AuthRequestInfo authInfo) {
        try {
            String strResponseData = null;

            URL url = new URL(fullUrlString);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Values are milliseconds: 10 s to connect, and up to 30 s for each blocking read.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);

            setHttpHeader(urlConnection);

            // Opening the output stream connects, so a connect timeout surfaces here as
            // SocketTimeoutException.
            OutputStream os = urlConnection.getOutputStream();

            // The JSON text is encoded with the platform default charset, while no charset is
            // named in the Content-Type header.
            os.write(authInfo.getJSONObject().toString().getBytes());

            os.flush();
            strResponseData = getResponseData(urlConnection);

            return strResponseData;
        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a malformed URL or another IOException has been printed.
        return null;
    }


    /**
     * 서비스 약관 동의 정보 전송
     *
     * @param fullUrlString   서버 URL
     * @param agreeHttpInfo   ServiceAgreeRequestInfo Object
     * @return 전송 결과
     */
    public String sendAgreeInfo(String fullUrlString, ServiceAgreeRequestInfo agreeHttpInfo) {
        // Same connect, write, read sequence as sendAuthInfo, with the agreement object serialized
        // as the body.
        try {

            String strResponseData = null;

            URL url = new URL(fullUrlString);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);

            setHttpHeader(urlConnection);

            OutputStream os = urlConnection.getOutputStream();

            os.write(agreeHttpInfo.getJSONObject().toString().getBytes());

            os.flush();
            strResponseData = getResponseData(urlConnection);

            return strResponseData;
        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 푸시 토큰 정보 전송
     *
     * @param fullUrlString  서버 URL
     * @param noticeInfo NoticeRequestInfo Object
     * @return 전송 결과
     */
    public String sendNoticeInfo(String fullUrlString, NoticeRequestInfo noticeInfo) {
        try {
            String strResponseData = null;

            URL url = new URL(fullUrlString);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);

            setHttpHeader(urlConnection);

            // The body is built here rather than taken from the request object: a single pushToken
            // field filled from getDeviceId.
            JSONObject jObject = new JSONObject();
            try {

                jObject.put("pushToken", noticeInfo.getDeviceId());
                DLog.d(TAG, "Notice DATA request = " + jObject.toString());

            } catch (JSONException e) {
                // On a JSONException the request still goes out with whatever the object holds at
                // that point.
                DLog.d(TAG, "JSON Request Exception = " + e.toString());
            }
            OutputStream os = urlConnection.getOutputStream();
            os.write(jObject.toString().getBytes());

            os.flush();
            strResponseData = getResponseData(urlConnection);

            return strResponseData;
        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 공지 목록 요청 정보 전송
     *
     * @param fullUrlString  서버 URL
     * @param noticeInfo NoticeListRequestInfo Object
     * @return 전송 결과
     */
    public String sendNoticeListInfo(String fullUrlString, NoticeListRequestInfo noticeInfo) {
        // Same sequence as sendAuthInfo, posting the notice-list request object's JSON.
        try {
            String strResponseData = null;

            URL url = new URL(fullUrlString);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);

            setHttpHeader(urlConnection);

            OutputStream os = urlConnection.getOutputStream();

            os.write(noticeInfo.getJSONObject().toString().getBytes());

            os.flush();
            strResponseData = getResponseData(urlConnection);

            return strResponseData;
        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 인증 결과 전송
     * @param fullUrlString 서버 URL
     * @param file 첨부 파일, null 이면 첨부하지 않음
     * @param certHttpInfo CertRequestInfo Object
     * @return 전송 결과
     */
    public String sendCertInfo(String fullUrlString, File file, CertRequestInfo certHttpInfo) {
        try {
            String result = null;
            // Uses the Apache client, so the status code is not checked, and the body is returned
            // for error statuses too, unlike getResponseData.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(fullUrlString);

            String json = certHttpInfo.getJSONObject().toString();

            StringBody objStringBody = new StringBody(json, ContentType.APPLICATION_JSON);
            MultipartEntityBuilder tMultipartEntityBuilder =  MultipartEntityBuilder.create();
            // Browser-compatible mode writes part headers in the simple form that HTML form posts
            // use.
            tMultipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            // A null file sends the JSON part alone.
            if(null!=file)
            {
                FileBody objFileBody = new FileBody(file);
                // The file's own name is used as the part name, so the server sees a different
                // field name for each file name.
                tMultipartEntityBuilder.addPart(file.getName(), objFileBody);
            }

            // JSON 파라미터의 파트명은 application/json 으로 설정
            HttpEntity objEntity = tMultipartEntityBuilder.addPart("application/json",objStringBody).build();

            // No Content-Type header is added: the multipart entity supplies its own type,
            // including the boundary.
            httppost.addHeader("Accept", "application/json");
            httppost.addHeader("BS-VERSION", "1.0.0;01.00.03");
            httppost.addHeader("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "YOUR_BS_APP_ID");
            httppost.setEntity(objEntity);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            // A response without an entity leaves result null.
            if (httpentity != null) {
                result = EntityUtils.toString(httpentity);
            }

            return result;
        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts up to two optional files with the JSON part as one multipart request. It returns the
     * response body for any status, IS_TIME_OUT on a caught timeout, or null.
     */
    public String sendReportInfo(String fullUrlString, File aImage, File aProd, ReportRequestInfo aHttpInfo) {
        try {
            String result = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(fullUrlString);

            String json = aHttpInfo.getJSONObject().toString();

            StringBody objStringBody = new StringBody(json, ContentType.APPLICATION_JSON);
            MultipartEntityBuilder objMultipartEntityBuilder =  MultipartEntityBuilder.create();
            objMultipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            // A file is attached only if it is non-null and exists on disk; a missing path is
            // skipped silently, while sendCertInfo checks only for null.
            if(null!=aImage && aImage.exists())
            {
                FileBody objCertFileBody = new FileBody(aImage);
                objMultipartEntityBuilder.addPart(aImage.getName(), objCertFileBody);
            }

            // The second file follows the same rule and is likewise named by its file name.
            if(null!=aProd && aProd.exists())
            {
                FileBody objProdFileBody = new FileBody(aProd);
                objMultipartEntityBuilder.addPart(aProd.getName(), objProdFileBody);
            }

            // JSON 파라미터의 파트명은 application/json 으로 설정
            objMultipartEntityBuilder.addPart("application/json",objStringBody);
            HttpEntity objEntity = objMultipartEntityBuilder.build();
            httppost.addHeader("Accept", "application/json");
            httppost.addHeader("BS-VERSION", "1.0.0;01.00.03");
            httppost.addHeader("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "YOUR_BS_APP_ID");
            httppost.setEntity(objEntity);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            if (httpentity != null) {
                result = EntityUtils.toString(httpentity);
            }
            // Logs the entity's description at error level under the tag "HCI", after the response
            // has been read.
            DLog.e("HCI", (objEntity.toString()));
            return result;
        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String sendTermHistoryInfo(String fullUrlString, ServiceHistoryRequestInfo historyHttpInfo) {
        // Same sequence as sendAuthInfo, posting the history request object's JSON.
        try {
            String strResponseData = null;

            URL url = new URL(fullUrlString);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);

            setHttpHeader(urlConnection);

            OutputStream os = urlConnection.getOutputStream();

            os.write(historyHttpInfo.getJSONObject().toString().getBytes());

            os.flush();
            strResponseData = getResponseData(urlConnection);
            return strResponseData;

        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets no connect or read timeouts and has no SocketTimeoutException branch, so any timeout
     * falls into the IOException catch and yields null, never IS_TIME_OUT.
     */
    public String requestBannerList(String fullUrlString, String _id) {
        try {
            String strResponseData = null;

            URL url = new URL(fullUrlString);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            setHttpHeader(urlConnection);

            JSONObject jObject = new JSONObject();
            try {

                // The given id is sent under the pushToken key, the same body shape as
                // sendNoticeInfo.
                jObject.put("pushToken",_id);
                DLog.d(TAG, "Banner DATA request = " + jObject.toString());

            } catch (JSONException e) {
                DLog.d(TAG, "JSON Request Exception = " + e.toString());
            }
            OutputStream os = urlConnection.getOutputStream();
            os.write(jObject.toString().getBytes());

            os.flush();
            strResponseData = getResponseData(urlConnection);
            return strResponseData;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String sendImageResInfo(String fullUrlString,
                                   ImageResRequestInfo imgResHttpInfo) {
        // Same sequence and return convention as sendAuthInfo, posting the image-result object's
        // JSON.
        try {
            String strResponseData = null;

            URL url = new URL(fullUrlString);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);

            setHttpHeader(urlConnection);

            OutputStream os = urlConnection.getOutputStream();

            os.write(imgResHttpInfo.getJSONObject().toString().getBytes());

            os.flush();
            strResponseData = getResponseData(urlConnection);
            return strResponseData;
        } catch(SocketTimeoutException e){
            return IS_TIME_OUT;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }
}
