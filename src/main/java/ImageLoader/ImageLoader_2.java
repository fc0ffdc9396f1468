package ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import peltara.icraft.android.utill.DLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures from the network into ImageViews. A picture is fetched once and kept in a file
 * cache (the "ImageLoader" folder in the app's cache folder) and in this loader's memory cache.
 * Fetching and decoding run on background threads; the picture is set on the UI thread, and only
 * when the view has not been given another url since.
 */
public class ImageLoader_2 {

	private static final String TAG = ImageLoader_2.class.getSimpleName();

	private static final String CACHE_FOLDER = "ImageLoader";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	/**
	 * Pictures larger than this on their longer side are decoded at a reduced size.
	 */
	private static final int MAX_PICTURE_SIZE = 1024;

	// Shared by all loaders; its threads are daemons, so idle ones keep nothing alive.
	private static ExecutorService sExecutor = null;

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mCacheDir;
	private final Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader_2(Context context) {
		mCacheDir = new File(context.getCacheDir(), CACHE_FOLDER);

		// an eighth of the heap, counted in kilobytes
		int tMaxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(tMaxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	/**
	 * Shows the picture at url in imageView. A picture in the memory cache is set at once;
	 * otherwise the view shows defaultResId (left as it is for 0) until the picture has been read
	 * from the file cache or fetched. Call it on the UI thread. A picture that cannot be fetched
	 * leaves the view as it is.
	 */
	public void DisplayImage(String url, int defaultResId, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// The latest url given to a view wins; loads still running for an older one are dropped.
		mImageViews.put(imageView, url);

		Bitmap tBitmap = (url != null) ? mMemoryCache.get(url) : null;
		if (tBitmap != null) {
			imageView.setImageBitmap(tBitmap);
			return;
		}

		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}

		if (url == null || url.length() == 0) {
			return;
		}
		getExecutor().submit(new PictureLoader(url, imageView));
	}

	/**
	 * Empties the memory cache and deletes the cached files.
	 */
	public void clearCache() {
		mMemoryCache.evictAll();

		File[] tFiles = mCacheDir.listFiles();
		if (tFiles != null) {
			for (File f : tFiles) {
				if (!f.delete()) {
					DLog.e(TAG, "clearCache : cannot delete " + f);
				}
			}
		}
	}

	private static synchronized ExecutorService getExecutor() {
		if (sExecutor == null) {
			sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ImageLoader_2");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return sExecutor;
	}

	private boolean isViewReused(String url, ImageView imageView) {
		String tWanted = mImageViews.get(imageView);
		return tWanted == null || !tWanted.equals(url);
	}

	private class PictureLoader implements Runnable {
		private final String mUrl;
		private final ImageView mImageView;

		PictureLoader(String url, ImageView imageView) {
			mUrl = url;
			mImageView = imageView;
		}

		@Override
		public void run() {
			try {
				if (isViewReused(mUrl, mImageView)) {
					return;
				}
				final Bitmap tBitmap = getBitmap(mUrl);
				if (tBitmap == null) {
					return;
				}
				mMemoryCache.put(mUrl, tBitmap);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!isViewReused(mUrl, mImageView)) {
							mImageView.setImageBitmap(tBitmap);
						}
					}
				});
			} catch (Throwable th) {
				DLog.w(TAG, th);
			}
		}
	}

	/**
	 * The picture from the file cache, or fetched into it first. null when it cannot be fetched
	 * or decoded.
	 */
	private Bitmap getBitmap(String url) {
		File tFile = new File(mCacheDir, getCacheFileName(url));

		if (tFile.isFile()) {
			Bitmap tBitmap = decodeFile(tFile);
			if (tBitmap != null) {
				return tBitmap;
			}
			// a damaged file is fetched again
			tFile.delete();
		}

		if (!download(url, tFile)) {
			return null;
		}
		Bitmap tBitmap = decodeFile(tFile);
		if (tBitmap == null) {
			DLog.e(TAG, "not a picture : " + url);
			tFile.delete();
		}
		return tBitmap;
	}

	/**
	 * Fetches url into file through a temporary file, so the cache never holds half a picture.
	 */
	private boolean download(String url, File file) {
		if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
			DLog.e(TAG, "cannot create " + mCacheDir);
			return false;
		}

		HttpURLConnection conn = null;
		File tTemp = new File(mCacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setInstanceFollowRedirects(true);

			int tCode = conn.getResponseCode();
			if (tCode != HttpURLConnection.HTTP_OK) {
				DLog.e(TAG, "HTTP " + tCode + " : " + url);
				return false;
			}

			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tTemp);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}

			if (file.exists()) {
				file.delete();
			}
			return tTemp.renameTo(file);
		} catch (IOException e) {
			DLog.e(TAG, "cannot fetch " + url + " : " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (tTemp.exists()) {
				tTemp.delete();
			}
		}
	}

	private static Bitmap decodeFile(File file) {
		BitmapFactory.Options tBounds = new BitmapFactory.Options();
		tBounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), tBounds);

		int tSample = 1;
		int tLonger = Math.max(tBounds.outWidth, tBounds.outHeight);
		while (tLonger / tSample > MAX_PICTURE_SIZE) {
			tSample *= 2;
		}

		BitmapFactory.Options tOptions = new BitmapFactory.Options();
		tOptions.inSampleSize = tSample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), tOptions);
	}

	// The url's MD5 in hex: a fixed-length name that is safe in a file system.
	private static String getCacheFileName(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] tDigest = md.digest(url.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : tDigest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		}
	}
}
