/*
 * Checks under Robolectric how the SDK gets the phone's location. When a last known network fix
 * exists, the ad space request carries it with six decimals per coordinate. When no fix exists,
 * the helper reports 0-0 and registers its listener for network updates. After the timeout task,
 * no listeners remain, yet a fix the location manager reports later is still returned. Each test
 * starts the shared phone with only coarse location granted and stops it afterwards, which resets
 * the SDK's static state between tests.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		// Only coarse location is granted, not fine, which is why the second test looks for the
		// listener under the network provider.
		TestPhone.start(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Robolectric's shadow of this manager is what sets the last known fix and simulates new
		// ones in the tests below.
		locationManager = (LocationManager) TestPhone.app.getSystemService(Context.LOCATION_SERVICE);
	}

	@After
	public void tearDown() {
		TestPhone.stop();
	}

	private static Location at(double latitude, double longitude) {
		// The provider name is the key setLastKnownLocation files the fix under, so it must match
		// the provider the SDK asks.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	@Test
	public void theAdRequestCarriesTheLastKnownLocation() throws Exception {
		// Set before the banner is built, so the fix is already there when the SDK assembles its
		// first request.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(39.9042, 116.4074));
		TestPhone.banner();
		assertTrue(TestPhone.waitFor(() -> TestPhone.server.requests("/getadspace.ashx").size() == 1));
		// Worked example: 39.9042 and 116.4074 become 39.904200-116.407400, six decimals each
		// joined by a dash; the surrounding ampersands check that it is a whole parameter.
		assertTrue(TestPhone.server.requests("/getadspace.ashx").get(0).contains("&location=39.904200-116.407400&"));
	}

	@Test
	public void withoutAKnownLocationUpdatesAreAskedForAndKept() throws Exception {
		// With no fix known the string is 0-0, and after this call the helper's listener is
		// expected to be registered.
		assertEquals("0-0", LocationHelper.getLocationString(TestPhone.app));
		// coarse location only: the network provider
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(LocationHelper.locationListener));
		// what the timer does after 60 s
		new LocationTimeoutTask().run();
		// After the timeout, no provider has any listener left.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

		assertEquals("0-0", LocationHelper.getLocationString(TestPhone.app));
		// The simulated fix still reaches the helper although no listener is registered, and
		// reading it must not register one again.
		shadowOf(locationManager).simulateLocation(at(31.2304, 121.4737));
		assertEquals("31.230400-121.473700", LocationHelper.getLocationString(TestPhone.app));
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}
}
