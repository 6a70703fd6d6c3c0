/*
 * Downloads an APK inside run, then opens the system package installer on the saved file and, for
 * positive ad IDs, registers a receiver for package-added broadcasts.
 * AdFileDownloader.startDownload returns the saved path or null. A null path or a file that no
 * longer exists ends the run quietly, with no installer shown. The download finishes before the
 * install intent is built, so the thread running this task is held for the whole transfer.
 */
package com.cyrevan.adsdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.io.AppInstaller;

import java.io.File;

/* 下载并安装 */ 
public final class ApkInstallTask implements Runnable {

    private final String apkUrl, downloadTag;
    private final int adId, spaceId;
    private AdLoader loader;
    
    public ApkInstallTask(AdLoader loader, String apkUrl, int adId, int spaceId, String downloadTag) {
        this.loader = loader;
        this.apkUrl = apkUrl;
        this.adId = adId;
        this.spaceId = spaceId;
        this.downloadTag = downloadTag;
    }
    
    @Override
    public void run() {
        String apkPath = AdFileDownloader.startDownload(
                loader.context, apkUrl, adId, spaceId, downloadTag, 
                AdLoader.getInstance().config.downloadDir);
        if (apkPath != null) {
            AppInstaller installer = loader.installer;
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                Intent intent = new Intent();
                // Starting an activity from a context that is not an Activity requires NEW_TASK,
                // and the installer's context is used here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                installer.context.startActivity(intent);

                /* 监听安装完成 */
                if (adId > 0) {
                    AppInstaller.InstalledBroadcastReceiver receiver =
                            new AppInstaller.InstalledBroadcastReceiver(installer, adId, spaceId);
                    IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_INSTALL");
                    filter.addAction("android.intent.action.PACKAGE_ADDED");
                    filter.addAction("android.intent.action.PACKAGE_INSTALL");
                    // Package broadcasts carry a package: data URI, so without this scheme the
                    // filter would match none of them.
                    filter.addDataScheme("package");
                    installer.context.registerReceiver(receiver, filter);
                }
            }
        }
    }
}
