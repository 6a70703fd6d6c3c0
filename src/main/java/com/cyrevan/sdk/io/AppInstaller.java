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

	Handler handler = new ReceiverCleanupHandler(this);

	public AppInstaller(Context context) {
		this.context = context;
	}

	public Context context;
	public BroadcastReceiver installReceiver = null;

	// 提示安装包安装
	public final void installApk(String apkPath, int category, int status,
			int actionCode, AdLoader adLoader, int from) {

		File apkFile = new File(apkPath);
		if (!apkFile.exists())
			return;
		PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		// 通过Intent安装APK文件
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setAction(Intent.ACTION_VIEW);
		localIntent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(localIntent);
		if (installReceiver != null) {
			context.unregisterReceiver(installReceiver);
			installReceiver = null;
		}
		installReceiver = new InstalledBroadcastReceiver(this, category, status,
				actionCode, adLoader, from, apkInfo == null ? null : apkInfo.packageName);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		context.registerReceiver(installReceiver, intentFilter);
	}

	public static class InstalledBroadcastReceiver extends
			BroadcastReceiver {
		private int category;
		private int status;
		private int actionCode;
		private int from;
		// 安装包的包名，读不出时为 null
		private String apkPackage;

		private AdLoader loader = null;
		private AppInstaller installer;

		public InstalledBroadcastReceiver(AppInstaller installer, int category,
				int status, int actionCode, AdLoader adLoader, int from, String apkPackage) {
			super();
			this.installer = installer;
			this.category = category;
			this.status = status;
			this.actionCode = actionCode;
			this.loader = adLoader;
			this.from = from;
			this.apkPackage = apkPackage;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getDataString();
			if (apkPackage != null && !packageName.equals("package:" + apkPackage)) {
				return;
			}

			if (this.category == 0 && this.status == 0) {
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
				if (this.actionCode == AdConfig.adCid) {
					loader.trackEventWithLevel(-2, packageName, category, status, 0, actionCode);
				} else {
					loader.trackEventWithLevel(3, packageName, category, status, 0, actionCode);
				}
			} else {
				if (from == 4) {
					if (this.actionCode == AdConfig.pushCid) {
						AdLoader.getInstance().trackEventWithLevel(5, "install", category, status, 0,
								actionCode);
						AdLoader.getInstance().trackEventWithLevel(3, packageName, category, status, 0,
								actionCode);
					}
				} else {
					AdLoader.getInstance().trackEventWithLevel(3, packageName, category, status, 0, actionCode);
				}
				if (this.actionCode == AdConfig.adCid) {
					AdLoader.getInstance().trackEventWithLevel(-2, packageName, category, status, 0, actionCode);
				}
			}

			final PackageManager packageManager = context.getPackageManager();
			packageName = packageName.replace("package:", "");
			Intent appIntent = packageManager
					.getLaunchIntentForPackage(packageName);
			if (appIntent != null) {
				context.startActivity(appIntent);
			}
			installer.handler.sendMessage(new Message());
		}
	}
}
