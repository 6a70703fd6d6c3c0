/*
 * Rotates the ad views of a space on a Timer and reports how long the outgoing ad was shown.
 * startFlipping schedules a FlipTask every second. Each tick counts a second of showing on the
 * current AdWebView and, once the space interval is reached, asks handler to flip on its own
 * thread. Window focus and visibility changes start or stop the rotation, and stopFlipping reports
 * the current ad's count when it exceeds three.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;
import java.util.TimerTask;

public final class AdFlipper extends ViewFlipper {

	AdSpace space;
	/**
	 * True while a FlipTask is scheduled; it makes start and stop idempotent and lets a tick that
	 * is already running after cancel bail out.
	 */
	boolean flipping = false;

    private Timer timer = new Timer();
    private TimerTask flipTask = null;
    /**
     * Flips run on the looper of the thread that constructs this flipper, because the Timer thread
     * must not touch views.
     */
    public Handler handler = new FlipHandler(this);

    public AdFlipper(AdSpace view) {
    	super(view.context);
    	this.space = view;
    }

	public final void startFlipping() {
		if(flipping)
			return;

		// A cancelled TimerTask cannot be scheduled again, so each start creates a fresh task on
		// the same Timer.
		flipTask = new FlipTask(this);
		timer.scheduleAtFixedRate(flipTask, 1000, 1000);
		
		flipping = true;
	}

    public final void onWindowFocusChanged(boolean hasWindowFocus) {
    	// Rotation needs both window focus and this view being visible; losing either one stops
    	// it.
    	if(hasWindowFocus && super.getVisibility() == View.VISIBLE) {
    		startFlipping();
    	} else {
    		stopFlipping();
    	}
        super.onWindowFocusChanged(hasWindowFocus);
    }

    protected final void onWindowVisibilityChanged(int visibility) {
    	if(visibility == View.VISIBLE && super.getVisibility() == View.VISIBLE) {
    		startFlipping();
    	} else {
    		stopFlipping();
    	}
        super.onWindowVisibilityChanged(visibility);
    }

    public final void stopFlipping() {
		if(!flipping)
			return;
		
		flipping = false;
		flipTask.cancel();
		//reportImpressions
		AdWebView adView = (AdWebView) AdSpace.getFlipper(this.space).getCurrentView();
		if(adView  == null) {
			return;
		}
	
		AdInfo ad = adView.getAd();
		if(ad == null) {
			return;
		}
		
		int impressions = adView.getImpressions();
		// Only ads shown for more than three ticks are reported, using the count of the view
		// current at stop time.
		if(impressions > 3) {
			AdLoader.getInstance().trackEventWithFlag(1, ad.getType(), ad.getCid(), ad.getId(), adView.getImpressions(), false);
		}
    }

    protected final void configureAnimations() {
	    // Slides the new ad in from one parent height below, and the old one out to one height
	    // above, each over 200 ms.
	    Animation in = new TranslateAnimation(
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
	    in.setDuration(200);
	    in.setInterpolator(new DecelerateInterpolator());
	    in.setAnimationListener(new InAnimationListener(this));
	    setInAnimation(in);

	    Animation out = new TranslateAnimation(
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
	    out.setDuration(200);
	    out.setInterpolator(new DecelerateInterpolator());
	    out.setAnimationListener(new OutAnimationListener(this));
	    setOutAnimation(out);
	}
}
