package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestPhone {

	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		// TestPhone.start cleared the loader instance, so init must run here before any test calls
		// getInstance.
		AdLoader.init(TestPhone.app, "0123456789abcdef");
		AdSpace.setRefreshGap(1);
		notifications = (NotificationManager) TestPhone.app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Builds a push message that differs only by id, method and type. The link keeps the #appid,
	 * #uid, #imei, #imsi and #ssn placeholders, which the browser case expects to be filled in.
	 */
	private static AdSpaceConfig message(int id, String method, String type) {
		AdSpaceConfig message = new AdSpaceConfig();
		message.title = "Puzzle Box";
		message.content = "A new puzzle every day";
		message.method = method;
		message.type = type;
		message.link = "http://api.adserver.example/adpush/click.ashx?appid=#appid&uid=#uid&imei=#imei&imsi=#imsi&ssn=#ssn";
		message.cid = 21;
		message.id = id;
		return message;
	}

	private Intent posted() {
		List<Notification> all = shadowOf(notifications).getAllNotifications();
		// Takes the last notification in the list, so after several posts it reads the newest; the
		// contentIntent is a PendingIntent whose saved Intent Robolectric exposes.
		return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
	}

	@Test
	public void pollingAsksForPushMessagesAndPostsThem() throws Exception {
		// startPolling creates the poll timer; the test then runs PushTask itself rather than
		// waiting for the timer to fire.
		AdLoader.startPolling();
		assertTrue(AdLoader.pollTimer != null);
		new PushTask().run();
		assertTrue(TestPhone.waitFor(() -> shadowOf(notifications).size() == 1));
		assertTrue(TestPhone.server.requests("").get(0).startsWith("http://api.adsdk.example/push.ashx?type=100&"));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("A new puzzle every day", notification.tickerText);
		Intent intent = posted();
		// Action -1 and pushtype 0 are the same values pushScreen(0) uses for the download prompt;
		// Id 31 and the apk link come from the server's answer, not from message().
		assertEquals(-1, intent.getIntExtra("Action", 0));
		assertEquals(0, intent.getIntExtra("pushtype", -1));
		assertEquals(31, intent.getIntExtra("Id", 0));
		assertEquals("http://d.adserver.example/app.apk", intent.getStringExtra("Link"));
	}

	@Test
	public void pushMessagesGoByMethodAndType() throws Exception {
		AdLoader loader = AdLoader.getInstance();
		// sdkwapbrowser with notifyinstall gives pushtype 1, the value pushScreen(1) uses for the
		// detail page.
		loader.showPushNotification(message(41, "sdkwapbrowser", "notifyinstall"));
		assertEquals(1, posted().getIntExtra("pushtype", -1));

		// sdkbrowser with notifyopen posts Action 0 and marks isPush as -1.
		loader.showPushNotification(message(42, "sdkbrowser", "notifyopen"));
		assertEquals(0, posted().getIntExtra("Action", -1));
		assertEquals(-1, posted().getIntExtra("isPush", 0));

		// browser posts an ACTION_VIEW on the link itself with the placeholders filled in: appid
		// and uid from the key halves, imei from the device id TestPhone set, imsi and ssn empty,
		// and a checksum appended.
		loader.showPushNotification(message(43, "browser", "notifyopen"));
		Intent view = posted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().startsWith("http://api.adserver.example/adpush/click.ashx?appid="
				+ loader.settings.keyLow + "&uid=" + loader.settings.keyHigh + "&imei=861234567890123&imsi=&ssn=&checksum="));

		// Cleared first, so a count of 0 afterwards proves that notifyother posted nothing.
		notifications.cancelAll();
		loader.showPushNotification(message(44, "sdkbrowser", "notifyother"));
		assertEquals(0, shadowOf(notifications).size());
	}

	/**
	 * Starts AdActivity as a tapped push notification would, with the extras a posted intent
	 * carries; pushtype 0 shows the download dialog and 1 a dialog holding a web detail page.
	 */
	private static AdActivity pushScreen(int pushtype) {
		Intent intent = new Intent(TestPhone.app, AdActivity.class);
		intent.putExtra("Action", -1);
		intent.putExtra("pushtype", pushtype);
		intent.putExtra("Name", "Puzzle Box");
		intent.putExtra("Type", "notifyinstall");
		intent.putExtra("Cid", 21);
		intent.putExtra("Id", 31);
		intent.putExtra("Link", "http://d.adserver.example/app.apk");
		intent.putExtra("ProductType", 138);
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	@Test
	public void pushScreensOfferTheDownload() throws Exception {
		AdActivity asked = pushScreen(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载", shadowOf(dialog).getTitle().toString());
		assertEquals("下载并安装", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestPhone.waitFor(asked::isFinishing));
		assertTrue(TestPhone.waitFor(() -> shadowOf(TestPhone.app).getNextStartedActivity() != null));
		assertEquals(1, TestPhone.server.requests("/adpush/click.ashx").size());
		assertEquals(1, TestPhone.server.requests("/adpush/down.ashx").size());

		AdActivity backed = pushScreen(0);
		// Back on the dialog finishes the activity without either choice.
		ShadowAlertDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(backed.isFinishing());

		AdActivity detail = pushScreen(1);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// This view path fixes the layout: child 0 of the LinearLayout is a header with the back
		// button at index 1, and child 1 holds the WebView first.
		LinearLayout content = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		RelativeLayout page = (RelativeLayout) content.getChildAt(1);
		WebView webView = (WebView) page.getChildAt(0);
		// The detail URL is built from the Id 31 and ProductType 138 extras.
		assertTrue(TestPhone.waitFor(() -> "http://api.adnetwork.example/pushdetail.aspx?&adid=31&producttype=138"
				.equals(shadowOf(webView).getLastLoadedUrl())));
		// Once the page finishes loading, the container must hold only a single child.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
		assertEquals(1, page.getChildCount());
		Button back = (Button) ((RelativeLayout) content.getChildAt(0)).getChildAt(1);
		assertEquals("返   回", back.getText().toString());
		// The back button finishes the activity and reports once to /adpush/back.ashx.
		back.performClick();
		assertTrue(detail.isFinishing());
		assertTrue(TestPhone.waitFor(() -> TestPhone.server.requests("/adpush/back.ashx").size() == 1));

		ConnectivityManager cm = (ConnectivityManager) TestPhone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the detail screen shows a connection message instead, and its
		// positive button finishes the activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		AdActivity offline = pushScreen(1);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请检查网络连接", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestPhone.waitFor(offline::isFinishing));
	}
}
