/*
 * Opens the system package installer for a downloaded APK and waits for the matching package to be
 * added. installApk shows the install screen, then swaps in a fresh InstalledBroadcastReceiver
 * holding the ad identifiers and the archive's package name. When the package arrives, the
 * receiver reports tracking events through an AdLoader and launches the new app if it has a launch
 * intent. It then posts an empty message to the installer's handler. installReceiver holds the one
 * receiver currently registered.
 */
package com.cyrevan.sdk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.cyrevan.adsdk.AdConfig;
import com.cyrevan.adsdk.ReceiverCleanupHandler;
import com.cyrevan.sdk.AdLoader;

import java.io.File;

public final class AppInstaller {

	/**
	 * Receives the empty message each InstalledBroadcastReceiver posts after it handles an added
	 * package.
	 */
	Handler handler = new ReceiverCleanupHandler(this);

	public AppInstaller(Context context) {
		this.context = context;
	}

	public Context context;
	public BroadcastReceiver installReceiver = null;

	// 提示安装包安装
	public final void installApk(String apkPath, int cid, int id,
			int productType, AdLoader adLoader, int userDownload) {

		File apkFile = new File(apkPath);
		// A missing file returns at once, before any install screen or receiver.
		if (!apkFile.exists())
			return;
		// The package name is read from the archive so the receiver can ignore other installs. If
		// it cannot be read, the receiver accepts any added package.
		PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		// 通过Intent安装APK文件
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setAction(Intent.ACTION_VIEW);
		localIntent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(localIntent);
		// A receiver left from an earlier install is unregistered first, so only the latest APK is
		// tracked.
		if (installReceiver != null) {
			context.unregisterReceiver(installReceiver);
			installReceiver = null;
		}
		installReceiver = new InstalledBroadcastReceiver(this, cid, id,
				productType, adLoader, userDownload, apkInfo == null ? null : apkInfo.packageName);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		context.registerReceiver(installReceiver, intentFilter);
	}

	public static class InstalledBroadcastReceiver extends
			BroadcastReceiver {
		private int cid;
		private int id;
		private int productType;
		private int userDownload;
		// 安装包的包名，读不出时为 null
		private String apkPackage;

		private AdLoader loader = null;
		private AppInstaller installer;

		public InstalledBroadcastReceiver(AppInstaller installer, int cid,
				int id, int productType, AdLoader adLoader, int userDownload, String apkPackage) {
			super();
			this.installer = installer;
			this.cid = cid;
			this.id = id;
			this.productType = productType;
			this.loader = adLoader;
			this.userDownload = userDownload;
			this.apkPackage = apkPackage;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getDataString();
			// Data strings have the form package:name, so the stored name gets that prefix before
			// comparing.
			if (apkPackage != null && !packageName.equals("package:" + apkPackage)) {
				return;
			}

			// With cid and id both zero there is nothing to report, and the app is only launched.
			if (this.cid == 0 && this.id == 0) {
				final PackageManager packageManager = context.getPackageManager();
				packageName = packageName.replace("package:", "");
				Intent appIntent = packageManager
						.getLaunchIntentForPackage(packageName);
				if (appIntent != null) {
					context.startActivity(appIntent);
				}
				installer.handler.sendMessage(new Message());
				return;
			}

			if (loader != null) {
				// With a loader supplied, ad products report level -2 and all others level 3.
				if (this.productType == AdConfig.adCid) {
					loader.trackEventWithLevel(-2, packageName, cid, id, 0, productType);
				} else {
					loader.trackEventWithLevel(3, packageName, cid, id, 0, productType);
				}
			} else {
				// Otherwise the shared loader is used and must exist. In userDownload mode 4 only
				// push products report, first level 5 with install and then level 3. Other modes
				// report level 3 for every product, and ad products also report -2.
				if (userDownload == 4) {
					if (this.productType == AdConfig.pushCid) {
						AdLoader.getInstance().trackEventWithLevel(5, "install", cid, id, 0,
								productType);
						AdLoader.getInstance().trackEventWithLevel(3, packageName, cid, id, 0,
								productType);
					}
				} else {
					AdLoader.getInstance().trackEventWithLevel(3, packageName, cid, id, 0, productType);
				}
				if (this.productType == AdConfig.adCid) {
					AdLoader.getInstance().trackEventWithLevel(-2, packageName, cid, id, 0, productType);
				}
			}

			final PackageManager packageManager = context.getPackageManager();
			// The prefix is stripped so getLaunchIntentForPackage gets the bare package name. Apps
			// without a launch intent are not started.
			packageName = packageName.replace("package:", "");
			Intent appIntent = packageManager
					.getLaunchIntentForPackage(packageName);
			if (appIntent != null) {
				context.startActivity(appIntent);
			}
			// This message is posted after every handled install, whichever branch reported it.
			installer.handler.sendMessage(new Message());
		}
	}
}
