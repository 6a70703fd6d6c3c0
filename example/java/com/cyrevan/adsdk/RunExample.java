/*
 * Drives the example app end to end under Robolectric against an AdServer that records what it
 * receives. It grants the permissions and the device id that the SDK reads, then waits for the
 * banner to hold two ads and prints them. Next it clicks the full-screen button, builds the
 * AdActivity from the started intent and prints each new countdown text until that screen
 * finishes. Last it prints the requests the server recorded, and the finally block stops the
 * server even when a step throws.
 */
package com.cyrevan.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cyrevan.example.ExampleActivity;
import com.cyrevan.example.R;
import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdSpace;
import com.cyrevan.stubs.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example app under Robolectric, the phone, with the ad server stand-in, and prints what
 * showed. It sits in the SDK's package only to read which ad each banner view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

	@Test
	public void run() throws Exception {
		AdServer server = AdServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
					Manifest.permission.ACCESS_COARSE_LOCATION);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");

			Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
			AdSpace banner = activity.findViewById(R.id.banner);
			// Polls up to 100 times, about 10 s at 100 ms a pause, until the flipper exists and
			// holds two ads; if that never happens the run goes on, and the print loop's null
			// check covers a missing flipper.
			for (int i = 0; i < 100 && (AdSpace.getFlipper(banner) == null || AdSpace.getFlipper(banner).getChildCount() < 2); i++) {
				pause();
			}
			AdFlipper flipper = AdSpace.getFlipper(banner);
			System.out.println("Banner ads:");
			for (int i = 0; flipper != null && i < flipper.getChildCount(); i++) {
				AdInfo ad = ((AdWebView) flipper.getChildAt(i)).getAd();
				System.out.println("  ad " + ad.getId() + ": " + ad.getName());
			}

			activity.findViewById(R.id.fullscreen).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			Activity fullScreen = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
			// Looks up the full-screen AdSpace by a fixed view id; the wait below checks only that
			// its flipper exists, not how many ads it holds.
			AdSpace space = fullScreen.findViewById(768123);
			for (int i = 0; i < 100 && AdSpace.getFlipper(space) == null; i++) {
				pause();
			}
			// the screen draws the first ad
			AdSpace.getFlipper(space).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(320, 270, Bitmap.Config.ARGB_8888)));
			System.out.println("Full-screen ad countdown:");
			String shown = null;
			// Waits up to 200 pauses, about 20 s, and prints a TextView's text only when it
			// differs from the last one printed, so each countdown step appears once.
			for (int i = 0; i < 200 && !fullScreen.isFinishing(); i++) {
				pause();
				for (int c = 0; c < space.getChildCount(); c++) {
					View child = space.getChildAt(c);
					if (child instanceof TextView && !((TextView) child).getText().toString().equals(shown)) {
						shown = ((TextView) child).getText().toString();
						System.out.println("  " + shown + (child.isEnabled() ? " (enabled)" : ""));
					}
				}
			}
			System.out.println(fullScreen.isFinishing() ? "Full-screen ad closed by itself" : "Full-screen ad still open");

			System.out.println("Requests the stand-in received:");
			for (String request : server.requests("")) {
				System.out.println("  " + request);
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * The real-time sleep lets work on other threads move on, and idling the main looper then runs
	 * the tasks queued to it, which Robolectric would otherwise hold back.
	 */
	private static void pause() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
