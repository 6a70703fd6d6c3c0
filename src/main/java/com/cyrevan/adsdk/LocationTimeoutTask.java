package com.cyrevan.adsdk;

import java.util.TimerTask;

/**
 * Task for cancelling location request after one minute
 * 
 * 
 */
final class LocationTimeoutTask extends TimerTask {

	@Override
	public final void run() {
		// No manager exists when no location permission was granted
		if (LocationHelper.locationManager != null) {
			LocationHelper.locationManager
					.removeUpdates(LocationHelper.locationListener);
		}
	}
}
