package com.cyrevan.adsdk;

import static org.junit.Assert.assertTrue;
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
import android.view.ViewGroup;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;
import com.cyrevan.sdk.R;
import com.cyrevan.stubs.AdServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's part in the tests: a fresh SDK state, the stand-in, permissions, an IMEI, waiting. A test
 * class that extends it runs each test on a phone with the manifest's permissions.
 */
abstract class TestPhone {

	@Before
	public void startPhone() throws Exception {
		start(PERMISSIONS);
	}

	@After
	public void stopPhone() {
		stop();
	}

	static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	static Application app;
	static AdServer server;

	/** Resets the SDK's static state, starts the stand-in and plays a phone with the given permissions. */
	static Application start(String... permissions) throws Exception {
		set(AdLoader.class, "instance", null);
		if (AdLoader.pollTimer != null) {
			AdLoader.pollTimer.cancel();
			AdLoader.pollTimer = null;
		}
		AdLoader.horizontalAsVertical = false;
		set(Downloader.class, "runningDownloads", new Hashtable());
		LocationHelper.lastLocation = null;
		AdConfig.pageLoaded = false;
		AdConfig.upgradeVersion = -1;
		AdConfig.upgradeUrl = null;
		AdConfig.upgradeInfo = null;
		AdConfig.userDownload = 0;
		AdConfig.reportMode = 0;
		AdConfig.pushMode = 1;
		AdConfig.checkUpgrade = true;
		delete(new File(System.getProperty("java.io.tmpdir"), ".adsdk"));
		server = AdServer.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(permissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		return app;
	}

	/** Stops the spaces' timers, so that none of this test acts in the next one, and the stand-in. */
	static void stop() {
		for (Object space : AdLoader.getInstance() == null ? new ArrayList<Object>() : AdLoader.getInstance().adSpaces.values()) {
			AdFlipper flipper = AdSpace.getFlipper((AdSpace) space);
			for (int i = 0; flipper != null && i < flipper.getChildCount(); i++) {
				if (((AdWebView) flipper.getChildAt(i)).timer != null) {
					((AdWebView) flipper.getChildAt(i)).timer.cancel();
				}
			}
		}
		AdLoader.destroy();
		server.stop();
	}

	/** An activity showing the banner of src/test/res/layout/banner.xml. */
	static AdSpace banner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.banner);
		return (AdSpace) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Waits until the space shows its two ads (the stand-in's space.xml lists two). */
	static AdSpace loaded(final AdSpace space) throws Exception {
		assertTrue(waitFor(() -> AdSpace.getFlipper(space) != null && AdSpace.getFlipper(space).getChildCount() == 2));
		return space;
	}

	/** The next activity started, once there is one. */
	static Intent started() throws Exception {
		final Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** Runs the main looper until the condition holds, 15 s at most. */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Draws a view as the screen would. */
	static void draw(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(320, 270, Bitmap.Config.ARGB_8888)));
	}

	static void set(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
