/*
 * Writes each location fix into the static LocationHelper.lastLocation, replacing the previous
 * one, so later requests can read it; the status and provider callbacks do nothing.
 */
package com.cyrevan.adsdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the reported location for the following requests
 */
final class LocationUpdateListener implements LocationListener {

	@Override
	public final void onLocationChanged(Location location) {
		LocationHelper.lastLocation = location;
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
