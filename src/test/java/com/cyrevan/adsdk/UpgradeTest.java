package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends TestPhone {

	@Before
	public void setUp() throws Exception {
		// Must run before banner() builds the space, because the first getadspace request is
		// answered through this route.
		TestPhone.server.serve("/getadspace.ashx", "space-upgrade.xml");
		// Sets the installed version code that the SDK compares the advertised version against.
		shadowOf(TestPhone.app.getPackageManager()).getInternalMutablePackageInfo(TestPhone.app.getPackageName()).versionCode = 3;
	}

	@Test
	public void aNewerVersionOpensTheUpgradePromptWhichDownloadsIt() throws Exception {
		TestPhone.banner();
		Intent intent = TestPhone.started();
		assertEquals(-2, intent.getIntExtra("Action", 0));
		assertEquals(false, AdConfig.checkUpgrade);

		AdActivity prompt = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
		assertEquals("新版本：更快更省电", shadowOf(dialog).getMessage().toString());
		assertEquals("下载更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestPhone.waitFor(prompt::isFinishing));
		Intent install = TestPhone.started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("/download/app.apk"));

		AdActivity closed = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		ShadowAlertDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(closed.isFinishing());
	}

	@Test
	public void aVersionNotNewerShowsNothing() throws Exception {
		final AdSpace space = TestPhone.banner();
		assertTrue(TestPhone.waitFor(() -> AdSpace.getFlipper(space) != null));
		// Equal versions are the boundary case of not newer, so nothing may be started.
		AdConfig.upgradeVersion = AdLoader.getInstance().deviceInfo.versionCode;
		new VersionCheckTask(space).run();
		// An always-true condition idles the main looper once, so any start the task posted would
		// already have run.
		TestPhone.waitFor(() -> true);
		assertNull(shadowOf(TestPhone.app).getNextStartedActivity());
		assertEquals(true, AdConfig.checkUpgrade);
	}
}
