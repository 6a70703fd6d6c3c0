/*
 * Sets the space's animating flag during the slide-out animation. The flag is shared with
 * InAnimationListener, so whichever animation ends first clears it.
 */
package com.cyrevan.adsdk;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class OutAnimationListener implements AnimationListener {
	
	private AdFlipper flipper;
	
	OutAnimationListener(AdFlipper flipper) {
		this.flipper = flipper;
	}
	
	public final void onAnimationEnd(Animation animation) {
		this.flipper.space.animating = false;
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {
		this.flipper.space.animating = true;
	}
}
