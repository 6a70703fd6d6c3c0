/*
 * Polls the static AdConfig.pageLoaded flag; once it is set, removes the progress overlay, clears
 * the flag for the next touch and stops its timer.
 */
package com.cyrevan.adsdk;

import android.os.Message;

import java.util.TimerTask;

final class RemoveViewTask extends TimerTask {

	private AdWebView adView;
	
	RemoveViewTask(AdWebView adView) {
		super();
		this.adView = adView;
	}

	public final void run() {
		if(AdConfig.pageLoaded) {
			adView.handler.sendMessage(new Message());
			AdConfig.pageLoaded = false;
			adView.timer.cancel();
		}
	}
}
