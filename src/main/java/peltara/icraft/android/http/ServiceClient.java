/*
 * Posts the app's requests to a server over HTTPS and returns each raw response body as a String,
 * or null when the call fails. Most senders follow one path: openConnection sets timeouts,
 * setHttpHeader fixes the JSON headers and the POST method, connect is called, a JSON body is
 * written, and getResponseData reads the reply only on HTTP 200. sendCertInfo and sendReportInfo
 * instead build a multipart entity of a JSON part plus optional file parts, send it through
 * Apache's DefaultHttpClient, and read any returned entity whatever the status. A socket timeout
 * is reported as the IS_TIME_OUT string, and no state is shared between calls, since each one
 * opens its own connection or client.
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

import javax.net.ssl.HttpsURLConnection;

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

public class ServiceClient {
	private static final String TAG = ServiceClient.class.getSimpleName();
	
	/**
	 * Returned in place of a response body when a SocketTimeoutException is caught, so a caller
	 * can tell a timeout from a null failure by comparing against this exact string before
	 * parsing.
	 */
	public static final String IS_TIME_OUT            = "icraft_brandsafer2_server_timeout";
	
	/**
	 * Must run after openConnection and before connect, because request properties, the method and
	 * the output mode can only be set on an unconnected connection. setDoOutput(true) is what lets
	 * callers obtain getOutputStream. setRequestMethod can throw ProtocolException, an
	 * IOException, which is only printed here.
	 */
	public void setHttpHeader(HttpsURLConnection oURLConn) {
		try {
			oURLConn.setRequestProperty("Connection", "Keep-Alive");
			oURLConn.setRequestProperty("Accept", "application/json");
			oURLConn.setRequestProperty("Content-Type", "application/json");
			oURLConn.setRequestProperty("BS-VERSION", "1.0.0;01.00.03");
			// Builds a semicolon-separated device string of the model, the literal Android, the OS
			// release and a fixed token, for example "<model>;Android;<release>;AYCA100006".
			oURLConn.setRequestProperty("BS-INFO",	Build.MODEL +";" + "Android" +";" + android.os.Build.VERSION.RELEASE + ";" + "AYCA100006");
			oURLConn.setRequestMethod("POST");
			oURLConn.setDoOutput(true);
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Returns the whole body decoded with the platform default charset, but only for HTTP 200. Any
	 * other status, or an IOException while reading, yields null; a timeout is thrown on.
	 */
	public String getResponseData(HttpsURLConnection oURLConn) throws SocketTimeoutException {
		String sResult = null;
		
		try {
			// getResponseCode sends the request if needed and blocks for the status line, so the
			// read timeout set in openConnection applies here.
			if (oURLConn.getResponseCode() == HttpURLConnection.HTTP_OK) {		// connection check
				InputStream in = oURLConn.getInputStream();

				ByteArrayOutputStream oBaos = new ByteArrayOutputStream();
				byte[] byteBuffer = new byte[1024]; 
				byte[] byteData = null;
				int nLength = 0;

				// Copies the stream in chunks of up to 1024 bytes until read returns -1, so a
				// 2500-byte body takes reads of 1024, 1024 and 452. The stream is not closed here.
				while((nLength = in.read(byteBuffer, 0, byteBuffer.length)) != -1){
					oBaos.write(byteBuffer, 0, nLength);
				} 
				byteData = oBaos.toByteArray();

				sResult = new String(byteData);
			}
		} catch (SocketTimeoutException e) {
			// This catch sits ahead of the general IOException branch, which would otherwise
			// swallow it as a subclass, so the senders can map it to IS_TIME_OUT.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		}


		return sResult;
	}
	
	/**
	 * 사용자 동의 요청
	 */
	public String sendAuthInfo(String sUrl, AuthRequestInfo oAuthInfo) {
		HttpsURLConnection oURLConn;
		String sResult = null;
		OutputStream out;
		
		try {
			URL oServerURL = new URL(sUrl);
			// openConnection applies a 10 s connect timeout and a 30 s read timeout, and returns
			// null if opening fails.
			oURLConn = openConnection(oServerURL);
			setHttpHeader(oURLConn);
			oURLConn.connect();
			oURLConn.setInstanceFollowRedirects(true);
			out = oURLConn.getOutputStream();
			
			// The request's JSON is serialized and encoded with the platform default charset
			// through getBytes().
			out.write(oAuthInfo.getJSONObject().toString().getBytes());
			out.flush();
			
			// Returns the body only for HTTP 200. A timeout while reading surfaces as
			// SocketTimeoutException and is caught below.
			sResult = getResponseData(oURLConn);
		} catch (SocketTimeoutException se) {	
			// Caught before IOException, its superclass, so a connect or read timeout becomes
			// IS_TIME_OUT while other I/O errors leave the result null.
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sResult;
	}
	
	/**
	 * 서비스 동의 정보 전송
	 */
	public String sendAgreeInfo(String sUrl, ServiceAgreeRequestInfo oAgreeInfo) {
		HttpsURLConnection oURLConn;
		String sResult = null;
		OutputStream out;
		
		try {
			URL oServerURL = new URL(sUrl);
			oURLConn = openConnection(oServerURL);
			setHttpHeader(oURLConn);
			oURLConn.connect();
			oURLConn.setInstanceFollowRedirects(true);
			out = oURLConn.getOutputStream();
			
			// Same flow as sendAuthInfo, with the JSON taken from the agreement request object.
			out.write(oAgreeInfo.getJSONObject().toString().getBytes());
			out.flush();
			
			sResult = getResponseData(oURLConn);
		} catch (SocketTimeoutException se) {	
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sResult;
	}
	
	// 공지사항 정보 요청
	public String sendNoticeInfo(String sUrl, NoticeRequestInfo oNoticeInfo) {
		HttpsURLConnection oURLConn;
		String sResult = null;
		OutputStream out;
		
		try {
			URL oServerURL = new URL(sUrl);
			oURLConn = openConnection(oServerURL);
			setHttpHeader(oURLConn);
			oURLConn.connect();
			oURLConn.setInstanceFollowRedirects(true);
			out = oURLConn.getOutputStream();
			
			// The body is built here with one field, pushToken, taken from getDeviceId, rather
			// than from the request object's own JSON.
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("pushToken", oNoticeInfo.getDeviceId());
			
				DLog.d(TAG, "Notice DATA request = " + jObject.toString());
			} catch (JSONException e) {
				DLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			out.write(jObject.toString().getBytes());
			out.flush();
			
			sResult = getResponseData(oURLConn);
		} catch (SocketTimeoutException se) {	
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sResult;
	}

	// 공지사항 리스트 요청
	public String sendNoticeListInfo(String sUrl, NoticeListRequestInfo oNoticeInfo) {
		HttpsURLConnection oURLConn;
		String sResult = null;
		OutputStream out;
		
		try {
			URL oServerURL = new URL(sUrl);
			oURLConn = openConnection(oServerURL);
			setHttpHeader(oURLConn);
			oURLConn.connect();
			oURLConn.setInstanceFollowRedirects(true);
			out = oURLConn.getOutputStream();
			
			// Same flow as sendAuthInfo, with the notice-list request's JSON.
			out.write(oNoticeInfo.getJSONObject().toString().getBytes());
			out.flush();
			
			sResult = getResponseData(oURLConn);
		} catch (SocketTimeoutException se) {	
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sResult;
	}

	/** 
	 * 인증서 정보 업로드
	 */
	public String sendCertInfo(String sUrl, File oFile, CertRequestInfo oCertInfo) {
		String sResult = null;
		// This client is not given the 10 s and 30 s timeouts that openConnection applies, so it
		// runs with its library defaults.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(sUrl);
		
		
		try {
			// The JSON travels as a multipart part typed application/json, not as the raw request
			// body.
			StringBody objStringBody = new StringBody(oCertInfo.getJSONObject().toString(), ContentType.APPLICATION_JSON);
			MultipartEntityBuilder tMultipartEntityBuilder = MultipartEntityBuilder.create();
			tMultipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// Only a null check guards the file. The part is named after the file itself, so a
			// file called a.pem yields a part named a.pem.
			if( oFile!=null) {
			      FileBody objFileBody = new FileBody(oFile) ;
			      tMultipartEntityBuilder.addPart(oFile.getName(), objFileBody);
			}

			// The JSON part's field name is the literal string application/json. The entity
			// returned by build() on this line is discarded, and the builder is built again below.
			tMultipartEntityBuilder.addPart( "application/json", objStringBody ).build() ;
			
			HttpEntity objEntity = tMultipartEntityBuilder.build() ;
			// No Content-Type header is added, because the entity supplies the multipart type
			// together with its boundary.
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;01.00.03");
			httppost.addHeader("BS-INFO",	Build.MODEL +";" + "Android" +";" + android.os.Build.VERSION.RELEASE + ";" + "AYCA100006");
			httppost.setEntity(objEntity);
		      
			// Runs synchronously and blocks the calling thread. A timeout thrown here is mapped to
			// IS_TIME_OUT below.
			HttpResponse oResponse = httpclient.execute(httppost);
			
			HttpEntity httpentity = oResponse.getEntity();
			
			// The entity is read whatever the status code, so an error body is returned just like
			// a success body. EntityUtils takes the charset from the entity or falls back to
			// ISO-8859-1.
			if (httpentity != null) {
				sResult = EntityUtils.toString(httpentity);

			}
		} catch (SocketTimeoutException se) {	
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResult;
	}

	/** 
	 * 신고 요청 (인증서 파일, 제품 파일 첨부)
	 */
	public String sendReportInfo(String sUrl, File oCertFile, File oProdFile, ReportRequestInfo oReportInfo) {
		String sResult = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(sUrl);
		
		try {
			String json = oReportInfo.getJSONObject().toString();
			
			StringBody objStringBody = new StringBody(json, ContentType.APPLICATION_JSON);
			MultipartEntityBuilder tMultipartEntityBuilder = MultipartEntityBuilder.create();
			tMultipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// Each file is attached only if it is non-null and exists on disk, so either, both or
			// neither may be sent. The JSON part is always added last.
			if( oCertFile!=null && oCertFile.exists()) {
			      FileBody objCertFileBody = new FileBody(oCertFile) ;
			      tMultipartEntityBuilder.addPart(oCertFile.getName(), objCertFileBody);
			}
			if( oProdFile!=null && oProdFile.exists()) {
			      FileBody objProdFileBody = new FileBody(oProdFile) ;
			      tMultipartEntityBuilder.addPart(oProdFile.getName(), objProdFileBody);
			}
			tMultipartEntityBuilder.addPart( "application/json", objStringBody );
			
			HttpEntity objEntity = tMultipartEntityBuilder.build();
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;01.00.03");
			httppost.addHeader("BS-INFO",	Build.MODEL +";" + "Android" +";" + android.os.Build.VERSION.RELEASE + ";" + "AYCA100006");
			httppost.setEntity(objEntity);
		      
			HttpResponse oResponse = httpclient.execute(httppost);
			
			HttpEntity httpentity = oResponse.getEntity();
			
			if (httpentity != null) {
				sResult = EntityUtils.toString(httpentity);
			}
		} catch (SocketTimeoutException se) {	
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResult;
	}

	/**
	 * 사용자 동의서 히스토리 기록 요청
	 */
	public String sendTermHistoryInfo(String sUrl, ServiceHistoryRequestInfo oServicehryInfo) {
		HttpsURLConnection oURLConn;
		String sResult = null;
		OutputStream out;
		
		try {
			URL oServerURL = new URL(sUrl);
			oURLConn = openConnection(oServerURL);
			setHttpHeader(oURLConn);
			oURLConn.connect();
			oURLConn.setInstanceFollowRedirects(true);
			out = oURLConn.getOutputStream();
			
			// Same flow as sendAuthInfo, with the history request's JSON.
			out.write(oServicehryInfo.getJSONObject().toString().getBytes());
			out.flush();
			
			sResult = getResponseData(oURLConn);
		} catch (SocketTimeoutException se) {	
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sResult;
	}
	
	/**
	 * Banner List 요청
	 */
	public String requestBannerList(String sUrl, String deviceToken) {
		HttpsURLConnection oURLConn;
		String sResult = null;
		OutputStream out;
		
		try {
			URL oServerURL = new URL(sUrl);
			oURLConn = openConnection(oServerURL);
			setHttpHeader(oURLConn);
			oURLConn.connect();
			oURLConn.setInstanceFollowRedirects(true);
			out = oURLConn.getOutputStream();

			// As in sendNoticeInfo, the body is a single pushToken field, here taken straight from
			// deviceToken.
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("pushToken", deviceToken);

				DLog.d(TAG, "Banner DATA request = " + jObject.toString());
			} catch (JSONException e) {
				DLog.d(TAG, "JSON Request Exception = " + e.toString());
			}

			out.write(jObject.toString().getBytes());
			out.flush();

			// This method has no SocketTimeoutException branch, so a timeout falls into the
			// IOException catch and yields null rather than IS_TIME_OUT.
			sResult = getResponseData(oURLConn);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResult;
	}
	
	/**
	 * 로고식별이미지 사용 신청
	 */
	public String sendImageResInfo(String sUrl, ImageResRequestInfo oImageResInfo) {
		HttpsURLConnection oURLConn;
		String sResult = null;
		OutputStream out;
		
		try {
			URL oServerURL = new URL(sUrl);
			oURLConn = openConnection(oServerURL);
			setHttpHeader(oURLConn);
			oURLConn.connect();
			oURLConn.setInstanceFollowRedirects(true);
			out = oURLConn.getOutputStream();
			
			// Same flow as sendAuthInfo, with the image request's JSON.
			out.write(oImageResInfo.getJSONObject().toString().getBytes());
			out.flush();
			
			sResult = getResponseData(oURLConn);
		} catch (SocketTimeoutException se) {	
			sResult = IS_TIME_OUT;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResult;
	}
	
	/**
	 * The URL must use https, because the opened connection is cast to HttpsURLConnection and a
	 * failed cast is not caught here.
	 */
	public static HttpsURLConnection openConnection(URL url_conn) {
        HttpsURLConnection connection = null;
        
        try {
            connection = (HttpsURLConnection) url_conn.openConnection();
			// Both timeouts are in milliseconds: 10000 for connecting and 30000 for each read.
			// Exceeding either throws SocketTimeoutException, which the senders turn into
			// IS_TIME_OUT.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
        } catch (IOException e1) {
            // On IOException the caller receives null instead of an exception.
            connection = null;
        }
        return connection;
    }
}
