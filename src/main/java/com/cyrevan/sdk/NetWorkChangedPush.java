/*
 * Reacts to connectivity broadcasts. When a network is active, it makes sure the shared AdLoader
 * exists, creating it from the same keycode meta-data on AdActivity that AdSpace reads. It then
 * posts an empty Message to the loader's progressHandler.
 */
package com.cyrevan.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Message;

public class NetWorkChangedPush extends BroadcastReceiver {

	/**
	 * 监听网络是否变化状态
	 */

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// While no network is active, the broadcast is ignored.
		if (cm.getActiveNetworkInfo() != null) {
			if (AdLoader.getInstance() == null) {
				ActivityInfo appInfo = null;
				try {
					appInfo = context
							.getPackageManager()
							.getActivityInfo(
									new ComponentName(context,
											AdActivity.class),
									PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e1) {
					return;
				}

				String appkey = appInfo.metaData == null ? null : appInfo.metaData.getString("com.cyrevan.sdk.keycode");
				if (appkey == null) {
					return;
				}
				// The KEY prefix is stripped as in AdSpace, but without the length check. This
				// init call takes no third argument.
				if (appkey.indexOf("KEY") == 0) {
					appkey = appkey.substring(3, appkey.length());
				}
				AdLoader.init(context, appkey);
			}
			if (AdLoader.getInstance() == null) {
				return;
			}

			// The empty message only signals progressHandler; it carries no data.
			Message msg = new Message();
			AdLoader.getInstance().progressHandler.sendMessage(msg);
		}
	}
}
