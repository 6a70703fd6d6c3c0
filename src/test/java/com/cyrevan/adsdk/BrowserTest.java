/*
 * Tests AdActivity as an in-app browser for an open-page ad; setUp initialises the SDK and builds
 * the activity from an intent with Action 0 and the ad's fields. The web view loads the link with
 * a fragment of cid, id and type added, and the layout appears only after the first page finishes
 * loading. A bottom bar, the options menu and horizontal swipes then drive back, forward, reload,
 * share and close. Links that the page follows are handled by kind: tel links dial, apk links
 * start a download, and other links load in place and are reported.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends TestPhone {

	private static final String LINK = "http://d.adserver.example/page/11/1.html?type=open&adid=1";

	private AdActivity browser;
	private SwipeWebView webView;
	private ShadowWebView shadowWebView;

	@Before
	public void setUp() throws Exception {
		AdLoader.init(TestPhone.app, "0123456789abcdef");
		AdSpace.setRefreshGap(1);
		Intent intent = new Intent(TestPhone.app, AdActivity.class);
		intent.putExtra("Action", 0);
		intent.putExtra("Name", "Sky Racer");
		intent.putExtra("Type", "open");
		intent.putExtra("Cid", 11);
		intent.putExtra("Id", 1);
		intent.putExtra("Link", LINK);
		intent.putExtra("ProductType", 136);
		browser = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		webView = AdActivity.getWebView(browser);
		shadowWebView = shadowOf(webView);
	}

	private WebViewClient client() {
		return shadowWebView.getWebViewClient();
	}

	/**
	 * A down at fromX and an up at toX on the same y make a horizontal swipe.
	 */
	private void swipe(float fromX, float toX) {
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void browserShowsTheLoadedLinkWithItsBarAndMenu() throws Exception {
		// The fragment joins cid 11, id 1 and type open with bars.
		assertEquals(LINK + "#11|1|open", shadowWebView.getLastLoadedUrl());
		ViewGroup content = browser.findViewById(android.R.id.content);
		// The content view stays empty until the first page finishes loading.
		assertEquals(0, content.getChildCount());
		client().onPageFinished(webView, LINK);
		TestPhone.waitFor(() -> true);
		LinearLayout root = (LinearLayout) content.getChildAt(0);
		assertSame(webView, root.getChildAt(0));

		// Gives the view a history before the navigation buttons are pressed.
		shadowWebView.pushEntryToHistory("http://d.adserver.example/page/a.html");
		shadowWebView.pushEntryToHistory("http://d.adserver.example/page/b.html");
		LinearLayout bar = (LinearLayout) root.getChildAt(1);
		LinearLayout navi = (LinearLayout) bar.getChildAt(1);
		// The navigation row's first three buttons call back, forward and reload, and the fourth
		// shares.
		navi.getChildAt(0).performClick();
		navi.getChildAt(1).performClick();
		navi.getChildAt(2).performClick();
		assertEquals(1, shadowWebView.getGoBackInvocations());
		assertEquals(1, shadowWebView.getGoForwardInvocations());
		assertEquals(1, shadowWebView.getReloadInvocations());

		navi.getChildAt(3).performClick();
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the page title, a newline, and the link without its query.
		assertEquals(webView.getTitle() + "\nhttp://d.adserver.example/page/11/1.html", send.getStringExtra(Intent.EXTRA_TEXT));

		Menu menu = new RoboMenu(browser);
		assertTrue(browser.onCreateOptionsMenu(menu));
		assertEquals("前进", menu.getItem(0).getTitle().toString());
		assertEquals("关于", menu.getItem(5).getTitle().toString());
		browser.onOptionsItemSelected(new RoboMenuItem(1192194));
		assertEquals(2, shadowWebView.getGoBackInvocations());

		// Between them the two swipes, one each way, add one forward call and one back call.
		swipe(100, 200);
		swipe(200, 100);
		assertEquals(2, shadowWebView.getGoForwardInvocations());
		assertEquals(3, shadowWebView.getGoBackInvocations());

		// The bar's first child closes the browser.
		bar.getChildAt(0).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void linksInTheBrowserGoByTheirKind() throws Exception {
		// A tel link is consumed and opens the dialer instead of loading in the web view.
		assertTrue(client().shouldOverrideUrlLoading(webView, "tel:10086"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(browser).getNextStartedActivity().getAction());

		// An apk link with an install fragment starts a download with Action 1 and userdownload 4;
		// the link loses its fragment, and the name and cid 12 come from the fragment.
		client().shouldOverrideUrlLoading(webView, "http://d.adserver.example/app.apk#install|Puzzle Box|12|2");
		Intent download = shadowOf(browser).getNextStartedActivity();
		assertEquals(1, download.getIntExtra("Action", -1));
		assertEquals(4, download.getIntExtra("userdownload", -1));
		assertEquals("Puzzle Box", download.getStringExtra("Name"));
		assertEquals("http://d.adserver.example/app.apk", download.getStringExtra("Link"));
		assertEquals(12, download.getIntExtra("Cid", 0));

		String next = "http://d.adserver.example/page/next.html";
		client().shouldOverrideUrlLoading(webView, next);
		assertEquals(next, shadowWebView.getLastLoadedUrl());
		assertTrue(TestPhone.waitFor(() -> TestPhone.server.requests("/secondclick.ashx").size() == 1));
		String report = TestPhone.server.requests("/secondclick.ashx").get(0);
		// The second-click report carries the click count, the followed URL in URL-safe Base64
		// without wrapping, and the ad id from the intent.
		assertTrue(report.contains("type=open&clicknum=1&url="
				+ Base64.encodeToString(next.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + "&adid=1&"));
	}
}
