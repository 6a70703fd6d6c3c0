/*
 * Shows or hides every ad space registered with the shared AdLoader as connectivity changes. All
 * spaces become GONE when no network is active and VISIBLE when the active one is available.
 */
package com.cyrevan.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import java.util.Set;

public class NetWorkLisnter extends BroadcastReceiver {

	/**
	 * 监听网络是否变化状态
	 */

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no loader there are no spaces to toggle.
		if (AdLoader.getInstance() == null) {
			return;
		}

		if (connectManager.getActiveNetworkInfo() == null) {
			// The adSpaces map is keyed by Integer, and each value is cast to AdSpace.
			for (Integer key : (Set<Integer>) AdLoader.getInstance().adSpaces.keySet()) {
				((AdSpace) AdLoader.getInstance().adSpaces.get(key)).setVisibility(View.GONE);
			}
		} else if (connectManager.getActiveNetworkInfo().isAvailable()) {
			// An active but unavailable network leaves visibility unchanged.
			if (AdLoader.getInstance().adSpaces.size() > 0) {
				for (Integer key : (Set<Integer>) AdLoader.getInstance().adSpaces.keySet()) {
					((AdSpace) AdLoader.getInstance().adSpaces.get(key)).setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
