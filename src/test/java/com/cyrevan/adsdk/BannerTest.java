/*
 * Checks the banner path from the layout to the shown ads. Once TestPhone.loaded returns, the
 * flipper holds one AdWebView per ad, and the space settings from the server have been copied into
 * the space and into static AdConfig fields. The file also checks that the layout's colors are
 * kept, and that with no connected network nothing is requested, shown or registered.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;
import com.cyrevan.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BannerTest extends TestPhone {

	@Test
	public void bannerLoadsItsSpaceAndShowsOneViewPerAd() throws Exception {
		final AdSpace space = TestPhone.loaded(TestPhone.banner());

		AdFlipper flipper = AdSpace.getFlipper(space);
		assertEquals(1, ((AdWebView) flipper.getChildAt(0)).getAd().getId());
		assertEquals("Puzzle Box", ((AdWebView) flipper.getChildAt(1)).getAd().getName());
		assertEquals(View.VISIBLE, space.getVisibility());
		TestPhone.draw(flipper.getChildAt(0));
		// Drawing an AdWebView that has no ad must not throw.
		TestPhone.draw(new AdWebView(space, null));
		assertEquals(View.VISIBLE, AdSpace.getLogoView(space).getVisibility());
		assertNotNull(AdSpace.getLogoView(space).getDrawable());
		// the space's settings: refeshtime 40 over the layout's 35, state 1, downmode 1, isonpush 1
		assertEquals(40, space.interval);
		assertEquals(1, AdConfig.reportMode);
		assertEquals(1, AdConfig.userDownload);
		assertEquals(1, AdConfig.pushMode);
		assertNotNull(AdLoader.pollTimer);
		// One space request of type 0 carries the layout's keywords, and each ad's files are
		// fetched once, under one path prefix per ad.
		assertEquals(1, TestPhone.server.requests("/getadspace.ashx?type=0&").size());
		assertTrue(TestPhone.server.requests("/getadspace.ashx").get(0).contains("keywords=puzzle"));
		assertEquals(1, TestPhone.server.requests("/file/ad/0000/0001/").size());
		assertEquals(1, TestPhone.server.requests("/file/ad/0000/0002/").size());
	}

	@Test
	public void theLayoutsOpaqueColorsAreKept() {
		AdSpace space = (AdSpace) LayoutInflater.from(TestPhone.app).inflate(R.layout.banner, null);
		// Colors from the layout with full alpha are stored unchanged.
		assertEquals(0xFF112233, space.bgColor);
		assertEquals(0xFF445566, space.borderColor);
	}

	@Test
	public void withoutNetworkNothingIsLoadedOrShown() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) TestPhone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and wifi are marked disconnected, so the SDK sees no network at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

		final AdSpace space = TestPhone.banner();
		AdLoader.show(TestPhone.app, 5, false);
		// Waiting and then idling the main looper gives any load time to start before the test
		// asserts that none did.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, TestPhone.server.requests("").size());
		assertNull(AdSpace.getFlipper(space));
		assertEquals(View.INVISIBLE, space.getVisibility());
		assertNull(shadowOf(TestPhone.app).getNextStartedActivity());
		// A space that could not load is left out of the loader's map.
		assertFalse(AdLoader.getInstance().adSpaces.containsValue(space));
	}
}
