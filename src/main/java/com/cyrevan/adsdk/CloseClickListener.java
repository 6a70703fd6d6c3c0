/*
 * Handles the download button on the install overlay. It stops the countdown first so that it
 * cannot remove another child later, then requests the ad and removes this exact overlay by
 * reference.
 */
package com.cyrevan.adsdk;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdLoader;

final class CloseClickListener implements OnClickListener {

	private AdWebView adView;
	private final RelativeLayout layout;

    CloseClickListener(AdWebView adView, RelativeLayout layout) {
		this.adView = adView;
		this.layout = layout;
    }

    public final void onClick(View v) {
    	if(adView.timer != null) {
    		adView.timer.cancel();
    	}
		AdLoader.getInstance().requestAd(adView.ad);
		adView.removeView(this.layout);
	}
}
