/*
 * Removes the ad view's last-added child, which is where the touch overlays are placed.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

final class RemoveViewHandler extends Handler {

	private AdWebView adView;
	
	RemoveViewHandler(AdWebView adView) {
		super();
		this.adView = adView;
	}

	public final void handleMessage(Message msg) {
		adView.removeViewAt(adView.getChildCount() - 1);
	}
}
