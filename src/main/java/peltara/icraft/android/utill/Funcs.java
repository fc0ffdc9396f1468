package peltara.icraft.android.utill;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers shared by the screens: the server address, the server mode setting, the network check,
 * the preview frame rotation, the viewfinder geometry and a few file helpers.
 */
public class Funcs
{
	private static final String TAG = Funcs.class.getSimpleName();

	/**
	 * System properties that point every server mode at another host or port, e.g. a local test
	 * server. Each one, when set, replaces the default of every mode it applies to.
	 */
	public static final String PROP_SERVER_HOST = "icraft.server.host";
	public static final String PROP_HTTP_PORT = "icraft.server.http.port";
	public static final String PROP_HTTP_BACKUP_PORT = "icraft.server.http.backup.port";
	public static final String PROP_HTTPS_PORT = "icraft.server.https.port";
	public static final String PROP_HTTPS_BACKUP_PORT = "icraft.server.https.backup.port";

	private static final String TEST_PC_HOST = "dev-pc.company.example";
	private static final String DEV_HOST = "dev.company.example";
	private static final String IDC_HOST = "api.company.example";

	private static final int HTTP_PORT = 8080;
	private static final int HTTP_BACKUP_PORT = 8081;
	private static final int HTTPS_PORT = 443;
	private static final int HTTPS_BACKUP_PORT = 8443;

	/**
	 * The Vars.VIEWFINDER_* sizes are pixels of a frame this wide: the portrait (rotated) frame of
	 * a 640x480 preview, and a screen of the same width. Other widths scale them by the same
	 * ratio, so the viewfinder on screen and the decoded area of the frame cover the same part
	 * of the picture.
	 */
	private static final int VIEWFINDER_BASE_WIDTH = 480;

	/**
	 * DecoderTask crops the decode area with this margin on every side, so the area is kept at
	 * least this far inside the frame.
	 */
	private static final int DECODE_MARGIN = 40;

	/**
	 * mode 100 (TEST_PC) is plain http; 200 (DEV_BASE) and 300 (IDC_BASE) are https, and any other
	 * mode is treated as 300. timeoutFlag picks the backup port. The path may start with a slash
	 * or not; the url always has exactly one between the port and the path.
	 * e.g. getServerUrl(300, false, "api/auth") is "https://api.company.example:443/api/auth".
	 */
	public static String getServerUrl(int mode, boolean timeoutFlag, String path)
	{
		String tScheme;
		String tHost;
		int tPort;

		if (mode == Vars._CONNECT_MODE.TEST_PC) {
			tScheme = "http";
			tHost = TEST_PC_HOST;
			tPort = timeoutFlag ? getPortProperty(PROP_HTTP_BACKUP_PORT, HTTP_BACKUP_PORT)
					: getPortProperty(PROP_HTTP_PORT, HTTP_PORT);
		} else {
			tScheme = "https";
			tHost = (mode == Vars._CONNECT_MODE.DEV_BASE) ? DEV_HOST : IDC_HOST;
			tPort = timeoutFlag ? getPortProperty(PROP_HTTPS_BACKUP_PORT, HTTPS_BACKUP_PORT)
					: getPortProperty(PROP_HTTPS_PORT, HTTPS_PORT);
		}

		String tHostProp = System.getProperty(PROP_SERVER_HOST);
		if (tHostProp != null && tHostProp.trim().length() > 0)
			tHost = tHostProp.trim();

		String tPath = (path == null) ? "" : path;
		while (tPath.startsWith("/"))
			tPath = tPath.substring(1);

		return tScheme + "://" + tHost + ":" + tPort + "/" + tPath;
	}

	private static int getPortProperty(String key, int defaultPort)
	{
		return Integer.getInteger(key, defaultPort);
	}

