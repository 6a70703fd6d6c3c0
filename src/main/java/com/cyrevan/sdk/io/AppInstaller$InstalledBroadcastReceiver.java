package com.cyrevan.sdk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;

import com.cyrevan.adsdk.AdConfig;
import com.cyrevan.sdk.AdLoader;

public class AppInstaller$InstalledBroadcastReceiver extends
		BroadcastReceiver {
	private int category;
	private int status;
	private int actionCode;
	private int from;
	// 安装包的包名，读不出时为 null
	private String apkPackage;

	private AdLoader loader = null;
	private AppInstaller installer;

	public AppInstaller$InstalledBroadcastReceiver(AppInstaller installer, int category,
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
			if (this.actionCode == 138) {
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
