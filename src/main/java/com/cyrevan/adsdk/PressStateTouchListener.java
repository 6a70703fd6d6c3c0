package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Changes ToggleImageView icon depending on toggle state
 * 
 * 
 */
final class PressStateTouchListener implements View.OnTouchListener {

	private ToggleImageView imageView;

	/**
	 * Construct touch listener capable of handling events for the specified
	 * ToggleImageView
	 * 
	 * @param imageView
	 *            ToggleImageView to display press state on
	 */
	PressStateTouchListener(ToggleImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			this.imageView.setImageDrawable(this.imageView.states[1]);
			break;
		}
		case MotionEvent.ACTION_UP: {
			this.imageView.setImageDrawable(this.imageView.states[0]);
			break;
		}
		}
		return false;
	}
}
