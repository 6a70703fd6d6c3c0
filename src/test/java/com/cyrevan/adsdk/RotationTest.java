/*
 * Checks ad rotation in a loaded banner. The flipper advances after the space's interval and
 * reports the ad it leaves. Hiding the window reports the shown ad only once that ad has passed
 * three impression counts. Both tests build TestPhone's banner and wait until its two ads are
 * loaded.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyrevan.sdk.AdSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotationTest extends TestPhone {

	@Test
	public void flipperShowsTheNextAdAfterTheIntervalAndReportsTheShownOne() throws Exception {
		final AdSpace space = TestPhone.loaded(TestPhone.banner());
		final AdFlipper flipper = AdSpace.getFlipper(space);
		assertEquals(0, flipper.getDisplayedChild());
		// Set after loading, which is why the report's time parameter reads 4.
		space.interval = 4;

		assertTrue(TestPhone.waitFor(() -> flipper.getDisplayedChild() == 1));
		assertEquals(1, TestPhone.server.requests("/show.ashx").size());
		// The report names the ad that was shown, adid 1, not the one now displayed.
		assertTrue(TestPhone.server.requests("/show.ashx").get(0).contains("&adid=1&"));
		assertTrue(TestPhone.server.requests("/show.ashx").get(0).contains("&time=4&"));
	}

	@Test
	public void hidingTheWindowReportsAnAdShownMoreThanThreeSeconds() throws Exception {
		final AdSpace space = TestPhone.loaded(TestPhone.banner());
		AdFlipper flipper = AdSpace.getFlipper(space);
		final AdWebView shown = (AdWebView) flipper.getCurrentView();

		// three seconds are not enough
		assertTrue(TestPhone.waitFor(() -> shown.getImpressions() == 3));
		// At 3 impressions, a GONE then VISIBLE pair must send nothing; the sleep gives any stray
		// request time to arrive before the check.
		flipper.dispatchWindowVisibilityChanged(View.GONE);
		flipper.dispatchWindowVisibilityChanged(View.VISIBLE);
		Thread.sleep(300);
		assertEquals(0, TestPhone.server.requests("/show.ashx").size());

		assertTrue(TestPhone.waitFor(() -> shown.getImpressions() == 4));
		flipper.dispatchWindowVisibilityChanged(View.GONE);
		// At 4, hiding alone sends one report, and the count is asserted at once without waitFor.
		assertEquals(1, TestPhone.server.requests("/show.ashx").size());
		assertTrue(TestPhone.server.requests("/show.ashx").get(0).contains("&adid=1&"));
	}
}
