package com.cyrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderInitTest {

	private Application app;

	@Before
	public void resetLoader() throws Exception {
		// Cleared through reflection, the same way TestPhone.set does it.
		Field instance = AdLoader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void initDecodesTheKeyAndReadsTheDevice() {
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");

		AdLoader.init(app, "0123456789abcdef");

		AdLoader loader = AdLoader.getInstance();
		assertNotNull(loader);
		// These are fixed expected values for this key, so any change in how init turns the key
		// into keyHigh and keyLow fails here.
		assertEquals(0x23ab67ef, loader.settings.keyHigh);
		assertEquals(0xcd018945, loader.settings.keyLow);
		assertEquals("861234567890123", loader.deviceInfo.deviceId);
		assertTrue(loader.deviceInfo.hasRealDeviceId);
		// The screen is expected in portrait order, with width no larger than height.
		assertTrue(loader.deviceInfo.screenWidth > 0 && loader.deviceInfo.screenWidth <= loader.deviceInfo.screenHeight);
		assertFalse(loader.deviceInfo.densityName.isEmpty());
		assertNotNull(loader.installer);
		// With every needed permission granted, no warning toast appears.
		assertEquals(null, ShadowToast.getLatestToast());
	}

	@Test
	public void initOnATabletWithoutMobileRadioAndWithoutACacheFolder() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No mobile network info, as on a tablet without a radio.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// the cache goes under java.io.tmpdir, here a file, so that its folder cannot be made
		File blocker = File.createTempFile("blocker", null);
		String tmpdir = System.getProperty("java.io.tmpdir");
		// With java.io.tmpdir pointing at a plain file, no cache folder can be made under it;
		// finally restores the property so later tests use the real directory.
		System.setProperty("java.io.tmpdir", blocker.getPath());
		try {
			AdLoader.init(app, "0123456789abcdef");
		} finally {
			System.setProperty("java.io.tmpdir", tmpdir);
			blocker.delete();
		}
		assertNotNull(AdLoader.getInstance());
		// init still completes and records the cache as not writable.
		assertFalse(AdLoader.getInstance().settings.writable);
	}

	@Test
	public void initWithoutPermissionsNamesThemInAToast() {
		AdLoader.init(app, "0123456789abcdef");

		String tip = ShadowToast.getTextOfLatestToast();
		for (String name : new String[] {"INTERNET", "READ_PHONE_STATE", "ACCESS_WIFI_STATE",
				"ACCESS_NETWORK_STATE", "WRITE_EXTERNAL_STORAGE"}) {
			// The toast must name each of these five permissions; CALL_PHONE and location are not
			// checked.
			assertTrue(tip + " names " + name, tip.contains(name));
		}
		// Without READ_PHONE_STATE the device id is the empty string, not null.
		assertEquals("", AdLoader.getInstance().deviceInfo.deviceId);
	}
}
