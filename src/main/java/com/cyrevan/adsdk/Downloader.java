package com.cyrevan.adsdk;

import android.app.PendingIntent;
import android.content.Context;

import com.cyrevan.sdk.AdLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Helper to download files and monitor download progress
 * 
 */
public final class Downloader {

	/**
	 * Table of running downloads
	 */
	private static Hashtable runningDownloads = new Hashtable();

	private boolean finished = false;

	/**
	 * Start downloading a file with the given name sourced from the url
	 * 
	 * @param context
	 *            Application context
	 * @param title
	 *            Title of download to be shown in notification bar
	 * @param adCid
	 *            Product (cid) of the ad the file belongs to
	 * @param adId
	 *            Ad ID associated with downloaded file
	 * @param downloadUrl
	 *            URL to download file from
	 * @param baseDir
	 *            Base directory under which the download folder is created
	 * @return null if error occurred or the download is still running,
	 *         otherwise absolute path of downloadedFile
	 */
	public static String startDownload(Context context, String title,
			int adCid, int adId, String downloadUrl, String baseDir) {

		if (runningDownloads.containsKey(String.valueOf(title)
				+ String.valueOf(adCid) + String.valueOf(adId))) {
			return null;
		}

		Downloader downloader = new Downloader();
		runningDownloads.put(
				String.valueOf(title) + String.valueOf(adCid)
						+ String.valueOf(adId), downloader);
		String path = downloader.downloadFile(title, adCid, adId, downloadUrl, baseDir);
		runningDownloads.remove(String.valueOf(title) + String.valueOf(adCid)
				+ String.valueOf(adId));
		return path;

	}

	/**
	 * Download a file from the given url
	 * 
	 * @param title
	 *            Title of download to be shown in notification bar
	 * @param adCid
	 *            Product (cid) of the ad the file belongs to
	 * @param adId
	 *            Ad ID associated with downloaded file
	 * @param downloadUrl
	 *            URL to download file from
	 * @param baseDir
	 *            Base directory under which the download folder is created
	 * @return null if error occurred, otherwise absolute path of downloadedFile
	 */
	private String downloadFile(String title, int adCid, int adId,
			String downloadUrl, String baseDir) {

		URL url;
		try {
			url = new URL(downloadUrl);
		} catch (MalformedURLException e) {
			return null;
		}
		String fileName = url.getPath();
		int lastSlashIndex = fileName.lastIndexOf('/');
		if (lastSlashIndex >= 0) {
			fileName = fileName.substring(lastSlashIndex + 1);
		}

		if (fileName == null)
			return null;

		File baseFolder = new File(baseDir);
		if (!baseFolder.exists()) {
			boolean result = baseFolder.mkdirs();
			if (!result)
				return null;
		}

		File downloadFolder = new File(baseFolder + "/download");
		if (!downloadFolder.exists()) {
			boolean result = downloadFolder.mkdirs();
			if (!result)
				return null;
		}

		File downloadedFile = new File(downloadFolder + "/" + fileName);
		if (downloadedFile.exists()) {
			boolean result = downloadedFile.delete();
			if (!result)
				return null;
		}

		try {
			URLConnection connection = url.openConnection();
			int contentLength = connection.getContentLength();

			InputStream stream = connection.getInputStream();

			String unit = "MB";
			double descLength = contentLength / 1024.0 / 1024.0;
			if (descLength < 1.0) {
				descLength = contentLength / 1024.0;
				unit = "KB";
				if (descLength < 1.0) {
					descLength = contentLength;
					unit = "B";
				}
			}
			String descSize = String.format("%.2f %s", descLength, unit);

			if (stream == null)
				return null;

			byte buffer[] = new byte[4096];
			int size = 0;

			PendingIntent contentIntent;
			if (adCid == 0 && adId == 0) {
				contentIntent = AdLoader.getInstance()
						.showDownloadNotification(null, title, 0, 0, 0,
								descSize);

			} else {
				contentIntent = AdLoader.getInstance()
						.showDownloadNotification(null, title, adCid, adId, 0,
								descSize);
			}

			FileOutputStream fileStream = new FileOutputStream(downloadedFile);
			int totalReceived = 0;
			int lastPercent = 0;
			while ((size = stream.read(buffer)) > 0) {
				fileStream.write(buffer, 0, size);
				totalReceived += size;
				int percent = contentLength > 0 ? (int) (totalReceived * 100L / contentLength) : 0;
				if (lastPercent != percent) {
					lastPercent = percent;
					AdLoader.getInstance().showDownloadNotification(
							contentIntent, title, adCid, adId, lastPercent,
							descSize);
				}
			}

			stream.close();
			fileStream.close();

			return downloadedFile.getAbsolutePath();

		} catch (IOException eIO) {

		}

		return null;
	}
}