	/**
	 * Returns Vars.DEV_SERVER_MODE when no mode was stored.
	 */
	public static int getPreference_ServerMode(Context ctx)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sharedPref.getInt(Vars.PREFERENCE_SERVER_CONN_MODE, Vars.DEV_SERVER_MODE);
	}

	public static void setPreference_ServerMode(Context ctx, int mode)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putInt(Vars.PREFERENCE_SERVER_CONN_MODE, mode);

		// Commit the edits!
		edit.commit();
	}

	/**
	 * true when there is an active network and it is connected.
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkingNetwork(Context ctx)
	{
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;

		NetworkInfo tInfo = cm.getActiveNetworkInfo();
		return tInfo != null && tInfo.isConnected();
	}

	/**
	 * The toast is posted to the UI thread, so this may be called from a background thread.
	 */
	public static void showServerErrorMsg(final Activity activity, final String msg)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Rotates an NV21 frame of imageWidth x imageHeight (both even) by 90 degrees clockwise. The
	 * result is an NV21 frame of imageHeight x imageWidth: a Y plane of imageWidth rows of
	 * imageHeight bytes, then imageWidth / 2 rows of interleaved V,U pairs.
	 */
	public static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight)
	{
		int tFrameSize = imageWidth * imageHeight;
		byte[] yuv = new byte[tFrameSize * 3 / 2];

		// Y: row x of the result is column x of the source, read from the bottom up.
		int i = 0;
		for (int x = 0; x < imageWidth; x++) {
			for (int y = imageHeight - 1; y >= 0; y--) {
				yuv[i++] = data[y * imageWidth + x];
			}
		}

		// V,U pairs: the same turn on the half-size grid, each pair kept in its V,U order.
		i = tFrameSize;
		for (int x = 0; x < imageWidth / 2; x++) {
			for (int y = imageHeight / 2 - 1; y >= 0; y--) {
				int tSrc = tFrameSize + y * imageWidth + 2 * x;
				yuv[i++] = data[tSrc];
				yuv[i++] = data[tSrc + 1];
			}
		}
		return yuv;
	}

	/**
	 * The viewfinder's decode area in the rotated (portrait) preview frame of w x h, as DecoderTask
	 * and CaptureActivity crop it; callers pass (PREVIEW_HEIGHT, PREVIEW_WIDTH). It is the
	 * Vars.VIEWFINDER_DECODER_* size of this model (the _EX_BIG / _EX_SMALL models as in
	 * ViewFinderView) scaled by w / 480, centred in the frame, and made smaller when needed so
	 * that it stays at least 40 px (DecoderTask's margin) inside the frame.
	 * e.g. 480x640 (a 640x480 preview): 78,158 - 402,482; 720x1280: 117,397 - 603,883;
	 * 288x352: 47,79 - 241,273.
	 */
	public static Rect getDecodeView(int w, int h)
	{
		int tSizeW;
		int tSizeH;
		if (isBigViewFinderModel()) {
			tSizeW = Vars.VIEWFINDER_DECODER_WIDTH_EX_BIG;
			tSizeH = Vars.VIEWFINDER_DECODER_HEIGHT_EX_BIG;
		} else if (isSmallViewFinderModel()) {
			tSizeW = Vars.VIEWFINDER_DECODER_WIDTH_EX_SMALL;
			tSizeH = Vars.VIEWFINDER_DECODER_HEIGHT_EX_SMALL;
		} else {
			tSizeW = Vars.VIEWFINDER_DECODER_WIDTH;
			tSizeH = Vars.VIEWFINDER_DECODER_HEIGHT;
		}

		double tScale = (double) w / VIEWFINDER_BASE_WIDTH;
		tScale = Math.min(tScale, (double) (w - 2 * DECODE_MARGIN) / tSizeW);
		tScale = Math.min(tScale, (double) (h - 2 * DECODE_MARGIN) / tSizeH);

		return centredRect(w, h, tSizeW, tSizeH, tScale);
	}

	/**
	 * The viewfinder rectangle of a w x h box (the Vars.VIEWFINDER_* pixel sizes the callers pass)
	 * on a screen of screenW x screenH: scaled by screenW / 480 like getDecodeView, made smaller
	 * when needed to fit the screen, and centred. A size of 0 or less uses the display's size.
	 * e.g. 324x324 on 720x1280: 117,397 - 603,883.
	 */
	public static Rect setViewFinderAndCameraDimensions(Context ctx, int screenW, int screenH, int w, int h)
	{
		if (screenW <= 0 || screenH <= 0) {
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			screenW = dm.widthPixels;
			screenH = dm.heightPixels;
		}

		double tScale = (double) screenW / VIEWFINDER_BASE_WIDTH;
		if (w > 0)
			tScale = Math.min(tScale, (double) screenW / w);
		if (h > 0)
			tScale = Math.min(tScale, (double) screenH / h);

		return centredRect(screenW, screenH, w, h, tScale);
	}

	/**
	 * A rectangle of (sizeW x sizeH) * scale, centred in an areaW x areaH area; an empty one at the
	 * centre when the scale is not positive.
	 */
	private static Rect centredRect(int areaW, int areaH, int sizeW, int sizeH, double scale)
	{
		int tWidth = Math.max(0, (int) Math.floor(sizeW * scale));
		int tHeight = Math.max(0, (int) Math.floor(sizeH * scale));
		int tLeft = (areaW - tWidth) / 2;
		int tTop = (areaH - tHeight) / 2;
		return new Rect(tLeft, tTop, tLeft + tWidth, tTop + tHeight);
	}

	// models that get a larger view finder (the same list as ViewFinderView and CaptureActivity)
	private static boolean isBigViewFinderModel()
	{
		String tModel = Build.MODEL;
		return tModel != null && (tModel.contains("IM-A890") || tModel.contains("IM-A880") || tModel.contains("LG-F510"));
	}

	private static boolean isSmallViewFinderModel()
	{
		String tModel = Build.MODEL;
		return tModel != null && tModel.contains("Redmi Note 2");
	}

	/**
	 * Makes the folder, and any missing parent, when it does not exist.
	 */
	public static void dirChecker(String dir)
	{
		File tDir = new File(dir);
		if (!tDir.isDirectory() && !tDir.mkdirs())
			DLog.e(TAG, "dirChecker : failed to create " + dir);
	}

	/**
	 * Copies the file to destPath, replacing what is there. A missing source copies nothing.
	 */
	public static void copyFile(File src, String destPath)
	{
		if (src == null || !src.isFile()) {
			DLog.e(TAG, "copyFile : no source file " + src);
			return;
		}

		File tDest = new File(destPath);
		File tParent = tDest.getParentFile();
		if (tParent != null && !tParent.isDirectory())
			tParent.mkdirs();

		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(tDest);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			DLog.w(TAG, e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Writes the bitmap as PNG to strFilePath (its folder is made when missing) and returns the
	 * file, or null when it could not be written.
	 */
	public static File SaveBitmapToFileCache(Bitmap bitmap, String strFilePath)
	{
		if (bitmap == null)
			return null;

		File fileCacheItem = new File(strFilePath);
		File tParent = fileCacheItem.getParentFile();
		if (tParent != null && !tParent.isDirectory())
			tParent.mkdirs();

		OutputStream out = null;
		try {
			out = new FileOutputStream(fileCacheItem);
			// PNG is lossless, so the quality value of 100 has no effect.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
				return null;
		} catch (IOException e) {
			DLog.w(TAG, e);
			return null;
		} finally {
			closeQuietly(out);
		}
		return fileCacheItem;
	}

	/**
	 * Opens the debug log file that DLog appends every line to from now on, closing the one
	 * opened before. Returns false when it cannot be opened.
	 */
	public static boolean log_init(File logFile)
	{
		return DLog.openLogFile(logFile);
	}

	private static void closeQuietly(java.io.Closeable c)
	{
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			// nothing left to do
		}
	}
}
