/*
 * Tests the download side of AdActivity, which download() starts with Action 1, a userdownload
 * mode and a product type. setUp registers a launcher activity for the ad's package, so that the
 * app can be opened once it is installed. The first test follows one download through the whole
 * flow: the file is written to the temp directory, the install intent starts, and the
 * package-added broadcast opens the app and reports the install. After that broadcast the receiver
 * is dropped. The other tests cover the download modes, a start before the SDK is initialised, and
 * links or downloads that fail.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest extends TestPhone {

	// a download link as an ad click gives it, with the device parameters
	private static final String APK = "http://d.adserver.example/app.apk?type=install&adid=2";

	@Before
	public void setUp() throws Exception {
		AdLoader.init(TestPhone.app, "0123456789abcdef");
		AdSpace.setRefreshGap(1);
		// Lets the SDK resolve and launch com.example.puzzlebox after the install.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.puzzlebox");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.puzzlebox";
		info.activityInfo.name = "com.example.puzzlebox.Main";
		shadowOf(TestPhone.app.getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	private static AdActivity download(String link, int mode, int productType) {
		Intent intent = new Intent(TestPhone.app, AdActivity.class);
		intent.putExtra("Action", 1);
		intent.putExtra("Name", "Puzzle Box");
		intent.putExtra("Type", "install");
		intent.putExtra("Cid", 12);
		intent.putExtra("Id", 2);
		intent.putExtra("Link", link);
		intent.putExtra("ProductType", productType);
		intent.putExtra("userdownload", mode);
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	@Test
	public void downloadWritesTheApkThenInstallsItAndReports() throws Exception {
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.puzzlebox";
		File expected = new File(AdLoader.getInstance().settings.tempPath, "download/app.apk");
		// Gives the expected download path archive info naming com.example.puzzlebox, which is the
		// package that the broadcasts below check for.
		shadowOf(TestPhone.app.getPackageManager()).setPackageArchiveInfo(expected.getPath(), archive);
		AdActivity activity = download(APK, 3, 136);
		// In mode 3 the activity finishes at once, and the download and install still follow.
		assertTrue(activity.isFinishing());

		Intent install = TestPhone.started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(expected, apk);
		// The file's size matches the server's data file, so the whole body was written.
		assertEquals(new File("stubs/adserver/data/app.apk").length(), apk.length());
		assertEquals(1, TestPhone.server.requests("/down.ashx").size());
		NotificationManager notifications = (NotificationManager) TestPhone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification remains once the install has started.
		assertEquals(0, shadowOf(notifications).size());

		// another app installed meanwhile is not the ad's
		assertTrue(TestPhone.waitFor(() -> AdLoader.getInstance().installer.installReceiver != null));
		TestPhone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(TestPhone.app).getNextStartedActivity());
		// The receiver stays registered after another app's broadcast, and it is cleared only
		// after the ad's own package has been handled.
		assertNotNull(AdLoader.getInstance().installer.installReceiver);
		TestPhone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzlebox")));
		Intent opened = TestPhone.started();
		assertEquals("com.example.puzzlebox", opened.getComponent().getPackageName());
		assertTrue(TestPhone.waitFor(() -> TestPhone.server.requests("/install.ashx").size() == 1));
		// The install report's type carries the broadcast's data string, package: and the name,
		// followed by ad id 2.
		assertTrue(TestPhone.server.requests("/install.ashx").get(0).contains("type=package:com.example.puzzlebox&adid=2&"));
		assertNull(AdLoader.getInstance().installer.installReceiver);
	}

	@Test
	public void theDownloadModeDecidesWhatActionOneDoes() throws Exception {
		// Mode 1 asks with a dialog first; the negative button finishes the activity and sends no
		// request.
		AdActivity asked = download(APK, 1, 136);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载安装Puzzle Box？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(TestPhone.waitFor(asked::isFinishing));
		assertEquals(0, TestPhone.server.requests("").size());

		asked = download(APK, 1, 136);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button leads to the download, the install intent and one down report.
		assertTrue(TestPhone.waitFor(asked::isFinishing));
		assertEquals(Intent.ACTION_VIEW, TestPhone.started().getAction());
		assertEquals(1, TestPhone.server.requests("/down.ashx").size());

		// Mode 2 opens the link in the browser with the cid, id and type fragment, and keeps the
		// activity open.
		AdActivity browser = download("http://d.adserver.example/page/app.apk.html", 2, 136);
		assertEquals("http://d.adserver.example/page/app.apk.html#12|2|install", shadowOf(AdActivity.getWebView(browser)).getLastLoadedUrl());
		assertFalse(browser.isFinishing());

		// the same download once more, now that the first has ended
		download(APK, 4, 138);
		// With mode 4 and product type 138, the down and install reports go to the /adpush paths.
		assertEquals(Intent.ACTION_VIEW, TestPhone.started().getAction());
		assertEquals(1, TestPhone.server.requests("/adpush/down.ashx").size());
		TestPhone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzlebox")));
		assertTrue(TestPhone.waitFor(() -> TestPhone.server.requests("/adpush/install.ashx").size() == 1));
	}

	@Test
	public void aDownloadBeforeTheSdkStartsStartsItFromTheManifestsKey() throws Exception {
		// Clears the singleton, so that AdActivity has to start the SDK itself from the manifest's
		// key.
		TestPhone.set(AdLoader.class, "instance", null);
		Intent intent = new Intent(TestPhone.app, AdActivity.class);
		intent.putExtra("Action", 1);
		intent.putExtra("Name", "Update");
		intent.putExtra("Link", APK);
		intent.putExtra("userdownload", 3);
		Robolectric.buildActivity(AdActivity.class, intent).setup();
		assertEquals(0x23ab67ef, AdLoader.getInstance().settings.keyHigh);
		assertEquals(Intent.ACTION_VIEW, TestPhone.started().getAction());
		assertEquals(1, TestPhone.server.requests(".apk").size());
	}

	@Test
	public void aLinkWithoutApkOrAFailedDownloadInstallsNothing() throws Exception {
		// A link without .apk is never fetched, as the zero count for page.html below checks.
		download("http://d.adserver.example/page.html", 3, 136);
		// A null resource makes the apk fetch fail.
		TestPhone.server.serve("/app.apk", null);
		download(APK, 3, 136);
		assertTrue(TestPhone.waitFor(() -> TestPhone.server.requests(".apk").size() == 1));
		// Waits so that a late install intent would show up before the test asserts that none was
		// started.
		Thread.sleep(300);
		assertNull(shadowOf(TestPhone.app).getNextStartedActivity());
		assertEquals(0, TestPhone.server.requests("page.html").size());
		assertNull(AdLoader.getInstance().installer.installReceiver);
	}
}
