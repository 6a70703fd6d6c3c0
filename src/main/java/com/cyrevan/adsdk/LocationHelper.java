/*
 * Provides the user's location as a "latitude-longitude" string and keeps the last fix in shared
 * static fields. requestLocation uses the GPS last known fix when fine permission is granted, or
 * the network fix when coarse permission is granted. Without either permission, the result is null
 * and the string is "0-0". When no fix exists yet, updates are requested with the shared listener,
 * and a one-minute LocationTimeoutTask removes them.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

/**
 * Provides functionality for tracking the user's current location.
 * 
 */
public final class LocationHelper {

	public static Location lastLocation = null;
	public static LocationManager locationManager = null;
	private static Timer timer = new Timer();
	public static LocationListener locationListener = new LocationUpdateListener();

	/**
	 * Requests the user's current location from the permitted location
	 * providers
	 * 
	 * @param context
	 *            Application context
	 */
	private static Location requestLocation(Context context) {

		if (context == null)
			return null;

		try {
			// Cleared first, so a missing permission or failed lookup leaves it null and
			// getLocationString returns "0-0".
			lastLocation = null;

			if (context
					.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
				locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			} else if (context
					.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
				locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} else {
				return null;
			}

			if (lastLocation == null) {
				// Asks for updates at most every 10 seconds or 1 metre, choosing the provider by
				// the same permission test as above.
				locationManager.requestLocationUpdates(
						context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
								? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 10000, 1,
						locationListener);
			}
		} catch (Exception e) {
			// Any exception returns null; lastLocation keeps whatever was assigned before the
			// throw.
			return null;
		}

		return lastLocation;
	}

	/**
	 * Gets the user's current location, or a default value if no location is
	 * yet known
	 * 
	 * @param context
	 *            Application context
	 */
	public static String getLocationString(Context context) {

		if (lastLocation == null) {
			requestLocation(context);
		}

		if (lastLocation == null) {

			// Each call that finds no fix schedules another timeout on the shared timer.
			timer.schedule(new LocationTimeoutTask(), 60000);

			return "0-0";
		} else {
			// Once a fix is known, further updates are stopped.
			locationManager.removeUpdates(locationListener);

			double latitude = lastLocation.getLatitude();
			double longitude = lastLocation.getLongitude();

			// %f gives six decimals and uses the default locale, so 39.9 and 116.4 give
			// "39.900000-116.400000".
			return String.format("%f-%f", latitude, longitude);
		}
	}
}
