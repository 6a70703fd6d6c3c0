/*
 * Tests what touching an ad does, on a banner that TestPhone loads from the server before each
 * test. A click becomes an AdActivity intent whose Action extra and link depend on the ad's type
 * and the download mode, a click report goes to the server, and an overlay covers the ad for a
 * while. The ad() helper builds an AdWebView from a hand-made AdInfo and adds it to the loaded
 * flipper, so that each ad type can be tried.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdClickTest extends TestPhone {

	private AdSpace space;

	@Before
	public void setUp() throws Exception {
		space = TestPhone.loaded(TestPhone.banner());
	}

	/**
	 * A single ACTION_DOWN at (1,1), sent straight to onTouchEvent, is enough to count as a click.
	 */
	private static void touch(AdWebView view) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * Id 5 and cid 15 are the values that the #adid and #cid placeholders in a link turn into, as
	 * the link test checks.
	 */
	private AdWebView ad(String type, String link) {
		AdInfo info = new AdInfo();
		info.setId(5);
		info.setCid(15);
		info.setType(type);
		info.setLink(link);
		info.setPromptInfo("Get it");
		AdWebView view = new AdWebView(space, info);
		AdSpace.getFlipper(space).addView(view);
		return view;
	}

	@Test
	public void clickOnAnOpenAdReportsItAndOpensTheBrowserOnItsLink() throws Exception {
		AdWebView view = (AdWebView) AdSpace.getFlipper(space).getChildAt(0);
		touch(view);

		Intent intent = TestPhone.started();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("Action", -1));
		// A link on the ad server keeps its own query, and the device parameters are appended
		// after the ad's type and id.
		assertTrue(intent.getStringExtra("Link").startsWith("http://d.adserver.example/page/11/1.html?type=open&adid=1&"));
		assertTrue(TestPhone.waitFor(() -> TestPhone.server.requests("/click.ashx").size() == 1));
		assertEquals(1, TestPhone.server.requests("/show.ashx").size());
		// While the page opens, the ad is covered by a RelativeLayout holding a ProgressBar.
		assertTrue(view.getChildAt(0) instanceof RelativeLayout);
		assertTrue(((RelativeLayout) view.getChildAt(0)).getChildAt(0) instanceof ProgressBar);

		// a second click within 3 s does nothing
		touch(view);
		// The sleep gives a second activity time to be started before the test asserts that none
		// was.
		Thread.sleep(300);
		assertNull(shadowOf(TestPhone.app).getNextStartedActivity());

		// the overlay goes when the opened page has loaded
		AdActivity browser = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		// Robolectric does not load pages, so the test calls onPageFinished on the browser's
		// client itself.
		shadowOf(AdActivity.getWebView(browser)).getWebViewClient().onPageFinished(AdActivity.getWebView(browser), "");
		assertTrue(TestPhone.waitFor(() -> view.getChildCount() == 0));
	}

	@Test
	public void linksOffTheAdServerKeepNoDeviceParameters() throws Exception {
		touch(ad("regist", "http://shop.example.org/item/#cid/#adid"));
		Intent intent = TestPhone.started();
		assertEquals(0, intent.getIntExtra("Action", -1));
		// The placeholders become 15 and 5, and because the host is not the ad server no device
		// parameters are added.
		assertEquals("http://shop.example.org/item/15/5", intent.getStringExtra("Link"));
	}

	@Test
	public void callAdsDialWithoutThePermissionAndCallWithIt() throws Exception {
		// The permission flag is read when the click happens, so changing it between touches
		// switches the intent from dialing to calling.
		AdLoader.getInstance().permissions.hasCallPermission = false;
		touch(ad("call", "10086"));
		Intent dial = TestPhone.started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		AdLoader.getInstance().permissions.hasCallPermission = true;
		touch(ad("call", "10086"));
		assertEquals(Intent.ACTION_CALL, TestPhone.started().getAction());
	}

	@Test
	public void installAdsGoByTheDownloadMode() throws Exception {
		// Modes 1 and 4 both start a download (Action 1) and pass the mode on as the userdownload
		// extra.
		for (int mode : new int[] {1, 4}) {
			AdSpace.setLoadMode(mode);
			touch(ad("install", "http://d.adserver.example/app.apk"));
			Intent intent = TestPhone.started();
			assertEquals(1, intent.getIntExtra("Action", -1));
			assertEquals(mode, intent.getIntExtra("userdownload", -1));
		}

		// Mode 2 opens a detail page instead (Action 0, create 1), and its link is built from the
		// ad id, which is 5 here.
		AdSpace.setLoadMode(2);
		touch(ad("install", "http://d.adserver.example/app.apk"));
		Intent detail = TestPhone.started();
		assertEquals(0, detail.getIntExtra("Action", -1));
		assertEquals(1, detail.getIntExtra("create", -1));
		assertEquals("http://api.adnetwork.example/ads/downdetail.aspx?&adid=5",
				((AdInfo) detail.getSerializableExtra("adData")).getLink());

		// Mode 3 covers the ad with a button labelled with the prompt info; clicking the button
		// removes the overlay and starts the download.
		AdSpace.setLoadMode(3);
		final AdWebView pressed = ad("install", "http://d.adserver.example/app.apk");
		touch(pressed);
		Button button = (Button) ((RelativeLayout) pressed.getChildAt(0)).getChildAt(0);
		assertEquals("Get it", button.getText().toString());
		button.performClick();
		assertEquals(0, pressed.getChildCount());
		assertEquals(1, TestPhone.started().getIntExtra("Action", -1));

		final AdWebView touched = ad("install", "http://d.adserver.example/app.apk");
		touch(touched);
		((RelativeLayout) touched.getChildAt(0)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Touching the overlay itself, rather than its button, also removes it.
		assertTrue(TestPhone.waitFor(() -> touched.getChildCount() == 0));

		final AdWebView left = ad("install", "http://d.adserver.example/app.apk");
		touch(left);
		// An overlay left alone is still there after 4 s and goes away soon after; no activity is
		// started for it or for the touched one.
		Thread.sleep(4000);
		assertEquals(1, left.getChildCount());
		assertTrue(TestPhone.waitFor(() -> left.getChildCount() == 0));
		assertNull(shadowOf(TestPhone.app).getNextStartedActivity());
	}
}
