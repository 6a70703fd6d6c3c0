package com.cyrevan.sdk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;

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
		installReceiver = new AppInstaller$InstalledBroadcastReceiver(this, category, status,
				actionCode, adLoader, from, apkInfo == null ? null : apkInfo.packageName);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		context.registerReceiver(installReceiver, intentFilter);
	}

}
