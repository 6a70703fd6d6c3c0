package com.cyrevan.adsdk;

import android.view.View;

import com.cyrevan.sdk.AdActivity;

/**
 * Calls the activity's share action on click
 * 
 * 
 */
public final class ActionClickListener implements View.OnClickListener {

	private AdActivity activity;

	/**
	 * Constructs new onClick listener for a button using the specified parent
	 * activity
	 * 
	 * @param activity
	 *            AdActivity to bind to onClick action
	 */
	public ActionClickListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.share();
	}
}
