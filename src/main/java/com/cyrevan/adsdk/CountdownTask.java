/*
 * Counts timer ticks for the install overlay; on the fifth it asks the ad view to remove its
 * newest child and stops the timer.
 */
package com.cyrevan.adsdk;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	
	private AdWebView adView;
	private int count = 0;

    CountdownTask(AdWebView adWebView) {
    	this.adView = adWebView;
    }

    public final void run() {
    	count++;
    	if(count == 5) {
			adView.handler.sendMessage(new Message());
			adView.timer.cancel();
    	}
    }
}
