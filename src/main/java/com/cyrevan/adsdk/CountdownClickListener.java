package com.cyrevan.adsdk;

import android.view.View;
import android.widget.TextView;

/**
 * Finishes the activity when the enabled skip button is pressed
 */
final class CountdownClickListener implements View.OnClickListener {

	private AdSpaceCountdown countdown;

	private final TextView skipButton;

	/**
	 * Construct on click listener
	 */
	CountdownClickListener(AdSpaceCountdown countdown, TextView skipButton) {
		this.countdown = countdown;
		this.skipButton = skipButton;
	}

	@Override
	public final void onClick(View v) {
		if (this.skipButton.isEnabled()) {
			countdown.activity.finish();
		}
	}

}
