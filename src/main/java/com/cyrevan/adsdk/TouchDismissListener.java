/*
 * Dismisses the install overlay on any touch. It stops the countdown first so that it cannot
 * remove a second child, then removes the newest child; the touch stays unconsumed.
 */
package com.cyrevan.adsdk;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class TouchDismissListener implements OnTouchListener {
	
	private AdWebView adView;
	
	TouchDismissListener(AdWebView adView) {
		this.adView = adView;	
	}	
	
	public final boolean onTouch(View pView, MotionEvent pEvent) {
		adView.timer.cancel();
		adView.handler.sendMessage(new Message());
		return false;
	}
}
