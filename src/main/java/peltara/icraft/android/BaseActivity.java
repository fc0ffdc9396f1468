package peltara.icraft.android;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import peltara.icraft.android.utill.DLog;

/**
 * Base of the app's screens. It keeps the device position that CaptureActivity sends with every
 * certificate request.
 */
public class BaseActivity extends Activity {

	private static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Set by the subclasses (CaptureActivity sets it in onCreate); BaseActivity itself does not
	 * read it.
	 */
	protected Context _context;

	/**
	 * The last known position in degrees. Both stay 0 until getLocations finds one, and keep
	 * their last value when a later call finds none.
	 */
	public double my_lat = 0;
	public double my_lng = 0;

	/**
	 * Reads the last known location of the GPS provider, or of the network provider when GPS has
	 * none. Without the location permission, or with neither provider, nothing changes. It does
	 * not wait for a new fix.
	 */
	public void getLocations() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}

		Location tLocation = getLastKnownLocation(lm, LocationManager.GPS_PROVIDER);
		if (tLocation == null) {
			tLocation = getLastKnownLocation(lm, LocationManager.NETWORK_PROVIDER);
		}

		if (tLocation != null) {
			my_lat = tLocation.getLatitude();
			my_lng = tLocation.getLongitude();
		}
		DLog.d(TAG, "getLocations : " + my_lat + ", " + my_lng);
	}

	private Location getLastKnownLocation(LocationManager lm, String provider) {
		try {
			return lm.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			// the location permission was not granted
			DLog.e(TAG, "getLocations : no permission for " + provider);
		} catch (IllegalArgumentException e) {
			// the device has no such provider
			DLog.e(TAG, "getLocations : no provider " + provider);
		}
		return null;
	}
}
