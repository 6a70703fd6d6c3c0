/*
 * Runs once per timer tick, off the main thread. It adds a shown second to the current ad view
 * and, once the space interval is reached, asks the flipper's handler for a flip.
 */
package com.cyrevan.adsdk;

import android.os.Message;
import android.view.View;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.TimerTask;

final class FlipTask extends TimerTask {

	private AdFlipper flipper;

    FlipTask(AdFlipper flipper) {
    	this.flipper = flipper;
    }

	public final void run() {
		// A hidden flipper or a stopped rotation skips the tick without counting.
		if(AdSpace.getFlipper(this.flipper.space).getVisibility() != View.VISIBLE || !this.flipper.flipping)
			return;

		AdWebView currentAdView = (AdWebView) AdSpace.getFlipper(this.flipper.space).getCurrentView();
		if(currentAdView == null) {
			return;
		}
		
		int impressions = currentAdView.getImpressions();
		// With an interval of 10, ticks raise the count from 0 to 10 and the eleventh tick flips;
		// with a single child the count stays at the interval and nothing happens.
		if(impressions < this.flipper.space.interval) {
			currentAdView.incrementImpressions();
		} else {
            int childCount = AdSpace.getFlipper(this.flipper.space).getChildCount();
            if (childCount > 1) {
                AdInfo ad = currentAdView.getAd();
                if(currentAdView.getImpressions() > 3) {
                	AdLoader.getInstance().trackEvent(1, ad.getType(), ad.getCid(), ad.getId(), this.flipper.space.interval);
                }
                // The reset happens before the message, so the outgoing view starts again from 0
                // when it is next shown.
                currentAdView.resetImpressions();

                flipper.handler.sendMessage(new Message());
            }
		}
	}
}
