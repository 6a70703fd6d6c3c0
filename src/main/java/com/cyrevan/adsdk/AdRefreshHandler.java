/*
 * Handler that calls AdLoader.startPolling on every message, whatever its code; the constructor
 * ignores its loader.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdLoader;

public final class AdRefreshHandler extends Handler {

	public AdRefreshHandler(AdLoader loader) {
	}

	@Override
	public void handleMessage(Message msg) {
		AdLoader.startPolling();
	}

}
