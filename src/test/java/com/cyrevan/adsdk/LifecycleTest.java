/*
 * Covers the SDK's behaviour beyond a single load. Connectivity broadcasts hide spaces when the
 * network goes, and restart the SDK from the manifest key when it comes back. Without that key
 * nothing starts and nothing throws. Fetched ad files are cached on disk until they are older than
 * AdConfig.cacheTimes[2] seconds. Destroy stops the flipper and empties the loader's space map.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends TestPhone {

	private AdSpace space;

	@Test
	public void connectivityChangesHideAndShowTheSpacesAndStartTheSdk() throws Exception {
		space = TestPhone.loaded(TestPhone.banner());
		ConnectivityManager cm = (ConnectivityManager) TestPhone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// With no active network, the broadcast hides the loaded space as GONE.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestPhone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(TestPhone.waitFor(() -> space.getVisibility() == View.GONE));

		// NetWorkChangedPush, the manifest's receiver, starts the SDK from the manifest's key
		TestPhone.set(AdLoader.class, "instance", null);
		// The static poll timer is cleared as well, so when it comes back it shows that the
		// broadcast restarted the SDK.
		AdLoader.pollTimer.cancel();
		AdLoader.pollTimer = null;
		// Restores the network info captured above before broadcasting again.
		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		TestPhone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(TestPhone.waitFor(() -> AdLoader.getInstance() != null && AdLoader.pollTimer != null));
		assertEquals(0x23ab67ef, AdLoader.getInstance().settings.keyHigh);

		// Registers the space in the new loader under key -1, so that the next broadcast can show
		// it again.
		AdLoader.getInstance().adSpaces.put(-1, space);
		TestPhone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(TestPhone.waitFor(() -> space.getVisibility() == View.VISIBLE));
	}

	@Test
	public void withoutTheManifestsKeyNothingStartsAndNothingFails() throws Exception {
		PackageManager pm = TestPhone.app.getPackageManager();
		ComponentName component = new ComponentName(TestPhone.app, AdActivity.class);
		ActivityInfo info = pm.getActivityInfo(component, PackageManager.GET_META_DATA);
		// Dropping the meta-data removes the manifest key, and the second broadcast runs with the
		// activity gone entirely; neither broadcast starts the SDK.
		info.metaData = null;
		shadowOf(pm).addOrUpdateActivity(info);
		space = TestPhone.banner();
		space.layout(0, 0, 320, 48);
		TestPhone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(pm).removeActivity(component);
		TestPhone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AdLoader.getInstance());
	}

	@Test
	public void aFailedFetchLeavesNothingInTheCache() throws Exception {
		AdLoader.init(TestPhone.app, "0123456789abcdef");
		String ad = "http://static.adnetwork.example/file/ad/0000/0001/mdpi.xml";
		// A null resource makes the fetch fail, and openCachedStream then returns null; the next
		// call, with the real resource, has to return the real file's content rather than anything
		// left from the failure.
		TestPhone.server.serve("/file/ad/0000/0001/mdpi.xml", null);
		assertNull(AdLoader.getInstance().openCachedStream(ad, 3));
		TestPhone.server.serve("/file/ad/0000/0001/mdpi.xml", "ad/0000/0001.xml");
		try (InputStream stream = AdLoader.getInstance().openCachedStream(ad, 3)) {
			assertEquals(new String(Files.readAllBytes(new File("stubs/adserver/data/ad/0000/0001.xml").toPath()), "UTF-8"),
					new String(stream.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void adDataIsReadFromTheCacheUntilItIsTooOld() throws Exception {
		TestPhone.loaded(TestPhone.banner());
		TestPhone.loaded(TestPhone.banner());
		// The second load requests the space again but takes ad 1's file from the cache.
		assertEquals(2, TestPhone.server.requests("/getadspace.ashx").size());
		assertEquals(1, TestPhone.server.requests("/file/ad/0000/0001/").size());

		// Back-dates every cache entry to one second past cacheTimes[2], a value in seconds; with
		// 60, for example, the entries would be 61 s old, so the third load fetches both ads'
		// files again.
		long old = System.currentTimeMillis() - (AdConfig.cacheTimes[2] + 1) * 1000L;
		for (File file : new File(AdLoader.getInstance().settings.cachePath).listFiles()) {
			for (File entry : file.listFiles()) {
				entry.setLastModified(old);
			}
		}
		TestPhone.loaded(TestPhone.banner());
		assertEquals(2, TestPhone.server.requests("/file/ad/0000/0001/").size());
		assertEquals(2, TestPhone.server.requests("/file/ad/0000/0002/").size());
	}

	@Test
	public void destroyStopsFlippingAndReadyIsCalledOnceOnTheFirstDraw() throws Exception {
		final int[] ready = new int[1];
		space = TestPhone.banner();
		// The listener counts ready calls: there are none after the load, and exactly one after
		// two draws.
		space.setListener(adSpace -> ready[0]++);
		TestPhone.loaded(space);
		assertEquals(0, ready[0]);
		TestPhone.draw(AdSpace.getFlipper(space).getChildAt(0));
		TestPhone.draw(AdSpace.getFlipper(space).getChildAt(0));
		assertEquals(1, ready[0]);

		final AdWebView shown = (AdWebView) AdSpace.getFlipper(space).getCurrentView();
		// Waits for four impressions of the shown ad; by the end only one show report, for ad 1,
		// has reached the server.
		assertTrue(TestPhone.waitFor(() -> shown.getImpressions() == 4));
		AdLoader.destroy();
		assertFalse(AdSpace.getFlipper(space).flipping);
		assertTrue(AdLoader.getInstance().adSpaces.isEmpty());
		assertEquals(1, TestPhone.server.requests("/show.ashx").size());
		assertTrue(TestPhone.server.requests("/show.ashx").get(0).contains("&adid=1&"));
	}
}
