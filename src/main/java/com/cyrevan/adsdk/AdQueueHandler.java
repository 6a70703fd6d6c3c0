/*
 * Handler that drives the loader's pending request queue. Message 1 rebuilds the queue from URLs
 * saved in the "AdData" preferences and starts its head on the shared executor. Message 2 submits
 * the current head again. Other codes are ignored.
 */
package com.cyrevan.adsdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class AdQueueHandler extends Handler {

	private AdLoader loader;

	public AdQueueHandler(AdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Restore the stored requests, clear the store and start the first one
			loader.pendingQueue = new LinkedList<DelayedRequestThread>();
			SharedPreferences sp = loader.context.getSharedPreferences(
					"AdData", Activity.MODE_PRIVATE);
			Map<String, String> saved = new HashMap<String, String>();
			// Keys run from "0" up to msg.arg1 - 1, and a missing key stores null, so an arg1 of 3
			// always gives three entries.
			for (int i = 0; i < msg.arg1; i++) {
				String url = sp.getString(String.valueOf(i), null);
				saved.put(String.valueOf(i), url);
			}
			// The saved URLs are copied out first because clearing the preferences here erases
			// them.
			Editor ed = sp.edit();
			ed.clear().commit();
			// x numbers the requests in HashMap key-set order, which need not match the stored key
			// order.
			int x = 0;
			for (String key : saved.keySet()) {
				String url = saved.get(key);
				loader.pendingQueue.add(new DelayedRequestThread(loader, url,
						x));
				x++;
			}
			if (loader.pendingQueue.size() > 0) {
				AdLoader.getExecutor(AdLoader.getInstance()).submit(
						(Runnable) loader.pendingQueue.get(0));
			}
			break;
		case 2:
			// pendingQueue is null until message 1 (a banner's ad list) sets it.
			if (loader.pendingQueue != null && loader.pendingQueue.size() > 0) {
				AdLoader.getExecutor(AdLoader.getInstance()).submit(
						(Runnable) loader.pendingQueue.get(0));
				if (loader.pendingQueue.size() == 0) {
					loader.pendingQueue = null;
				}
			}
			break;
		}
	}

}
