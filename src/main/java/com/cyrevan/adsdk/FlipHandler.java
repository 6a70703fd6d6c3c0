/*
 * Performs one flip on this handler's thread: it shows the next view of the space's flipper,
 * resets that view's shown-seconds count and allows its first click to be reported again.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdSpace;

final class FlipHandler extends Handler {
	
	private AdFlipper flipper;

	FlipHandler(AdFlipper flipper) {
		super();
		this.flipper = flipper;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		AdSpace.getFlipper(this.flipper.space).showNext();
		
		AdWebView current = (AdWebView) AdSpace.getFlipper(this.flipper.space).getCurrentView();
		current.resetImpressions();
		this.flipper.space.firstClick = true;
	}
}
